/*
 * Builds JasperReports prints and shows them in the viewer, or sends one straight to the printer.
 * Table reports go through fillTable, which loads a design, adds fields, header labels, detail
 * cells and totals to it from the model's columns, and fills it from the model itself. Fixed
 * reports go from show or printPullOut into fill, which borrows the JDBC connection behind the
 * entity manager and fills a design that getReport compiles once and keeps in the shared reports
 * map. Failures in fixed reports end in a message dialog, while loadReport lets JRException reach
 * its caller.
 */
package common;

import java.sql.Connection;
import java.text.DecimalFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.persistence.EntityManager;
import javax.swing.JOptionPane;
import javax.swing.table.TableModel;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.data.JRTableModelDataSource;
import net.sf.jasperreports.engine.design.JRDesignBand;
import net.sf.jasperreports.engine.design.JRDesignExpression;
import net.sf.jasperreports.engine.design.JRDesignField;
import net.sf.jasperreports.engine.design.JRDesignStaticText;
import net.sf.jasperreports.engine.design.JRDesignTextElement;
import net.sf.jasperreports.engine.design.JRDesignTextField;
import net.sf.jasperreports.engine.design.JRDesignVariable;
import net.sf.jasperreports.engine.design.JasperDesign;
import net.sf.jasperreports.engine.type.CalculationEnum;
import net.sf.jasperreports.engine.type.HorizontalTextAlignEnum;
import net.sf.jasperreports.engine.type.TextAdjustEnum;
import net.sf.jasperreports.engine.xml.JRXmlLoader;
import net.sf.jasperreports.view.JasperViewer;

/**
 * Fills the designs under /reports (compiled at run time) and shows them in the JasperReports
 * viewer. Report SQL lives in the designs and runs over the entity manager's connection.
 */
public class ReportLoader {

    /**
     * Compiled designs keyed by resource name; the shown code reads and writes it only inside the
     * synchronized getReport.
     */
    private static final Map<String, JasperReport> reports = new HashMap<>();
    /** Numeric columns of a table report that get no total. */
    private static final Set<String> NO_TOTAL = Set.of("Cost/Unit", "MOQ");

    /**
     * Prints the rows of the model. The design gives the page; its columns are the model's, by
     * position (fields COLUMN_0, COLUMN_1, ...), headed with the column names, numbers totalled.
     */
    public static void loadReport(String name, TableModel model) throws JRException {
        JasperViewer.viewReport(fillTable(name, model), false);
    }

    private static JasperPrint fillTable(String name, TableModel model) throws JRException {
        // The design is loaded anew on every call rather than taken from reports, since the loop
        // below adds model-specific fields and elements to it.
        JasperDesign design = JRXmlLoader.load(ReportLoader.class.getResourceAsStream("/reports/" + name + ".jrxml"));
        int count = model.getColumnCount();
        int[] weights = new int[count];
        boolean[] numbers = new boolean[count];
        int total = 0;
        DecimalFormat format = new DecimalFormat("#,##0.00");
        for (int c = 0; c < count; c++) {
            // A column's weight is its longest text in characters, starting with the longest
            // single word of the header rather than the whole header.
            int weight = 0;
            for (String word : model.getColumnName(c).split(" ")) {
                weight = Math.max(weight, word.length());
            }
            double sum = 0;
            for (int r = 0; r < model.getRowCount(); r++) {
                Object value = model.getValueAt(r, c);
                // One Number anywhere in the column marks it numeric, which right-aligns it and
                // types its field as Number; a null cell adds nothing to the sum and counts as
                // width 0.
                if (value instanceof Number) {
                    numbers[c] = true;
                    sum += ((Number) value).doubleValue();
                    value = format.format(value);
                }
                weight = Math.max(weight, value == null ? 0 : value.toString().length());
            }
            // Numeric columns also make room for their formatted total. Example: header Unit Price
            // gives 5, two values of 1234.5 print as 1,234.50 giving 8, their sum prints as
            // 2,469.00 giving 8, so the weight is 8, under the cap of 40, plus 1: 9.
            if (numbers[c]) {
                weight = Math.max(weight, format.format(sum).length());
            }
            weights[c] = Math.min(weight, 40) + 1;
            total += weights[c];
        }
        JRDesignBand header = (JRDesignBand) design.getColumnHeader();
        JRDesignBand detail = (JRDesignBand) design.getDetailSection().getBands()[0];
        JRDesignBand summary = (JRDesignBand) design.getSummary();
        int x = 0;
        for (int c = 0; c < count; c++) {
            // Each column gets its share of the design's column width by weight with integer
            // division, and the last takes the remainder so the widths add up exactly. Example:
            // width 500 and weights 11, 21, 9 (total 41) give 134, 256 and 500 - 390 = 110. With
            // no columns this loop never runs, so a total of 0 is never divided by.
            int width = c == count - 1 ? design.getColumnWidth() - x : design.getColumnWidth() * weights[c] / total;
            HorizontalTextAlignEnum align = numbers[c] ? HorizontalTextAlignEnum.RIGHT : HorizontalTextAlignEnum.LEFT;
            JRDesignField field = new JRDesignField();
            field.setName("COLUMN_" + c);
            field.setValueClass(numbers[c] ? Number.class : Object.class);
            design.addField(field);

            JRDesignStaticText label = new JRDesignStaticText();
            label.setText(model.getColumnName(c));
            place(label, x, width, header.getHeight(), align);
            label.setBold(true);
            header.addElement(label);

            JRDesignTextField text = new JRDesignTextField();
            text.setExpression(new JRDesignExpression("$F{COLUMN_" + c + "}"));
            place(text, x, width, detail.getHeight(), align);
            text.setPattern("#,##0.00");
            text.setBlankWhenNull(true);
            text.setTextAdjust(TextAdjustEnum.STRETCH_HEIGHT);
            detail.addElement(text);

            // Totals are skipped for non-numeric columns and for those whose model column name
            // exactly matches an entry of NO_TOTAL.
            if (numbers[c] && !NO_TOTAL.contains(model.getColumnName(c))) {
                JRDesignVariable variable = new JRDesignVariable();
                variable.setName("TOTAL_" + c);
                variable.setValueClass(Double.class);
                variable.setCalculation(CalculationEnum.SUM);
                // Each cell is converted to Double to match the variable's class; a null cell
                // stays null instead of being unboxed.
                variable.setExpression(new JRDesignExpression("$F{COLUMN_" + c + "} == null ? null : $F{COLUMN_" + c + "}.doubleValue()"));
                design.addVariable(variable);
                JRDesignTextField totalText = new JRDesignTextField();
                totalText.setExpression(new JRDesignExpression("$V{TOTAL_" + c + "}"));
                // The total sits 2 units below the summary band's top and is shortened by the same
                // 2 so it ends at the band's bottom.
                place(totalText, x, width, summary.getHeight() - 2, align);
                totalText.setY(2);
                totalText.setPattern("#,##0.00");
                totalText.setBold(true);
                summary.addElement(totalText);
            }
            x += width;
        }
        return JasperFillManager.fillReport(JasperCompileManager.compileReport(design),
                new HashMap<>(), new JRTableModelDataSource(model));
    }

    /**
     * Gives a header, detail or total element the column's x, width, height and alignment, with 2
     * units of padding on each side.
     */
    private static void place(JRDesignTextElement element, int x, int width, int height, HorizontalTextAlignEnum align) {
        element.setX(x);
        element.setWidth(width);
        element.setHeight(height);
        element.setHorizontalTextAlign(align);
        element.getLineBox().setLeftPadding(2);
        element.getLineBox().setRightPadding(2);
    }

    public static void showDeliveryReceipt(String withdrawalNo, EntityManager entityManager) {
        showOrder("DELIVERY RECEIPT", withdrawalNo, entityManager);
    }

    public static void loadOrderSlip(String withdrawalNo, EntityManager entityManager) {
        showOrder("ORDER SLIP", withdrawalNo, entityManager);
    }

    public static void loadJobOrder(String withdrawalNo, EntityManager entityManager) {
        showOrder("JOB ORDER", withdrawalNo, entityManager);
    }

    /** Sends the delivery receipt to the default printer without a dialog. */
    public static void printPullOut(String withdrawalNo, EntityManager entityManager) {
        try {
            // Uses the same parameters as the on-screen delivery receipt, so the printed copy
            // matches what showDeliveryReceipt displays.
            JasperPrintManager.printReport(fill("DeliveryReceipt", orderParameters("DELIVERY RECEIPT", withdrawalNo), entityManager), false);
        } catch (Exception ex) {
            // Any failure, such as a missing design or a failing query, ends here as a message
            // dialog with no parent window.
            JOptionPane.showMessageDialog(null, ex.getMessage());
        }
    }

    /** The day's payments (every day when date is null) totalled by payment type. */
    public static void showDailyCollection(Date date, EntityManager entityManager) {
        show("DailyCollection", dateParameters(date), entityManager);
    }

    /** The day's payments (every day when date is null), each with its order and customer. */
    public static void showDailyCollectionDetailed(Date date, EntityManager entityManager) {
        show("DailyCollectionDetailed", dateParameters(date), entityManager);
    }

    /**
     * Delivery receipt, order slip and job order all fill the DeliveryReceipt design; only the
     * Title parameter differs.
     */
    private static void showOrder(String title, String withdrawalNo, EntityManager entityManager) {
        show("DeliveryReceipt", orderParameters(title, withdrawalNo), entityManager);
    }

    private static Map<String, Object> orderParameters(String title, String withdrawalNo) {
        Map<String, Object> parameters = new HashMap<>();
        // JasperReports matches parameters by name, so these keys must equal the names declared in
        // the design.
        parameters.put("Title", title);
        parameters.put("WithdrawalNo", withdrawalNo);
        return parameters;
    }

    private static Map<String, Object> dateParameters(Date date) {
        Map<String, Object> parameters = new HashMap<>();
        // A null date is passed on as null; the design's query decides what that selects.
        parameters.put("Date", date);
        return parameters;
    }

    private static void show(String name, Map<String, Object> parameters, EntityManager entityManager) {
        try {
            JasperViewer.viewReport(fill(name, parameters, entityManager), false);
        } catch (Exception ex) {
            JOptionPane.showMessageDialog(null, ex.getMessage());
        }
    }

    /** Fills the design with its own query inside a transaction of the entity manager. */
    private static JasperPrint fill(String name, Map<String, Object> parameters, EntityManager entityManager) throws JRException {
        // A transaction is begun only when none is active, and only that one is committed; a
        // transaction the caller already holds is reused and left open.
        boolean begun = !entityManager.getTransaction().isActive();
        if (begun) {
            entityManager.getTransaction().begin();
        }
        try {
            Connection connection = entityManager.unwrap(Connection.class);
            return JasperFillManager.fillReport(getReport(name), parameters, connection);
        } finally {
            // Being in finally, the commit also runs when filling throws, so a transaction begun
            // here does not stay open.
            if (begun) {
                entityManager.getTransaction().commit();
            }
        }
    }

    private static synchronized JasperReport getReport(String name) throws JRException {
        JasperReport report = reports.get(name);
        if (report == null) {
            // The first request for a name compiles its design and stores it; later requests reuse
            // it. Synchronizing the method keeps two threads from using the HashMap at once.
            report = JasperCompileManager.compileReport(ReportLoader.class.getResourceAsStream("/reports/" + name + ".jrxml"));
            reports.put(name, report);
        }
        return report;
    }
}

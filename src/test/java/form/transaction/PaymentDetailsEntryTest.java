/*
 * Runs the payments form end to end against a real database. Each test writes its orders and
 * payments straight through the shared EntityManager, opens the form from the main window's menu,
 * and drives its named buttons and fields. Results are checked in the form's result table and in
 * native-query reads made through a fresh EntityManager. Any button that opens a modal dialog is
 * clicked with an answering thread started first, because doClick returns only after the dialog
 * closes. tearDown disposes the main window after each test, so every open builds a new one.
 */
package form.transaction;

import static org.junit.Assert.*;
import static support.TestSupport.*;

import entity.Customer;
import entity.Item;
import entity.Paymentdetails;
import entity.Receiving;
import entity.Transactiontype;
import entity.Withdrawal;
import entity.Withdrawalsummary;
import form.BaseForm;
import form.MainMDI;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import javax.persistence.EntityManager;
import javax.print.PrintServiceLookup;
import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDesktopPane;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

import com.toedter.calendar.JDateChooser;

import net.sf.jasperreports.engine.JRPrintElement;
import net.sf.jasperreports.engine.JRPrintPage;
import net.sf.jasperreports.engine.JRPrintText;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.swing.JRViewer;
import net.sf.jasperreports.swing.JRViewerController;
import net.sf.jasperreports.view.JasperViewer;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Payments (PaymentDetailsEntry) opened from the main window's menu, on orders made as
 * SalesOrderEntry saves them: header, lines and a first, unpaid payment row.
 */
public class PaymentDetailsEntryTest {

    /**
     * Used for every fixture write. Checks of what the form committed go through sql instead,
     * whose new manager has none of this one's already-loaded entities.
     */
    private static EntityManager em;
    /**
     * Made once for the class; every order line built by order points at this item and at
     * receiving, so all orders share one stock row.
     */
    private static Item item;
    private static Receiving receiving;
    /**
     * Set only by open; stays null in a test that fails before opening the form, which is why
     * tearDown tests it.
     */
    private MainMDI mdi;
    private PaymentDetailsEntry form;
    private JTable table;

    @BeforeClass
    public static void setUp() {
        em = login();
        item = item(unique("Pay item "), 50, 100);
        receiving = receive(item, 100, 50, unique("IMEI"));
    }

    @After
    public void tearDown() {
        // Disposing here lets the next test's openFromMenu find only the frames of its own new
        // window.
        if (mdi != null)
            mdi.dispose();
    }

    /**
     * The result table is looked up by the component name "resultSetTable"; row, select and the
     * column checks in the tests all read that table.
     */
    private void open(String menuText) {
        mdi = new MainMDI();
        form = openFromMenu(mdi, menuText);
        table = find(form, "resultSetTable");
    }

    /** Shows the main window and opens the form of that menu item, as a user does. */
    @SuppressWarnings("unchecked")
    public static <T extends BaseForm> T openFromMenu(MainMDI mdi, String menuText) {
        // Every menu item in every menu whose text equals menuText is clicked, so a text that
        // appears twice would open two frames.
        mdi.setVisible(true);
        for (int m = 0; m < mdi.getJMenuBar().getMenuCount(); m++) {
            JMenu menu = mdi.getJMenuBar().getMenu(m);
            for (int i = 0; i < menu.getItemCount(); i++)
                if (menu.getItem(i).getText().equals(menuText))
                    menu.getItem(i).doClick();
        }
        // Returns the first frame of the desktop pane, which must be the content pane's first
        // component. If no menu item matched, the frame array is empty and index 0 throws
        // ArrayIndexOutOfBoundsException.
        return (T) ((JDesktopPane) mdi.getContentPane().getComponent(0)).getAllFrames()[0];
    }

    /** An order of C-0000 with one line per amount and its first, unpaid payment. */
    static Withdrawalsummary order(String type, char status, Date deliveryDate, double... amounts) {
        // The summary, its lines and the payment row are all committed in one transaction. The
        // payment row gets only its link to the order, so it starts with no amount, date or type.
        em.getTransaction().begin();
        Withdrawalsummary ws = new Withdrawalsummary();
        ws.setWithdrawalNo(unique(type));
        ws.setTypeCode(em.find(Transactiontype.class, type));
        ws.setCustomerCode(em.find(Customer.class, "C-0000"));
        ws.setDeliveryDate(deliveryDate);
        ws.setStatus(status);
        for (double amount : amounts) {
            Withdrawal line = new Withdrawal();
            line.setWithdrawalNo(ws);
            line.setItemCode(item);
            line.setReceivingID(receiving);
            // Seq is numbered from 1 by list size before each add, e.g. amounts 200 and 150 give
            // Seq 1 at 200 and Seq 2 at 150. Each line has a released quantity of 1, so the form
            // shows a total of 350.
            line.setSeq(ws.getWithdrawalList().size() + 1);
            line.setPrice(amount);
            line.setReleasedQuantity(1d);
            ws.getWithdrawalList().add(line);
        }
        Paymentdetails pd = new Paymentdetails();
        pd.setWithdrawalNo(ws);
        em.persist(ws);
        em.persist(pd);
        em.getTransaction().commit();
        return ws;
    }

    /** An order whose payment is already paid in cash on that date. */
    static Withdrawalsummary paid(double amount, Date paymentDate, String documentNo) {
        // Builds an unpaid order, then changes its payment and summary in a second transaction.
        // Both entities are still managed by em, so commit writes the setter changes without
        // another persist.
        Withdrawalsummary ws = order("DR", 'N', new Date(), amount);
        em.getTransaction().begin();
        Paymentdetails pd = payment(ws);
        pd.setPaymentType('M');
        pd.setAmount(amount);
        pd.setPaymentDate(paymentDate);
        // The payment number is built from the order number, e.g. order X gives "P-X";
        // addsAnotherPaymentToTheOrder expects the added copy to keep it.
        pd.setPaymentNo("P-" + ws.getWithdrawalNo());
        pd.setCheckNo("CK");
        pd.setApprovedBy("admin1");
        pd.setPaid(true);
        pd.setStatus('A');
        ws.setDocumentNo(documentNo);
        em.getTransaction().commit();
        return ws;
    }

    /**
     * Returns the first payment row of the order. There is no ORDER BY, so the row chosen among
     * several is not fixed, and get(0) throws when the order has none.
     */
    static Paymentdetails payment(Withdrawalsummary ws) {
        return em.createQuery("SELECT p FROM Paymentdetails p WHERE p.withdrawalNo = :ws", Paymentdetails.class)
                .setParameter("ws", ws).getResultList().get(0);
    }

    public static double num(Object value) {
        // Table cells and native-query columns come back as different Number types; going through
        // Number lets them be compared as doubles. A null value throws NullPointerException.
        return ((Number) value).doubleValue();
    }

    public static Date day(int offset) {
        // Moves the current moment by offset whole days and keeps the time of day, e.g. day(-2) is
        // two days back at the same clock time.
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DATE, offset);
        return cal.getTime();
    }

    /** A day of 2000-2019 that no other test row is likely to have. */
    static Date freeDay() {
        Calendar cal = Calendar.getInstance();
        // set leaves the milliseconds of the current instant in place, because this overload does
        // not clear MILLISECOND.
        cal.set(2000, 0, 1, 10, 0, 0);
        // The day offset is nanoTime modulo 7000, so calls made at different moments usually land
        // on different days of the range.
        cal.add(Calendar.DATE, (int) (System.nanoTime() % 7000));
        return cal.getTime();
    }

    /** Rows of a native query, read from the database now. */
    public static List<?> sql(String query, Object... parameters) {
        // A new EntityManager is made from the login's factory for each call and closed after
        // reading. Parameters bind positionally from 1; one selected column yields plain values,
        // and several yield Object[] rows.
        EntityManager fresh = login().getEntityManagerFactory().createEntityManager();
        javax.persistence.Query q = fresh.createNativeQuery(query);
        for (int i = 0; i < parameters.length; i++)
            q.setParameter(i + 1, parameters[i]);
        List<?> rows = q.getResultList();
        fresh.close();
        return rows;
    }

    /** The table row of that order number, or -1. */
    private int row(Withdrawalsummary ws) {
        // Column 2 holds the order number. The first match wins, so a test that expects one order
        // on two rows counts them itself.
        for (int r = 0; r < table.getRowCount(); r++)
            if (ws.getWithdrawalNo().equals(table.getValueAt(r, 2)))
                return r;
        return -1;
    }

    private void select(Withdrawalsummary ws) {
        // When the order is not listed, r is -1, and setRowSelectionInterval rejects it with
        // IllegalArgumentException.
        int r = row(ws);
        table.setRowSelectionInterval(r, r);
    }

    private void reload(Date date) {
        // Setting the date on its own is not what lists the rows; the reload button then lists by
        // it. A null date, as in addsAnotherPaymentToTheOrder, lists every day.
        this.<JDateChooser>get("dateFilter").setDate(date);
        click("reloadButton");
    }

    private <T extends Component> T get(String name) {
        return find(form, name);
    }

    private void click(String name) {
        this.<AbstractButton>get(name).doClick();
    }

    /** Clicks the button and answers the dialog it opens with that button; returns the dialog's text. */
    public static String clickAnswering(AbstractButton button, String answer) throws InterruptedException {
        // The answering thread must start before doClick, because doClick stays inside the
        // button's handler while the modal dialog is open.
        AtomicReference<String> text = new AtomicReference<>();
        Thread thread = answer(record(text, answer));
        button.doClick();
        // Joining waits for the answer to finish. The text stays null when no dialog reached the
        // recorder, and the assertion then fails with "no dialog".
        thread.join();
        assertNotNull("no dialog", text.get());
        return text.get();
    }

    /** Keeps the dialog's text, then presses the button. */
    public static Consumer<JDialog> record(AtomicReference<String> text, String answer) {
        // The text is read before the button is pressed, while the dialog still holds its
        // components.
        return dialog -> {
            text.set(text(dialog));
            press(answer).accept(dialog);
        };
    }

    public static String text(Container root) {
        StringBuilder sb = new StringBuilder();
        // Walks the component tree depth first and adds one line per label or text component.
        // Labels with null text are skipped; empty text fields still add an empty line.
        for (Component c : root.getComponents()) {
            if (c instanceof JLabel && ((JLabel) c).getText() != null)
                sb.append(((JLabel) c).getText()).append('\n');
            else if (c instanceof JTextComponent)
                sb.append(((JTextComponent) c).getText()).append('\n');
            // Every Swing component is a Container, so this recursion also enters labels and text
            // components after their own text has been added.
            if (c instanceof Container)
                sb.append(text((Container) c));
        }
        return sb.toString();
    }

    /** The texts of the report in the shown viewer, which is then closed; null when none shows. */
    public static String viewerText() throws ReflectiveOperationException {
        // Only the first showing JasperViewer is read, and nothing waits for one to appear. The
        // viewer is disposed before its texts are joined, so a later call does not find it again.
        for (Window w : Window.getWindows())
            if (w instanceof JasperViewer && w.isShowing()) {
                Field viewer = JasperViewer.class.getDeclaredField("viewer");
                Field context = JRViewer.class.getDeclaredField("viewerContext");
                viewer.setAccessible(true);
                context.setAccessible(true);
                // The print is reached through the declared fields "viewer" and "viewerContext",
                // which setAccessible has opened.
                JasperPrint print = ((JRViewerController) context.get(viewer.get(w))).getJasperPrint();
                w.dispose();
                StringBuilder sb = new StringBuilder();
                for (JRPrintPage page : print.getPages())
                    for (JRPrintElement e : page.getElements())
                        if (e instanceof JRPrintText)
                            sb.append(((JRPrintText) e).getFullText()).append('|');
                return sb.toString();
            }
        return null;
    }

    @Test
    public void listsPaymentsOfTheChosenDeliveryDate() {
        // A freeDay keeps other tests' orders off the filtered date. The fixtures below differ
        // from listed in a single respect each: date, status or type.
        Date date = freeDay();
        Withdrawalsummary listed = order("DR", 'N', date, 200, 150);
        Withdrawalsummary otherDay = order("DR", 'N', new Date(date.getTime() - 86400000L), 10);
        Withdrawalsummary cancelled = order("DR", 'C', date, 10);
        Withdrawalsummary jobOrder = order("JO", 'N', date, 10);
        Withdrawalsummary approvedJobOrder = order("JO", 'A', date, 10);
        // Two later returns of the first line must not repeat it in the row.
        em.getTransaction().begin();
        // Each inserted return row carries otherDay's number but refers to listed's first line;
        // listed must still appear on exactly one row, with its own amounts.
        for (int i = 0; i < 2; i++)
            em.createNativeQuery("INSERT INTO withdrawalreturndetail (WithdrawalID, WithdrawalNo, Quantity, CreatedID, CreatedDate) VALUES (?, ?, 1, 'admin1', NOW())")
                    .setParameter(1, listed.getWithdrawalList().get(0).getWithdrawalID()).setParameter(2, otherDay.getWithdrawalNo()).executeUpdate();
        em.getTransaction().commit();
        open("Payments");
        assertTrue("no date lists every day", row(otherDay) >= 0);

        reload(date);
        assertTrue(row(listed) >= 0);
        assertTrue(row(approvedJobOrder) >= 0);
        assertEquals(-1, row(otherDay));
        assertEquals(-1, row(cancelled));
        assertEquals(-1, row(jobOrder));
        int r = row(listed);
        // Column 0 holds the payment id, so the row stands for the payment row that order created.
        assertEquals((long) payment(listed).getPaymentDetailsID(), ((Number) table.getValueAt(r, 0)).longValue());
        // Column 10 is 200 + 150 = 350, and column 11 is 0 for the unpaid payment;
        // editsAndSavesAPayment shows column 11 as the paid amount.
        assertEquals(350d, num(table.getValueAt(r, 10)), 0.001);
        assertEquals(0d, num(table.getValueAt(r, 11)), 0.001);
        assertEquals(350d, num(table.getValueAt(r, 12)), 0.001);
        // The last column lists the order's items by description.
        assertTrue(table.getValueAt(r, table.getColumnCount() - 1).toString().contains(item.getItemDesc()));
    }

    /** The print jobs the default printer has had (.ci/run sets up cups-pdf as that printer). */
    private static int printJobs() throws Exception {
        // Counts the lines of lpstat's listing of all jobs, one line per job; readAllBytes reads
        // until the process closes its output.
        Process lpstat = new ProcessBuilder("lpstat", "-W", "all", "-o").start();
        return (int) new String(lpstat.getInputStream().readAllBytes()).lines().count();
    }

    @Test
    public void editsAndSavesAPayment() throws Exception {
        // One order goes through each outcome of Save in turn: missing document number, Cancel on
        // the confirmation, closing the confirmation window, and finally OK.
        Withdrawalsummary ws = order("DR", 'N', new Date(), 200, 150);
        open("Payments");
        select(ws);
        click("editButton");
        // Edit mode disables Edit until the save below finishes; the end of the test checks that
        // it is re-enabled and Save disabled.
        assertFalse(get("editButton").isEnabled());
        assertNotNull("an unpaid payment is dated now", this.<JDateChooser>get("paymentDateField").getDate());
        this.<JComboBox<?>>get("paymentTypeField").setSelectedItem("Cash");
        this.<JFormattedTextField>get("paidField").setValue(300d);

        String message = clickAnswering(get("saveButton"), "OK");
        assertTrue(message, message.contains("Value required for Document #"));
        String documentNo = unique("D-");
        this.<JTextField>get("documentNoField").setText(documentNo);
        message = clickAnswering(get("saveButton"), "Cancel");
        assertTrue(message, message.contains("Customer:\tWalk-in Customer") && message.contains("Amount:\t300.0")
                && message.contains("Payment Type:\tCash") && message.contains("Document #:\t" + documentNo));
        // The fresh read shows that Cancel left the stored amount at 0.
        assertEquals("cancelled: nothing saved", 0d, ((Number) sql("SELECT Amount FROM paymentdetails WHERE WithdrawalNo = ?", ws.getWithdrawalNo()).get(0)).doubleValue(), 0);
        // Sends WINDOW_CLOSING to the confirmation, as the title-bar close does. Save must treat
        // this like Cancel.
        Thread closer = answer(dialog -> dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING)));
        click("saveButton");
        closer.join();
        assertEquals("closed: nothing saved", 0d, ((Number) sql("SELECT Amount FROM paymentdetails WHERE WithdrawalNo = ?", ws.getWithdrawalNo()).get(0)).doubleValue(), 0);
        // The job count is taken just before the saving click, so the comparison below counts only
        // what that save printed.
        int jobs = printJobs();
        clickAnswering(get("saveButton"), "OK");
        assertEquals("the saved payment's DR is reprinted", jobs + 1, printJobs());

        Object[] pd = (Object[]) sql("SELECT Amount, PaymentType, PaymentDate FROM paymentdetails WHERE WithdrawalNo = ?", ws.getWithdrawalNo()).get(0);
        assertEquals(300d, num(pd[0]), 0);
        // The payment type chosen as "Cash" is stored as "M".
        assertEquals("M", pd[1].toString());
        assertNotNull(pd[2]);
        Object[] summary = (Object[]) sql("SELECT PaymentStatus, DocumentNo FROM withdrawalsummary WHERE WithdrawalNo = ?", ws.getWithdrawalNo()).get(0);
        assertEquals("P", summary[0].toString());
        assertEquals(documentNo, summary[1]);
        // Spread in the order the lines load: the first paid in full, the rest on the second.
        List<?> lines = sql("SELECT Amount, PaidAmount FROM withdrawal WHERE WithdrawalNo = ? ORDER BY WithdrawalID", ws.getWithdrawalNo());
        Object[] first = (Object[]) lines.get(0);
        assertEquals(num(first[0]), num(first[1]), 0);
        // For example, with lines of 200 and 150 and 300 paid, the first line's paid amount is 200
        // and the second's is 100.
        assertEquals(300 - num(first[0]), num(((Object[]) lines.get(1))[1]), 0);
        int r = row(ws);
        assertEquals(300d, num(table.getValueAt(r, 11)), 0);
        // Column 5 shows the document number, so the table was refreshed after the save.
        assertEquals(documentNo, table.getValueAt(r, 5));
        assertTrue(get("editButton").isEnabled());
        assertFalse(get("saveButton").isEnabled());
    }

    @Test
    public void saveRulesOfChargeRefundAndPaidPayments() throws Exception {
        Withdrawalsummary charge = order("DR", 'N', new Date(), 100);
        Withdrawalsummary refund = order("DR", 'N', new Date(), 80);
        Date paidOn = day(-2);
        Withdrawalsummary paid = paid(40, paidOn, "D-1");
        // "Charge Payments" opens the form in its CHARGE mode, and "Payments" opens it in NORMAL
        // mode, as the messages below name them.
        open("Charge Payments");
        select(charge);
        click("editButton");
        this.<JComboBox<?>>get("paymentTypeField").setSelectedItem("Charge");
        this.<JFormattedTextField>get("paidField").setValue(100d);
        String message = clickAnswering(get("saveButton"), "OK");
        // A charge with no document number goes straight to the confirmation, whose text names the
        // type.
        assertTrue("a charge needs no document #: " + message, message.contains("Payment Type:\tCharge"));
        assertEquals("P", sql("SELECT PaymentStatus FROM withdrawalsummary WHERE WithdrawalNo = ?", charge.getWithdrawalNo()).get(0).toString());

        select(refund);
        click("editButton");
        this.<JComboBox<?>>get("paymentTypeField").setSelectedItem("Refund");
        this.<JFormattedTextField>get("paidField").setValue(80d);
        this.<JTextField>get("documentNoField").setText("R-1");
        clickAnswering(get("saveButton"), "OK");
        assertEquals("a refund marks the order R", "R", sql("SELECT PaymentStatus FROM withdrawalsummary WHERE WithdrawalNo = ?", refund.getWithdrawalNo()).get(0).toString());

        select(paid);
        click("editButton");
        // Any date after day(-1) is today's, not the paidOn of two days ago.
        assertTrue("CHARGE dates every edited payment now", this.<JDateChooser>get("paymentDateField").getDate().after(day(-1)));
        click("cancelButton");
        // The CHARGE window is disposed here because open replaces mdi, and tearDown then disposes
        // only the new one.
        mdi.dispose();
        open("Payments");
        select(paid);
        click("editButton");
        // Dates are compared as yyyyMMdd so that the time of day stored with paidOn does not
        // matter.
        assertEquals("NORMAL keeps the date of a paid payment", new SimpleDateFormat("yyyyMMdd").format(paidOn),
                new SimpleDateFormat("yyyyMMdd").format(this.<JDateChooser>get("paymentDateField").getDate()));
        click("cancelButton");
        assertTrue(get("editButton").isEnabled());
    }

    @Test
    public void deleteResetsThePaymentToUnpaid() throws Exception {
        Withdrawalsummary ws = paid(150, new Date(), unique("D-"));
        open("Payments");
        // With nothing selected, Delete only reports "No record selected for edit." and changes no
        // row.
        table.clearSelection();
        assertTrue(clickAnswering(get("deleteButton"), "OK").contains("No record selected for edit."));
        select(ws);
        assertTrue(clickAnswering(get("deleteButton"), "OK").contains("Payment Deleted."));
        // The payment row remains after Delete, and its fields are reset. TRIM removes padding
        // from PaymentType, so a blank type compares equal to "".
        Object[] pd = (Object[]) sql("SELECT Amount, PaymentDate, Status, Paid, CheckNo, ApprovedBy, TRIM(PaymentType) FROM paymentdetails WHERE WithdrawalNo = ?", ws.getWithdrawalNo()).get(0);
        assertEquals(0d, num(pd[0]), 0);
        assertNull(pd[1]);
        assertEquals("N", pd[2].toString());
        assertFalse((Boolean) pd[3]);
        assertNull(pd[4]);
        assertNull(pd[5]);
        assertEquals("", pd[6]);
        // Delete also clears the order's document number.
        assertNull(sql("SELECT DocumentNo FROM withdrawalsummary WHERE WithdrawalNo = ?", ws.getWithdrawalNo()).get(0));
    }

    @Test
    public void addsAnotherPaymentToTheOrder() throws Exception {
        Date paidOn = day(-1);
        Withdrawalsummary ws = paid(100, paidOn, unique("D-"));
        open("Payments");
        select(ws);
        String query = "SELECT Amount, PaymentNo, PaymentDate, ApprovedBy FROM paymentdetails WHERE WithdrawalNo = ? ORDER BY PaymentDetailsID";
        // Answering "No" adds nothing, so the order still has one payment row.
        clickAnswering(get("addWTaxButton"), "No");
        assertEquals(1, sql(query, ws.getWithdrawalNo()).size());
        assertTrue(clickAnswering(get("addWTaxButton"), "Yes").contains("Are you sure you want to add this payment?"));
        // After "Yes", the copy has amount 0, keeps the first row's payment number and date, and
        // is approved by the logged-in admin1.
        List<?> rows = sql(query, ws.getWithdrawalNo());
        assertEquals(2, rows.size());
        Object[] copy = (Object[]) rows.get(1);
        assertEquals(0d, num(copy[0]), 0);
        assertEquals("P-" + ws.getWithdrawalNo(), copy[1]);
        assertEquals(((Object[]) rows.get(0))[2], copy[2]);
        assertEquals("admin1", copy[3]);
        // Both payment rows appear as separate table rows with the same order number; row()
        // returns only the first, so they are counted here.
        reload(null);
        int count = 0;
        for (int r = 0; r < table.getRowCount(); r++)
            if (ws.getWithdrawalNo().equals(table.getValueAt(r, 2)))
                count++;
        assertEquals(2, count);
    }

    /**
     * Print DR sends the delivery receipt to the default printer. Where there is none, the print
     * error is shown; where there is one, no message may show.
     */
    @Test
    public void printsTheDeliveryReceiptOfAPaidOrderOnly() throws Exception {
        Withdrawalsummary unpaid = order("DR", 'N', new Date(), 60);
        Withdrawalsummary paid = paid(60, new Date(), unique("D-"));
        open("Payments");
        select(unpaid);
        // An unpaid order reports "Not yet paid." in a dialog, and nothing is printed.
        assertTrue(clickAnswering(get("printDRButton"), "OK").contains("Not yet paid."));

        select(paid);
        // The expected outcome depends on whether this machine has a default print service.
        boolean printer = PrintServiceLookup.lookupDefaultPrintService() != null;
        AtomicReference<String> error = new AtomicReference<>();
        Thread thread = answer(record(error, "OK"));
        click("printDRButton");
        if (printer) {
            // With a printer no dialog is expected, so the answering thread is interrupted instead
            // of joined; error stays null if nothing was recorded during the click.
            thread.interrupt();
            assertNull("printed without an error", error.get());
        } else {
            // Without a printer, the join waits until the error dialog has been answered and its
            // text recorded.
            thread.join();
            assertNotNull("the missing printer is reported", error.get());
        }
    }

    @Test
    public void printsDailySalesAndDailySalesDetailed() throws Exception {
        // freeDay keeps the day's totals to these two payments: 300 in cash and 120.5 by check,
        // 420.50 in all.
        Date date = freeDay();
        Withdrawalsummary cash = paid(300, date, unique("D-"));
        Withdrawalsummary check = paid(120.5, date, unique("D-"));
        em.getTransaction().begin();
        // The payment is still managed by em, so the type change made here is written at commit.
        payment(check).setPaymentType('C');
        em.getTransaction().commit();
        open("Payments");
        // The reports use the filter date as set, without a reload.
        this.<JDateChooser>get("dateFilter").setDate(date);
        String day = new SimpleDateFormat("MM/dd/yyyy").format(date);

        click("printDailySales");
        String text = viewerText();
        assertNotNull("no report shown", text);
        assertTrue(text, text.contains("DAILY COLLECTION|" + day + "|"));
        // Each payment type shows its count and sum, e.g. Check 1 and 120.50, and the total is 300
        // + 120.50 = 420.50.
        assertTrue(text, text.contains("|Cash|1|300.00|") && text.contains("|Check|1|120.50|") && text.contains("|420.50|"));

        click("printDailySalesDetailed");
        text = viewerText();
        assertNotNull("no report shown", text);
        assertTrue(text, text.contains(day) && text.contains(cash.getWithdrawalNo()) && text.contains(check.getWithdrawalNo())
                && text.contains("Walk-in Customer") && text.contains("420.50|"));
    }
}

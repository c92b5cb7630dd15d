/*
 * Drives SalesOrderEntry in its Sales, Service and ServiceAcctg modes inside one desktop pane, on
 * a frame made once for the class. Each test creates customers, stock and orders through login()'s
 * EntityManager. It opens forms with open, which evicts the shared cache first, and presses named
 * buttons with click, whose helper thread answers each modal dialog in turn. ok() adds every
 * message to shown, which tests compare as a whole. Stored results are read with native queries on
 * the separate manager check, and tearDown rolls back any open form transaction and disposes every
 * form.
 */
package form.transaction;

import static org.junit.Assert.*;
import static support.TestSupport.*;

import com.toedter.calendar.JDateChooser;

import common.LoginInfo;

import entity.Customer;
import entity.Item;
import entity.Itemgroup;
import entity.Paymentdetails;
import entity.Receiving;
import entity.Site;
import entity.Transactiontype;
import entity.Unitofmeasure;
import entity.User;
import entity.Withdrawal;
import entity.Withdrawalsummary;

import form.transaction.SalesOrderEntry.FormFunction;

import java.awt.Container;
import java.awt.Window;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.function.Consumer;

import javax.persistence.EntityManager;
import javax.persistence.Persistence;
import javax.persistence.Query;
import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDesktopPane;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import lookup.BaseLookup;

import net.sf.jasperreports.engine.JRPrintElement;
import net.sf.jasperreports.engine.JRPrintPage;
import net.sf.jasperreports.engine.JRPrintText;
import net.sf.jasperreports.swing.JRViewer;
import net.sf.jasperreports.swing.JRViewerController;
import net.sf.jasperreports.view.JasperViewer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.Timeout;

/**
 * Sales orders, job orders and job order accounting (SalesOrderEntry in its three modes), opened
 * as MainMDI opens them, on rows each test makes.
 */
public class SalesOrderEntryTest {

    /**
     * click waits as long as a modal dialog is open without an answer, so this limit ends a test
     * that would otherwise hang.
     */
    @Rule
    public Timeout timeout = Timeout.seconds(180);

    /**
     * The frame and desktop are shared by all tests; each test's forms are added to desktop and
     * removed by tearDown.
     */
    private static JFrame frame;
    private static JDesktopPane desktop;
    /**
     * Built from its own factory "PU". db reads column values through it rather than entities, so
     * the long-lived context does not hold stale copies of them.
     */
    private static EntityManager check;
    /**
     * JUnit makes a new instance for each test, so forms and shown start empty every time.
     */
    private final List<SalesOrderEntry> forms = new ArrayList<>();
    private final List<String> shown = new ArrayList<>();

    @BeforeClass
    public static void setUpClass() {
        login();
        check = Persistence.createEntityManagerFactory("PU").createEntityManager();
        frame = new JFrame();
        desktop = new JDesktopPane();
        frame.add(desktop);
        frame.setSize(1400, 900);
        frame.setVisible(true);
    }

    @AfterClass
    public static void tearDownClass() throws Exception {
        edt(frame::dispose);
    }

    @After
    public void tearDown() throws Exception {
        // A form left in the middle of an edit still has an active transaction; it is rolled back
        // before disposal so the next test starts with none.
        for (SalesOrderEntry form : forms) {
            if (form.getBaseEntityManager().getTransaction().isActive())
                form.getBaseEntityManager().getTransaction().rollback();
            edt(form::dispose);
        }
    }

    /** The form as MainMDI.openForm opens it, reading the rows as they are now. */
    private SalesOrderEntry open(FormFunction function, String title) {
        // Rows written by other managers may be cached in the login's factory; evicting everything
        // makes the form load them as they are now.
        login().getEntityManagerFactory().getCache().evictAll();
        SalesOrderEntry form = new SalesOrderEntry(function);
        form.setTitle(title);
        desktop.add(form);
        form.setVisible(true);
        form.formLoad();
        forms.add(form);
        return form;
    }

    private static void edt(Runnable action) throws Exception {
        // Blocks until the action has run on the event thread. Calling this from the event thread
        // itself throws Error.
        SwingUtilities.invokeAndWait(action);
    }

    /** Clicks the named button as a user does, answering the modal dialogs it opens in turn. */
    @SafeVarargs
    private static void click(Container root, String name, Consumer<JDialog>... answers) throws Exception {
        // For each answer, the helper polls every 100 ms for a showing modal JDialog, keeping the
        // last one in window order. After a further 200 ms, it runs the answer on the event
        // thread. While the dialog is open, its modal loop keeps serving events, so that
        // invokeAndWait completes.
        Thread thread = new Thread(() -> {
            try {
                for (Consumer<JDialog> answer : answers) {
                    JDialog dialog = null;
                    while (dialog == null) {
                        Thread.sleep(100);
                        for (Window window : Window.getWindows())
                            if (window instanceof JDialog && window.isShowing() && ((JDialog) window).isModal())
                                dialog = (JDialog) window;
                    }
                    Thread.sleep(200);
                    JDialog shown = dialog;
                    SwingUtilities.invokeAndWait(() -> answer.accept(shown));
                }
            } catch (Exception e) {
                // interrupted: the click is over
            }
        });
        thread.start();
        // The click runs on the event thread and returns once every dialog it opened has closed.
        edt(((AbstractButton) find(root, name))::doClick);
        // Answers left unused by the click are dropped, because the interrupt ends the helper's
        // sleep.
        thread.interrupt();
        thread.join();
    }

    /** Notes the message of a message dialog and presses OK. */
    private Consumer<JDialog> ok() {
        return dialog -> {
            // Expects the content pane's first component to be the JOptionPane, as JOptionPane
            // dialogs are built. String.valueOf turns a null message into "null".
            shown.add(String.valueOf(((JOptionPane) dialog.getContentPane().getComponent(0)).getMessage()));
            press("OK").accept(dialog);
        };
    }

    private static String selected(SalesOrderEntry form) {
        JTable table = find(form, "summaryTable");
        // Column 0 holds the order number;
        // saveRefusesCustomersOverTheCreditLimitAndNumbersWCustomersFromWR expects null here when
        // nothing is selected.
        return (String) table.getValueAt(table.getSelectedRow(), 0);
    }

    /**
     * Returns false when the order is not in the form's list, and tests use that to check list
     * filters.
     */
    private static boolean select(SalesOrderEntry form, String withdrawalNo) throws Exception {
        JTable table = find(form, "summaryTable");
        for (int row = 0; row < table.getRowCount(); row++) {
            if (withdrawalNo.equals(table.getValueAt(row, 0))) {
                selectRow(table, row);
                return true;
            }
        }
        return false;
    }

    private static void selectRow(JTable table, int row) throws Exception {
        edt(() -> table.setRowSelectionInterval(row, row));
    }

    private static void setCustomer(SalesOrderEntry form, Customer customer) throws Exception {
        // The customer is looked up again in the form's own EntityManager so the lookup holds an
        // entity managed there; null clears the field.
        edt(() -> ((BaseLookup) find(form, "customerCodeField")).setEntity(customer == null ? null
                : form.getBaseEntityManager().find(Customer.class, customer.getCustomerCode())));
    }

    private static double amount(SalesOrderEntry form) {
        // The form's running total, e.g. 150 + 80 = 230 for a phone and a cover.
        return ((Number) ((JFormattedTextField) find(form, "amountField")).getValue()).doubleValue();
    }

    /** The first column of the first row, as text, read from the database. */
    private static String db(String sql, Object... parameters) {
        // Parameters bind positionally from 1. The result is null for no rows or a null value;
        // otherwise it is the value's toString, e.g. "1" for a count.
        Query query = check.createNativeQuery(sql);
        for (int i = 0; i < parameters.length; i++)
            query.setParameter(i + 1, parameters[i]);
        List<?> rows = query.getResultList();
        return rows.isEmpty() || rows.get(0) == null ? null : rows.get(0).toString();
    }

    private static double number(String sql, Object... parameters) {
        // Throws when db returns null or non-numeric text.
        return Double.parseDouble(db(sql, parameters));
    }

    /** The text of the report window that shows, which is then closed. */
    private static String report() throws Exception {
        // Polls up to 100 times at 100 ms, about ten seconds, for a showing JasperViewer. Its
        // texts are joined one per line, and the viewer is then disposed.
        for (int i = 0; i < 100; i++) {
            for (Window window : Window.getWindows()) {
                if (window instanceof JasperViewer && window.isShowing()) {
                    Field viewer = JasperViewer.class.getDeclaredField("viewer");
                    viewer.setAccessible(true);
                    Field context = JRViewer.class.getDeclaredField("viewerContext");
                    context.setAccessible(true);
                    StringBuilder text = new StringBuilder();
                    for (JRPrintPage page : ((JRViewerController) context.get(viewer.get(window))).getJasperPrint().getPages())
                        for (JRPrintElement element : page.getElements())
                            if (element instanceof JRPrintText)
                                text.append(((JRPrintText) element).getFullText()).append('\n');
                    window.dispose();
                    return text.toString();
                }
            }
            Thread.sleep(100);
        }
        // fail throws, so the return below is never reached.
        fail("no report window");
        return null;
    }

    /** One received unit of a new item sold at the price. */
    private static Receiving stock(String desc, double price) {
        // The third argument to item is the selling price the order lines take, e.g.
        // stock("Phone", 150) makes a 150 line; one unit is received.
        return receive(item(desc, price / 2, price), 1, price / 2, unique("IMEI"));
    }

    /**
     * The generated code also serves as the name; a null credit limit is stored as given.
     */
    private static Customer customer(String type, Double creditLimit) {
        EntityManager em = login();
        em.getTransaction().begin();
        Customer customer = new Customer();
        customer.setCustomerCode(unique("CU"));
        customer.setCustomerName(customer.getCustomerCode());
        customer.setType(type);
        customer.setCreditLimit(creditLimit);
        em.persist(customer);
        em.getTransaction().commit();
        return customer;
    }

    /** A saved order of the type at site SM, one unit a stock line at its selling price, the first line paid as given. */
    private static Withdrawalsummary order(String type, Customer customer, char status, double paid, Receiving... stock) {
        // Each receiving gives one line of one unit at the item's selling price, with Seq numbered
        // from 1.
        EntityManager em = login();
        em.getTransaction().begin();
        Withdrawalsummary order = new Withdrawalsummary();
        order.setWithdrawalNo(unique(type));
        order.setTypeCode(em.find(Transactiontype.class, type));
        order.setCustomerCode(customer);
        order.setSiteCode(em.find(Site.class, "SM"));
        order.setStatus(status);
        for (Receiving receiving : stock) {
            Withdrawal line = new Withdrawal();
            line.setWithdrawalNo(order);
            line.setItemCode(receiving.getItemCode());
            line.setReceivingID(receiving);
            line.setReleasedQuantity(1d);
            line.setPrice(receiving.getItemCode().getSellingPrice());
            line.setSeq(order.getWithdrawalList().size() + 1);
            order.getWithdrawalList().add(line);
            // The line is added to the receiving as well, and its issued quantity recomputed, so a
            // saved order counts as issued stock; salesOrderIsPrintedEditedAndDeleted checks that
            // count is 1.
            receiving.getWithdrawalList().add(line);
            receiving.recomputeIssuedQuantity();
        }
        // The whole paid amount goes on the first line whatever its price. For example, 230 on a
        // phone-and-cover job order puts 230 against the 150 phone line.
        if (paid > 0) {
            order.getWithdrawalList().get(0).setPaidAmount(paid);
            order.setPaymentStatus('P');
        }
        // Every order gets one payment row with no amount set, as the form's own save creates one.
        Paymentdetails paymentdetails = new Paymentdetails();
        paymentdetails.setWithdrawalNo(order);
        order.getPaymentdetailsList().add(paymentdetails);
        em.persist(order);
        em.getTransaction().commit();
        return order;
    }

    @Test
    public void salesOrderIsSavedWithNumberFirstPaymentAndIssuedStock() throws Exception {
        Receiving phone = stock("Phone", 150);
        Receiving cover = stock("Cover", 80);
        Customer customer = customer("A", null);
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MONTH, -1);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        Date date = calendar.getTime();
        SalesOrderEntry form = open(FormFunction.Sales, "Sales Order");

        click(form, "addButton");
        setCustomer(form, customer);
        edt(() -> ((JComboBox<?>) find(form, "salesmanField")).setSelectedItem("admin1"));
        edt(() -> ((JDateChooser) find(form, "deliveryDateField")).setDate(date));
        edt(() -> ((JTextField) find(form, "remarksField")).setText("deliver at noon"));
        click(form, "addItemButton", choose(phone.getBatchNo()));
        List<String> offered = new ArrayList<>();
        // Column 2 of the item chooser lists batch numbers; the phone already on the order must be
        // missing from it.
        click(form, "addItemButton", dialog -> {
            JTable table = table(dialog);
            for (int row = 0; row < table.getRowCount(); row++)
                offered.add(String.valueOf(table.getValueAt(row, 2)));
            choose(cover.getBatchNo()).accept(dialog);
        });
        assertFalse("a receiving on the order is not offered again", offered.contains(phone.getBatchNo()));
        JTable lines = find(form, "withdrawalTable");
        assertEquals(2, lines.getRowCount());
        assertEquals(230, amount(form), 0.001);
        selectRow(lines, 1);
        // Deleting the cover line brings the total back to 150, and the cover's receiving is never
        // issued.
        click(form, "deleteDetailButton");
        assertEquals(1, lines.getRowCount());
        assertEquals(150, amount(form), 0.001);
        click(form, "saveButton");

        String no = selected(form);
        String prefix = "DR" + new SimpleDateFormat("yyMM").format(date) + "-SM-";
        assertTrue(no, no.matches(prefix + "\\d{5}"));
        // The last series stored for the prefix equals the five-digit suffix of the new number.
        assertEquals(Long.parseLong(no.substring(prefix.length())), (long) number("SELECT LastSeries FROM series WHERE SeriesCode = ?", prefix));
        assertEquals(customer.getCustomerCode() + " deliver at noon DR N " + new SimpleDateFormat("yyyy-MM-dd").format(date),
                db("SELECT CONCAT_WS(' ', CustomerCode, Remarks, TypeCode, Status, DeliveryDate) FROM withdrawalsummary WHERE WithdrawalNo = ?", no));
        assertEquals(phone.getReceivingID() + " 1 150 150 0",
                db("SELECT GROUP_CONCAT(CONCAT_WS(' ', ReceivingID, ReceivedQuantity, Price, Amount, PaidAmount)) FROM withdrawal WHERE WithdrawalNo = ?", no));
        assertEquals("1", db("SELECT COUNT(*) FROM paymentdetails WHERE WithdrawalNo = ? AND Paid = 0 AND Amount = 0", no));
        assertEquals(1, number("SELECT IssuedQuantity FROM receiving WHERE ReceivingID = ?", phone.getReceivingID()), 0);
        assertEquals(0, number("SELECT IssuedQuantity FROM receiving WHERE ReceivingID = ?", cover.getReceivingID()), 0);
    }

    @Test
    public void newCustomerFromTheOrderIsSavedWithIt() throws Exception {
        Receiving phone = stock("Phone", 150);
        String name = unique("New customer ");
        SalesOrderEntry form = open(FormFunction.Sales, "Sales Order");

        click(form, "addButton");
        // The answer fills the new-customer dialog and disposes it; the form then saves that
        // customer with the order.
        click(form, "newCustomerButton", dialog -> {
            ((JTextField) find(dialog, "customerNameField")).setText(name);
            ((JFormattedTextField) find(dialog, "creditLimitField")).setValue(5000d);
            dialog.dispose();
        });
        click(form, "addItemButton", choose(phone.getBatchNo()));
        click(form, "saveButton", ok());

        // An empty shown list means no dialog came up during the save.
        assertEquals("[]", shown.toString());
        String code = db("SELECT CustomerCode FROM withdrawalsummary WHERE WithdrawalNo = ?", selected(form));
        assertTrue(code, code.startsWith("C-"));
        assertEquals(name + " A 5000", db("SELECT CONCAT_WS(' ', CustomerName, Type, CreditLimit) FROM customer WHERE CustomerCode = ?", code));
    }

    @Test
    public void returnsOfEarlierLinesAreAddedAndRemoved() throws Exception {
        Customer customer = customer("A", null);
        Withdrawalsummary earlier = order("DR", customer, 'N', 0, stock("Charger", 120), stock("Cable", 40));
        Receiving phone = stock("Phone", 300);
        SalesOrderEntry form = open(FormFunction.Sales, "Sales Order");

        click(form, "addButton");
        setCustomer(form, customer);
        click(form, "addItemButton", choose(phone.getBatchNo()));
        click(form, "addReturnButton", choose(earlier.getWithdrawalNo()));
        JTable returns = find(form, "withdrawalreturndetailTable");
        assertEquals(2, returns.getRowCount());
        // Column 5 of a return row is its quantity. Returning one 120 charger from a 300 order
        // gives 300 - 120 = 180.
        edt(() -> returns.setValueAt(1d, 0, 5));
        assertEquals(180, amount(form), 0.001);
        selectRow(returns, 1);
        // The removed second return row (the cable) must not be saved.
        click(form, "deleteReturnButton");
        assertEquals(1, returns.getRowCount());
        click(form, "saveButton", ok());

        assertEquals("[]", shown.toString());
        assertEquals(earlier.getWithdrawalList().get(0).getWithdrawalID() + " 1",
                db("SELECT GROUP_CONCAT(CONCAT_WS(' ', WithdrawalID, Quantity)) FROM withdrawalreturndetail WHERE WithdrawalNo = ?", selected(form)));
    }

    @Test
    public void salesOrderIsPrintedEditedAndDeleted() throws Exception {
        Receiving phone = stock("Phone", 150);
        Receiving cover = stock("Cover", 80);
        Withdrawalsummary order = order("DR", customer("A", null), 'N', 0, phone, cover);
        String no = order.getWithdrawalNo();
        assertEquals(1, number("SELECT IssuedQuantity FROM receiving WHERE ReceivingID = ?", phone.getReceivingID()), 0);
        SalesOrderEntry form = open(FormFunction.Sales, "Sales Order");
        assertTrue(select(form, no));

        // ok() is there in case Print shows a message; shown must stay empty.
        click(form, "printButton", ok());
        assertEquals("[]", shown.toString());
        String slip = report();
        assertTrue(slip, slip.contains("ORDER SLIP") && slip.contains(no) && slip.contains(phone.getBatchNo()));

        // A Cancel rolls back and detaches the lines: Edit must show the managed ones.
        click(form, "addButton");
        click(form, "cancelButton");
        assertTrue(select(form, no));
        click(form, "editButton");
        edt(() -> ((JTextField) find(form, "remarksField")).setText("edited"));
        selectRow(find(form, "withdrawalTable"), 1);
        click(form, "deleteDetailButton");
        click(form, "saveButton", ok());
        assertEquals("edited 1", db("SELECT CONCAT_WS(' ', Remarks, (SELECT COUNT(*) FROM withdrawal WHERE WithdrawalNo = ?)) FROM withdrawalsummary WHERE WithdrawalNo = ?", no, no));
        // The deleted cover line releases its stock, so its issued quantity goes back to 0.
        assertEquals(0, number("SELECT IssuedQuantity FROM receiving WHERE ReceivingID = ?", cover.getReceivingID()), 0);

        // Answering "No" leaves the status and the one remaining line as they were.
        click(form, "deleteButton", press("No"));
        assertEquals("N 1", db("SELECT CONCAT_WS(' ', Status, (SELECT COUNT(*) FROM withdrawal WHERE WithdrawalNo = ?)) FROM withdrawalsummary WHERE WithdrawalNo = ?", no, no));
        // After "Yes", the order is kept with status C, its lines are removed, and the phone's
        // stock is released.
        click(form, "deleteButton", press("Yes"), ok());
        assertEquals("[Record deleted.]", shown.toString());
        assertEquals("C 0", db("SELECT CONCAT_WS(' ', Status, (SELECT COUNT(*) FROM withdrawal WHERE WithdrawalNo = ?)) FROM withdrawalsummary WHERE WithdrawalNo = ?", no, no));
        assertEquals(0, number("SELECT IssuedQuantity FROM receiving WHERE ReceivingID = ?", phone.getReceivingID()), 0);
    }

    @Test
    public void jobOrderChargesNumberInRemarksAndPrint() throws Exception {
        EntityManager em = login();
        em.getTransaction().begin();
        Itemgroup services = new Itemgroup();
        services.setItemGroupCode(unique("SV"));
        services.setItemGroupDesc("Services");
        services.setInventory(1);
        em.persist(services);
        Item repair = new Item();
        repair.setItemCode(unique("T"));
        repair.setItemGroupCode(services);
        repair.setItemDesc("Screen repair");
        repair.setBuyUnit(em.find(Unitofmeasure.class, "PCS"));
        repair.setUseUnit(em.find(Unitofmeasure.class, "PCS"));
        repair.setStatus('A');
        repair.setSellingPrice(500d);
        em.persist(repair);
        em.getTransaction().commit();
        SalesOrderEntry form = open(FormFunction.Service, "Job Order");
        // Service mode relabels the remarks field as the job order number.
        assertEquals("J.O. #:", ((JLabel) find(form, "remarksLabel")).getText());

        click(form, "addButton");
        click(form, "addChargesButton", choose(repair.getItemCode()));
        assertEquals(500, amount(form), 0.001);
        click(form, "saveButton", ok());

        assertEquals("[]", shown.toString());
        String no = selected(form);
        // Job order numbers take today's yyMM, since the order has no delivery date set.
        assertTrue(no, no.matches("JO" + new SimpleDateFormat("yyMM").format(new Date()) + "-SM-\\d{5}"));
        assertEquals(no + " " + repair.getItemCode() + " 500",
                db("SELECT CONCAT_WS(' ', s.Remarks, ItemCode, Price) FROM withdrawalsummary s JOIN withdrawal USING (WithdrawalNo) WHERE WithdrawalNo = ?", no));
        // Service mode writes the new number into the remarks, both stored and shown in the form.
        assertEquals(no, ((JTextField) find(form, "remarksField")).getText());
        click(form, "printButton", ok());
        assertEquals("[]", shown.toString());
        String jobOrder = report();
        assertTrue(jobOrder, jobOrder.contains("JOB ORDER") && jobOrder.contains("Screen repair"));
    }

    @Test
    public void jobOrderAccountingAddsJobOrderLinesApprovesAndFulfils() throws Exception {
        Customer customer = customer("A", null);
        Receiving phone = stock("Phone", 150);
        Receiving cover = stock("Cover", 80);
        Withdrawalsummary jobOrder = order("JO", customer, 'N', 230, phone, cover);
        // A service charge: a line with no receiving.
        Item repair = item("Screen repair", 0, 500);
        EntityManager em = login();
        em.getTransaction().begin();
        Withdrawal charge = new Withdrawal();
        charge.setWithdrawalNo(jobOrder);
        charge.setItemCode(repair);
        charge.setReleasedQuantity(1d);
        charge.setPrice(500d);
        charge.setSeq(3);
        jobOrder.getWithdrawalList().add(charge);
        em.persist(charge);
        em.getTransaction().commit();
        SalesOrderEntry form = open(FormFunction.ServiceAcctg, "Job Order Accounting");
        // In this mode the approve button reads "Fulfill"; the messages below show it approving
        // first and fulfilling on the next click.
        assertEquals("Fulfill", ((AbstractButton) find(form, "approveButton")).getText());
        // ServiceAcctg is the mode where the approval fields show; listsAndDetailRules checks that
        // Sales mode hides them.
        assertTrue(find(form, "approvedByField").isVisible() && find(form, "appButton").isVisible());
        assertEquals(6, ((JTable) find(form, "summaryTable")).getColumnCount());

        click(form, "addButton");
        setCustomer(form, customer);
        // The form hides Add Item in this mode; shown here to reach the lines it would add.
        edt(() -> find(form, "addItemButton").setVisible(true));
        click(form, "addItemButton", choose(jobOrder.getWithdrawalNo()));
        // All three lines of the chosen job order are copied: two stock lines and the service
        // charge.
        assertEquals(3, ((JTable) find(form, "withdrawalTable")).getRowCount());
        click(form, "saveButton", ok());
        String no = selected(form);
        assertTrue(no, no.startsWith("JO"));
        assertEquals("3", db("SELECT COUNT(*) FROM withdrawal WHERE WithdrawalNo = ?", no));
        assertNull("only Service copies the number into remarks", db("SELECT Remarks FROM withdrawalsummary WHERE WithdrawalNo = ?", no));

        click(form, "approveButton", ok());
        assertEquals("A admin1", db("SELECT CONCAT_WS(' ', Status, ApprovedBy) FROM withdrawalsummary WHERE WithdrawalNo = ? AND ApprovedDate IS NOT NULL", no));
        assertEquals("admin1", ((BaseLookup) find(form, "approvedByField")).getEntity());
        assertNotNull(((JDateChooser) find(form, "approvedDateField")).getDate());
        // appButton on an order that is already approved only reports it and changes nothing.
        click(form, "appButton", ok());
        click(form, "approveButton", ok());
        assertEquals("F admin1", db("SELECT CONCAT_WS(' ', Status, FulfilledBy) FROM withdrawalsummary WHERE WithdrawalNo = ? AND FulfilledDate IS NOT NULL", no));
        assertEquals("admin1", ((BaseLookup) find(form, "fulfilledByField")).getEntity());
        // Once an order is fulfilled, a further click only reports it, and the status stays F.
        click(form, "approveButton", ok());
        assertEquals("F", db("SELECT Status FROM withdrawalsummary WHERE WithdrawalNo = ?", no));

        assertTrue(select(form, jobOrder.getWithdrawalNo()));
        // appButton approves an order that is not yet approved, here the one built by order().
        click(form, "appButton", ok());
        assertEquals("A admin1", db("SELECT CONCAT_WS(' ', Status, ApprovedBy) FROM withdrawalsummary WHERE WithdrawalNo = ?", jobOrder.getWithdrawalNo()));
        assertEquals("[" + no + " has been approved., This record is already approved., " + no + " has been fulfilled., "
                + "This record is already fulfilled., " + jobOrder.getWithdrawalNo() + " has been approved.]", shown.toString());
    }

    @Test
    public void saveRefusesCustomersOverTheCreditLimitAndNumbersWCustomersFromWR() throws Exception {
        // This customer's earlier unpaid order of 500 gives a balance of 500 against a limit of
        // 100, so the save is refused.
        Customer over = customer("A", 100d);
        order("DR", over, 'N', 0, stock("Phone", 500));
        // A balance of 500 against a limit of 500 does not block the save.
        Customer atLimit = customer("W", 500d);
        order("DR", atLimit, 'N', 0, stock("Phone", 500));
        Receiving phone = stock("Phone", 150);
        SalesOrderEntry form = open(FormFunction.Sales, "Sales Order");

        click(form, "addButton");
        setCustomer(form, over);
        click(form, "addItemButton", choose(phone.getBatchNo()));
        click(form, "saveButton", ok());
        assertEquals("[This customer is over the credit limit.\nBalance : 500.00\nCredit Limit: 100.00]", shown.toString());
        assertNull(selected(form));
        // The refused save stored nothing, so only the earlier order counts.
        assertEquals("1", db("SELECT COUNT(*) FROM withdrawalsummary WHERE CustomerCode = ?", over.getCustomerCode()));

        setCustomer(form, atLimit);
        click(form, "saveButton", ok());
        assertEquals(1, shown.size());
        // No further message came up, and the saved order for the W customer is numbered and typed
        // WR.
        assertTrue(selected(form), selected(form).startsWith("WR"));
        assertEquals("WR", db("SELECT TypeCode FROM withdrawalsummary WHERE WithdrawalNo = ?", selected(form)));
    }

    @Test
    public void listsAndDetailRules() throws Exception {
        Customer customer = customer("A", null);
        // Each fixture differs from the others by one trait: paid or not, approved, type, or
        // having no lines.
        Withdrawalsummary paid = order("JO", customer, 'N', 50, stock("Phone", 150), stock("Cover", 80));
        Withdrawalsummary approved = order("JO", customer, 'A', 0, stock("Phone", 150));
        Withdrawalsummary open = order("JO", customer, 'N', 0, stock("Phone", 150));
        Withdrawalsummary paidSale = order("DR", customer, 'N', 50, stock("Phone", 150));
        Withdrawalsummary sale = order("DR", customer, 'N', 0, stock("Phone", 150));
        Withdrawalsummary empty = order("DR", customer, 'N', 0);

        SalesOrderEntry sales = open(FormFunction.Sales, "Sales Order");
        assertFalse(find(sales, "approvedByField").isVisible() || find(sales, "appButton").isVisible());
        assertTrue(select(sales, sale.getWithdrawalNo()));
        // Sales mode lists neither paid orders, orders without lines nor job orders.
        assertFalse("paid", select(sales, paidSale.getWithdrawalNo()));
        assertFalse("no lines", select(sales, empty.getWithdrawalNo()));
        assertFalse("job order", select(sales, open.getWithdrawalNo()));

        SalesOrderEntry service = open(FormFunction.Service, "Job Order");
        assertFalse("sale", select(service, sale.getWithdrawalNo()));
        AbstractButton delete = find(service, "deleteButton");
        assertTrue(select(service, paid.getWithdrawalNo()));
        // Delete stays disabled for a job order that is paid or approved, and is enabled for an
        // open unpaid one.
        assertFalse("paid", delete.isEnabled());
        assertTrue(select(service, approved.getWithdrawalNo()));
        assertFalse("approved", delete.isEnabled());
        assertTrue(select(service, open.getWithdrawalNo()));
        assertTrue("unpaid", delete.isEnabled());

        JTable lines = find(service, "withdrawalTable");
        click(service, "editButton");
        selectRow(lines, 0);
        // The open order has a single line, so deleting it is refused and the line stays.
        click(service, "deleteDetailButton", ok());
        assertEquals(1, lines.getRowCount());
        click(service, "cancelButton");
        assertTrue(select(service, paid.getWithdrawalNo()));
        click(service, "editButton");
        selectRow(lines, 0);
        // The paid order's lines cannot be deleted because it has payments, so both lines remain.
        click(service, "deleteDetailButton", ok());
        assertEquals(2, lines.getRowCount());
        click(service, "cancelButton");
        assertEquals("[Cannot delete the last remaining detail. You may delete the header instead., "
                + "Cannot delete the withdrawal due to dependency of payments.]", shown.toString());
    }

    @Test
    public void chargesAndReturnsNeedSiteAndCustomer() throws Exception {
        SalesOrderEntry sales = open(FormFunction.Sales, "Sales Order");
        SalesOrderEntry service = open(FormFunction.Service, "Job Order");
        User user = LoginInfo.getUser();
        Site site = user.getSiteCode();
        // The site is removed from the shared logged-in user for these clicks only; finally
        // restores it so later tests keep their site.
        user.setSiteCode(null);
        try {
            click(sales, "addButton");
            click(sales, "addReturnButton", ok());
            click(service, "addButton");
            click(service, "addChargesButton", ok());
        } finally {
            user.setSiteCode(site);
        }
        click(sales, "cancelButton");
        click(service, "cancelButton");
        click(sales, "addButton");
        setCustomer(sales, null);
        click(sales, "addReturnButton", ok());
        click(service, "addButton");
        setCustomer(service, null);
        click(service, "addChargesButton", ok());
        click(sales, "saveButton", ok());
        // Sales and Service word the missing-site and missing-customer messages differently, with
        // and without a final period. A save without a customer is refused before anything is
        // stored.
        assertEquals("[No Site selected, No Site selected., No Customer selected, No Customer selected., Value required for Customer]", shown.toString());
        // None of the refused actions added return or charge rows.
        assertEquals(0, ((JTable) find(sales, "withdrawalreturndetailTable")).getRowCount());
        assertEquals(0, ((JTable) find(service, "withdrawalTable")).getRowCount());
    }
}

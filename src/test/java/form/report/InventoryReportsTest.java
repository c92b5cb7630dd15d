/*
 * Checks three report forms opened from MainMDI's menu, Day Inventory, Daily Inventory Movement
 * and Branch Inventory, on stock received at site SM and sold from it. Static helpers make a
 * category, group, site, received stock and sales with unique codes, each in its own committed
 * transaction on the one EntityManager the class sets up. Each test opens its form through
 * openFromMenu, fills the filters, presses Load and reads the result table and the total field;
 * follow-up dialogs such as the image, total stocks and stock card are handled by threads from
 * answer.
 */
package form.report;

import static form.transaction.PaymentDetailsEntryTest.*;
import static org.junit.Assert.*;
import static support.TestSupport.*;

import com.toedter.calendar.JDateChooser;

import common.ImageDialog;

import entity.Category;
import entity.Customer;
import entity.Image;
import entity.Itemgroup;
import entity.Paymentdetails;
import entity.Receiving;
import entity.Site;
import entity.Transactiontype;
import entity.Withdrawal;
import entity.Withdrawalsummary;

import form.BaseForm;
import form.MainMDI;

import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.Date;
import java.util.concurrent.atomic.AtomicReference;

import javax.imageio.ImageIO;
import javax.persistence.EntityManager;
import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextField;

import lookup.BaseLookup;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Day inventory, daily inventory movement and branch inventory, opened from the main window's menu,
 * on stock received at SM and sold from it.
 */
public class InventoryReportsTest {

    /**
     * Set once in setUp and used by every helper, so entities persisted by one helper can be
     * changed by the next within the same EntityManager.
     */
    private static EntityManager em;
    /**
     * The window, form and result table of the running test, all set by open.
     */
    private MainMDI mdi;
    private BaseForm form;
    private JTable table;

    @BeforeClass
    public static void setUp() {
        em = login();
    }

    @After
    public void tearDown() {
        // A test that fails before open leaves mdi null, hence the check.
        if (mdi != null)
            mdi.dispose();
    }

    private void open(String menuText) {
        // A new main window each time; every report here shows its rows in a table named
        // resultTable.
        mdi = new MainMDI();
        form = openFromMenu(mdi, menuText);
        table = find(form, "resultTable");
    }

    static Category category() {
        Category category = new Category();
        category.setCategoryCode(unique("C"));
        // The unique code doubles as the name; status 'A' is set on every row these helpers make.
        category.setCategoryName(category.getCategoryCode());
        category.setStatus('A');
        em.getTransaction().begin();
        em.persist(category);
        em.getTransaction().commit();
        return category;
    }

    /** A new group of that inventory flag in a new category. */
    static Itemgroup group(int inventory) {
        Itemgroup group = new Itemgroup();
        group.setItemGroupCode(unique("G"));
        group.setItemGroupDesc(unique("Group "));
        group.setCategoryCode(category());
        // The flag is passed through as given: the Day Inventory tests use 2, the movement and
        // branch tests 1.
        group.setInventory(inventory);
        group.setStatus('A');
        em.getTransaction().begin();
        em.persist(group);
        em.getTransaction().commit();
        return group;
    }

    /** An item of the group with quantity received at SM on that day. */
    static Receiving stock(String desc, Itemgroup group, double quantity, Date day) {
        // item and receive make the item and its receiving; the group and received date are then
        // changed inside a transaction on the shared EntityManager.
        Receiving receiving = receive(item(desc, 10, 20), quantity, 10, unique("IMEI"));
        em.getTransaction().begin();
        receiving.getItemCode().setItemGroupCode(group);
        receiving.getReceivingNo().setActualReceivedDate(day);
        em.getTransaction().commit();
        return receiving;
    }

    /**
     * Sells quantity from the receiving today: a DR as SalesOrderEntry saves it, or a POS sale,
     * which the movement reports count through an itemitem row of the item.
     */
    static Withdrawalsummary sale(String type, Receiving receiving, double quantity) {
        em.getTransaction().begin();
        Transactiontype typeCode = em.find(Transactiontype.class, type);
        // A missing transaction type is created with the type string as its code, description and
        // series code.
        if (typeCode == null) {
            typeCode = new Transactiontype();
            typeCode.setTypeCode(type);
            typeCode.setTypeDesc(type);
            typeCode.setSeriesCode(type);
            typeCode.setStatus('A');
            em.persist(typeCode);
        }
        Withdrawalsummary ws = new Withdrawalsummary();
        ws.setWithdrawalNo(unique(type));
        ws.setTypeCode(typeCode);
        ws.setCustomerCode(em.find(Customer.class, "C-0000"));
        Withdrawal line = new Withdrawal();
        line.setWithdrawalNo(ws);
        line.setItemCode(receiving.getItemCode());
        line.setReceivingID(receiving);
        line.setSeq(1);
        line.setPrice(20d);
        line.setReleasedQuantity(quantity);
        ws.getWithdrawalList().add(line);
        // Adding the line to the receiving's list before recomputeIssuedQuantity lets that recount
        // include this sale.
        receiving.getWithdrawalList().add(line);
        receiving.recomputeIssuedQuantity();
        // A payment row is stored for each sale, whether DR or POS.
        Paymentdetails pd = new Paymentdetails();
        pd.setWithdrawalNo(ws);
        em.persist(ws);
        em.persist(pd);
        // For POS, the itemitem row pairs the item with itself, with quantity 1.
        if (type.equals("POS"))
            em.createNativeQuery("INSERT INTO itemitem (Item1, Item2, Quantity, CreatedID, CreatedDate) VALUES (?, ?, 1, 'admin1', NOW())")
                    .setParameter(1, receiving.getItemCode().getItemCode()).setParameter(2, receiving.getItemCode().getItemCode()).executeUpdate();
        em.getTransaction().commit();
        return ws;
    }

    static Site site() {
        Site site = new Site();
        site.setSiteCode(unique("S"));
        site.setSiteName(site.getSiteCode());
        // The code also serves as name and branch code; a new site has no stock, so filtering on
        // it shows nothing.
        site.setBranchCode(site.getSiteCode());
        site.setStatus('A');
        em.getTransaction().begin();
        em.persist(site);
        em.getTransaction().commit();
        return site;
    }

    /** Presses Load; the number of rows shown. */
    private int load() {
        // doClick runs on the test thread here, and the row count is read right after it returns.
        click("filterButton");
        return table.getRowCount();
    }

    private void click(String name) {
        ((AbstractButton) find(form, name)).doClick();
    }

    /** The value in that column of the item's row; fails when the item is not shown. */
    private double cell(Receiving receiving, int column) {
        // The row is found by matching column 0 against the item code; the assertion message names
        // the item when it is missing.
        int row = row(receiving);
        assertTrue(receiving.getItemCode().getItemDesc() + " not shown", row >= 0);
        return num(table.getValueAt(row, column));
    }

    private int row(Receiving receiving) {
        for (int r = 0; r < table.getRowCount(); r++)
            if (receiving.getItemCode().getItemCode().equals(table.getValueAt(r, 0)))
                return r;
        return -1;
    }

    private double total() {
        return num(((JFormattedTextField) find(form, "totalField")).getValue());
    }

    @Test
    public void dayInventoryLoadsStockWithEachFilter() throws Exception {
        // Two items of one new group, both received today: alpha gets 10 and sells 3 by DR, beta
        // gets 5. Column 5 then reads 7 and 5, and the total is 12.
        String tag = unique("Day ");
        Itemgroup group = group(2);
        Receiving sold = stock(tag + " alpha", group, 10, new Date());
        sale("DR", sold, 3);
        Receiving kept = stock(tag + " beta", group, 5, new Date());
        open("Day Inventory");
        BaseLookup site = find(form, "siteCodeField");
        BaseLookup category = find(form, "categoryCodeField");
        JTextField groupField = find(form, "groupField");
        JDateChooser date = find(form, "dateField");
        ((JTextField) find(form, "itemNameField")).setText(tag);
        groupField.setText(group.getItemGroupDesc());
        category.setEntity(group.getCategoryCode());
        assertEquals(2, load());
        assertEquals(7d, cell(sold, 5), 0);
        assertEquals(5d, cell(kept, 5), 0);
        assertEquals(12d, total(), 0);

        // Each filter in turn is set to something neither item matches and then back: an unknown
        // group, a fresh category, yesterday's date before today's receipt, and a new site; each
        // gives no rows.
        groupField.setText("no such group");
        assertEquals(0, load());
        groupField.setText(group.getItemGroupDesc());
        category.setEntity(category());
        assertEquals(0, load());
        category.setEntity(group.getCategoryCode());
        date.setDate(day(-1));
        assertEquals("received after the date", 0, load());
        date.setDate(new Date());
        site.setEntity(site());
        assertEquals(0, load());
        site.setEntity(null);
        // With no site chosen, Load shows a message instead; clickAnswering closes it with OK and
        // returns its text.
        assertTrue(clickAnswering(find(form, "filterButton"), "OK").contains("Value required for Site"));
    }

    @Test
    public void dayInventoryShowsImageTotalStocksAndStockCardToDeliveryReceipt() throws Exception {
        String tag = unique("Card ");
        // 10 received and 3 sold by DR leaves 7; a 7 by 5 PNG stored as the item's image lets the
        // image dialog's size be checked.
        Receiving receiving = stock(tag, group(2), 10, new Date());
        Withdrawalsummary dr = sale("DR", receiving, 3);
        BufferedImage picture = new BufferedImage(7, 5, BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(picture, "png", png);
        Image image = new Image();
        image.setItemCode(receiving.getItemCode().getItemCode());
        image.setImage(png.toByteArray());
        em.getTransaction().begin();
        em.persist(image);
        em.getTransaction().commit();
        open("Day Inventory");
        ((JTextField) find(form, "itemNameField")).setText(tag);
        assertEquals(1, load());
        table.setRowSelectionInterval(0, 0);

        AtomicReference<String> shown = new AtomicReference<>();
        Thread thread = answer(dialog -> {
            Icon icon = label(dialog).getIcon();
            shown.set(dialog.getClass().getSimpleName() + " " + icon.getIconWidth() + "x" + icon.getIconHeight());
            dialog.dispose();
        });
        click("viewImageButton");
        thread.join();
        assertEquals(ImageDialog.class.getSimpleName() + " 7x5", shown.get());

        thread = answer(dialog -> {
            // Total Stocks lists stock per site; the SM row should show 7 in column 2, and the
            // title is the item's description, which is the tag.
            JTable stocks = table(dialog);
            for (int r = 0; r < stocks.getRowCount(); r++)
                if ("SM".equals(stocks.getValueAt(r, 0)))
                    shown.set(dialog.getTitle() + ": " + num(stocks.getValueAt(r, 2)));
            dialog.dispose();
        });
        click("viewTotalStocks");
        thread.join();
        assertEquals(tag + ": 7.0", shown.get());

        thread = answer(dialog -> {
            // The stock card should hold the receiving and the DR, ending at balance 7; choosing
            // the DR's number opens its delivery receipt, read back by viewerText, where 60.00 is
            // 3 units at price 20.
            JTable card = table(dialog);
            shown.set(card.getRowCount() + " rows, balance " + card.getValueAt(card.getRowCount() - 1, 8));
            choose(dr.getWithdrawalNo()).accept(dialog);
        });
        click("viewStockCardButton");
        thread.join();
        assertEquals("2 rows, balance 7.0", shown.get());
        String text = viewerText();
        assertNotNull("the DR row opens its delivery receipt", text);
        assertTrue(text, text.startsWith("DELIVERY RECEIPT|") && text.contains("|" + dr.getWithdrawalNo() + "|") && text.contains(tag) && text.contains("|60.00|"));
    }

    private static JLabel label(java.awt.Container root) {
        // Depth-first search for the first label with an icon; a container holding one is searched
        // twice, once to test and once to return it.
        for (java.awt.Component c : root.getComponents()) {
            if (c instanceof JLabel && ((JLabel) c).getIcon() != null)
                return (JLabel) c;
            if (c instanceof java.awt.Container && label((java.awt.Container) c) != null)
                return label((java.awt.Container) c);
        }
        return null;
    }

    @Test
    public void dailyMovementLoadsWithEachFilterCopiesAndPrints() throws Exception {
        // Today's item gets 10 and sells 3 by POS, yesterday's gets 5. With withQuantity ticked
        // only today's item is listed: beginning 0, received 10, sold 3 in column 9 and ending 7
        // in column 13.
        String tag = unique("Move ");
        Itemgroup group = group(1);
        Receiving today = stock(tag + " today", group, 10, new Date());
        sale("POS", today, 3);
        Receiving yesterday = stock(tag + " yesterday", group, 5, day(-1));
        open("Daily Inventory Movement");
        BaseLookup category = find(form, "categoryCodeField");
        JTextField groupField = find(form, "groupField");
        JCheckBox withQuantity = find(form, "withQuantityField");
        JDateChooser date = find(form, "dateField");
        ((JTextField) find(form, "itemNameField")).setText(tag);
        groupField.setText(group.getItemGroupDesc());
        category.setEntity(group.getCategoryCode());
        assertEquals("only the day's movements", 1, load());
        assertEquals(0d, cell(today, 4), 0);
        assertEquals(10d, cell(today, 5), 0);
        assertEquals(3d, cell(today, 9), 0);
        assertEquals(7d, cell(today, 13), 0);
        assertEquals(7d, total(), 0);

        // Copy puts the table on the clipboard as tab-separated text with a header row; print
        // opens a report whose text viewerText returns with fields separated by |.
        click("copyButton");
        String copied = (String) Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor);
        assertTrue(copied, copied.startsWith("Code\tCategory\tGroup\tItem Description\tBeginning\tReceived\t")
                && copied.contains("\n" + today.getItemCode().getItemCode() + "\t") && copied.contains("\t7.0\t"));
        click("printButton");
        String text = viewerText();
        assertNotNull("no report shown", text);
        assertTrue(text, text.startsWith("INVENTORY|") && text.contains("|Ending|") && text.contains("|" + today.getItemCode().getItemCode() + "|")
                && text.contains("|7.00|"));

        // Unticking withQuantity adds yesterday's item with beginning and ending 5, so the total
        // is 7 + 5 = 12; on yesterday's date today's item ends at 0 and yesterday's begins at 0
        // and receives 5, for a total of 5.
        withQuantity.setSelected(false);
        assertEquals(2, load());
        assertEquals(5d, cell(yesterday, 4), 0);
        assertEquals(5d, cell(yesterday, 13), 0);
        assertEquals(12d, total(), 0);
        date.setDate(day(-1));
        load();
        assertEquals(0d, cell(today, 13), 0);
        assertEquals(0d, cell(yesterday, 4), 0);
        assertEquals(5d, cell(yesterday, 5), 0);
        assertEquals(5d, total(), 0);

        date.setDate(new Date());
        groupField.setText("no such group");
        assertEquals(0, load());
        groupField.setText(group.getItemGroupDesc());
        category.setEntity(category());
        assertEquals(0, load());
        category.setEntity(group.getCategoryCode());
        // With withQuantity ticked again, a new site with no movement gives no rows.
        withQuantity.setSelected(true);
        ((BaseLookup) find(form, "siteCodeField")).setEntity(site());
        assertEquals("no movement at another site", 0, load());
    }

    @Test
    public void branchInventoryLoadsTheSiteByDateWithItsTotalAndStockCard() throws Exception {
        String tag = unique("Branch ");
        Itemgroup group = group(1);
        // Today 8 are received and 2 sold by POS, yesterday 4 received; today's row reads 0, 8, 2
        // and ends at 6, yesterday's ends at 4.
        Receiving today = stock(tag + " today", group, 8, new Date());
        sale("POS", today, 2);
        Receiving yesterday = stock(tag + " yesterday", group, 4, day(-1));
        open("Branch Inventory");
        load();
        assertEquals(0d, cell(today, 4), 0);
        assertEquals(8d, cell(today, 5), 0);
        assertEquals(2d, cell(today, 9), 0);
        assertEquals(6d, cell(today, 13), 0);
        assertEquals(4d, cell(yesterday, 13), 0);
        // No item filter is set, so the total is checked against the sum of column 13 over every
        // row shown, not only this test's items.
        double sum = 0;
        for (int r = 0; r < table.getRowCount(); r++)
            sum += num(table.getValueAt(r, 13));
        assertEquals(sum, total(), 0.001);

        // The stock card of today's item holds its receiving and its sale, ending at 6.
        table.setRowSelectionInterval(row(today), row(today));
        AtomicReference<String> shown = new AtomicReference<>();
        Thread thread = answer(dialog -> {
            JTable card = table(dialog);
            shown.set(card.getRowCount() + " rows, balance " + card.getValueAt(card.getRowCount() - 1, 8));
            dialog.dispose();
        });
        click("viewStockCardButton");
        thread.join();
        assertEquals("2 rows, balance 6.0", shown.get());

        ((JDateChooser) find(form, "dateField")).setDate(day(-1));
        load();
        assertEquals("no movement on the date", -1, row(today));
        assertEquals(0d, cell(yesterday, 4), 0);
        assertEquals(4d, cell(yesterday, 5), 0);
        ((JCheckBox) find(form, "withQuantityField")).setSelected(false);
        load();
        assertEquals(0d, cell(today, 13), 0);
    }
}

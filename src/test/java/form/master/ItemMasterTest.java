/*
 * Exercises the item master form as a user would: filtering the list, adding an item numbered from
 * its group's series, editing, cancelling, deleting with its lines moved to another item,
 * generating cost codes and viewing the stock card. Each test makes its own rows with unique
 * codes, opens the form in a desktop pane of a new frame and drives it by component name through
 * click, type and load, each running on the event thread. Dialogs the form raises are handled by
 * threads from answer, and results are checked with native SQL against the database.
 */
package form.master;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static support.TestSupport.*;

import entity.Customer;
import entity.Item;
import entity.Itemitem;
import entity.Purchasing;
import entity.Receiving;
import entity.Transactiontype;
import entity.Unitofmeasure;
import entity.Withdrawal;
import entity.Withdrawalsummary;

import form.BaseForm;

import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

import javax.imageio.ImageIO;
import javax.persistence.EntityManager;
import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDesktopPane;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import lookup.BaseLookup;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.Timeout;

/** The item master as a user runs it: filter, add, edit, cancel, delete, cost codes, stock card. */
public class ItemMasterTest {

    /**
     * Each test is stopped after 60 seconds, so a dialog no handler answers fails the test instead
     * of hanging the run.
     */
    @Rule
    public Timeout timeout = Timeout.seconds(60);

    /**
     * Every frame open has made, disposed after each test so windows do not pile up.
     */
    private final List<JFrame> frames = new ArrayList<>();

    @After
    public void close() {
        frames.forEach(JFrame::dispose);
    }

    /** Opened as MainMDI.openForm does, in a desktop pane of a shown frame. */
    private ItemMaster open() throws ReflectiveOperationException {
        // login runs before the form is built; its EntityManager is not needed here.
        login();
        ItemMaster form = new ItemMaster();
        form.setTitle("Item");
        JFrame frame = new JFrame();
        JDesktopPane desktop = new JDesktopPane();
        frame.setContentPane(desktop);
        frame.setSize(1200, 800);
        desktop.add(form);
        form.setVisible(true);
        // formLoad is private to BaseForm, so it is reached by reflection and run after the form
        // is in the desktop and visible; the frame is shown last, on the event thread.
        java.lang.reflect.Method formLoad = BaseForm.class.getDeclaredMethod("formLoad");
        formLoad.setAccessible(true);
        formLoad.invoke(form);
        frames.add(frame);
        edt(() -> frame.setVisible(true));
        return form;
    }

    /** Runs the action on the event thread, as a user's click runs. */
    private static void edt(Runnable action) {
        try {
            // invokeAndWait throws checked exceptions, including one wrapping an exception from
            // the action; they are rethrown unchecked so the helpers fit in lambdas and plain
            // calls.
            SwingUtilities.invokeAndWait(action);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private static void click(ItemMaster form, String name) {
        // The button is found before the event thread runs, and doClick then fires its listeners
        // there.
        edt(((AbstractButton) find(form, name))::doClick);
    }

    private static void type(ItemMaster form, String name, String text) {
        edt(() -> ((JTextField) find(form, name)).setText(text));
    }

    /** Codes of the rows Load shows for that choice of the combo and that text. */
    private static List<String> load(ItemMaster form, String choice, String text) {
        List<String> codes = new ArrayList<>();
        // Choosing the filter, pressing Load and reading the table all happen in one event-thread
        // task, so the table is read right after Load fills it; column 2 holds the item code.
        edt(() -> {
            ((JComboBox) find(form, "filterComboBox")).setSelectedItem(choice);
            ((JTextField) find(form, "filterField")).setText(text);
            ((AbstractButton) find(form, "filterButton")).doClick();
            JTable table = find(form, "itemTable");
            for (int row = 0; row < table.getRowCount(); row++)
                codes.add((String) table.getValueAt(row, 2));
        });
        return codes;
    }

    private static ItemMaster select(ItemMaster form, Item item) {
        // Filtering by the item's description narrows the list before its code is looked up; when
        // the code is not shown, indexOf gives -1 and setRowSelectionInterval throws.
        int row = load(form, "All Item", item.getItemDesc()).indexOf(item.getItemCode());
        edt(() -> ((JTable) find(form, "itemTable")).setRowSelectionInterval(row, row));
        return form;
    }

    /**
     * Parameters bind to the ? positions from 1 in the order given; a row of several columns comes
     * back as Object[], and no rows gives null.
     */
    private static Object sql(String query, Object... params) {
        javax.persistence.Query q = login().createNativeQuery(query);
        for (int i = 0; i < params.length; i++)
            q.setParameter(i + 1, params[i]);
        List<?> rows = q.getResultList();
        return rows.isEmpty() ? null : rows.get(0);
    }

    /**
     * Runs one native update in its own transaction, committed before returning.
     */
    private static void exec(String query, Object... params) {
        EntityManager em = login();
        em.getTransaction().begin();
        javax.persistence.Query q = em.createNativeQuery(query);
        for (int i = 0; i < params.length; i++)
            q.setParameter(i + 1, params[i]);
        q.executeUpdate();
        em.getTransaction().commit();
    }

    /** A DR of C-0000 at site SM taking quantity from the receiving. */
    private static Withdrawal sale(Receiving receiving, double quantity) {
        EntityManager em = login();
        em.getTransaction().begin();
        Withdrawalsummary summary = new Withdrawalsummary();
        summary.setWithdrawalNo(unique("DR"));
        summary.setTypeCode(em.find(Transactiontype.class, "DR"));
        summary.setCustomerCode(em.find(Customer.class, "C-0000"));
        Withdrawal withdrawal = new Withdrawal();
        withdrawal.setWithdrawalNo(summary);
        withdrawal.setItemCode(receiving.getItemCode());
        withdrawal.setReceivingID(receiving);
        withdrawal.setReleasedQuantity(quantity);
        summary.getWithdrawalList().add(withdrawal);
        em.persist(summary);
        em.persist(withdrawal);
        em.getTransaction().commit();
        return withdrawal;
    }

    @Test
    public void loadFiltersByTextActiveStatusAndBundling() throws Exception {
        // Every description starts with the unique tag so the filter shows only this test's items;
        // the inactive item should appear in no list, and the bundled one is marked by an itemitem
        // row naming it as Item1.
        String tag = unique("F");
        Item plain = item(tag + " plain (1)", 1, 2);
        Item bundled = item(tag + " bundle", 1, 2);
        Item inactive = item(tag + " off", 1, 2);
        exec("UPDATE item SET Status = 'I' WHERE ItemCode = ?", inactive.getItemCode());
        EntityManager em = login();
        em.getTransaction().begin();
        Itemitem itemitem = new Itemitem();
        itemitem.setItem1(bundled);
        em.persist(itemitem);
        em.getTransaction().commit();

        ItemMaster form = open();
        // All Item shows both active items; Bundled and Non-Bundled split them by the itemitem
        // row. The first check compares sets, so row order is not tested there.
        assertEquals(new HashSet<>(Arrays.asList(plain.getItemCode(), bundled.getItemCode())), new HashSet<>(load(form, "All Item", tag)));
        assertEquals(Arrays.asList(bundled.getItemCode()), load(form, "Bundled Item", tag));
        assertEquals(Arrays.asList(plain.getItemCode()), load(form, "Non-Bundled Item", tag));
        // The text is matched inside the description: the tag followed by " pl" picks only the
        // plain item.
        assertEquals(Arrays.asList(plain.getItemCode()), load(form, "All Item", tag + " pl"));
        load(form, "All Item", tag);
        edt(() -> {
            JTextField field = find(form, "filterField");
            // After Load lists both items, typing "plain (1" and releasing a key narrows the shown
            // rows at once; the unclosed parenthesis checks that the text is matched literally.
            field.setText("plain (1");
            field.dispatchEvent(new KeyEvent(field, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_1, '1'));
        });
        assertEquals("typed text narrows the list as it is", 1, ((JTable) find(form, "itemTable")).getRowCount());
    }

    @Test
    public void addNumbersFromTheGroupSeriesDefaultsUnitsTrimsTextsAndAttachesPicture() throws Exception {
        // A new series of length 5 with LastSeries 0, and a group using it, so the first item
        // added gets the series followed by 00001 and LastSeries becomes 1.
        String series = unique("S") + "-";
        String group = unique("G");
        exec("INSERT INTO series (SeriesCode, SeriesDesc, LastSeries, SeriesLength, CreatedID, CreatedDate) VALUES (?, ?, 0, 5, 'admin1', NOW())", series, series);
        exec("INSERT INTO itemgroup (ItemGroupCode, ItemGroupDesc, SeriesCode, Inventory, WithSerial, Status, CreatedID, CreatedDate) VALUES (?, ?, ?, 2, 0, 'A', 'admin1', NOW())",
                group, group, series);
        File png = File.createTempFile("item", ".png");
        png.deleteOnExit();
        // A 4 by 2 PNG in a temp file is the picture the file chooser picks.
        ImageIO.write(new BufferedImage(4, 2, BufferedImage.TYPE_INT_RGB), "png", png);

        ItemMaster form = open();
        click(form, "addButton");
        // A new record starts with PCS as both buy and use unit before anything is typed.
        assertEquals("PCS", ((Unitofmeasure) ((BaseLookup) find(form, "buyUnitField")).getEntity()).getUnitOfMeasureCode());
        assertEquals("PCS", ((Unitofmeasure) ((BaseLookup) find(form, "useUnitField")).getEntity()).getUnitOfMeasureCode());
        // The group lookup opens a dialog; choose picks the new group in it, and join waits for
        // that before typing.
        Thread answer = answer(choose(group));
        edt(((BaseLookup) find(form, "itemGroupCodeField"))::doClick);
        answer.join();
        // Padded texts check that each field is trimmed before it is stored.
        type(form, "itemDescField", "  New item  ");
        type(form, "packagingField", " Model ");
        type(form, "itemSpecsField", " Red ");
        type(form, "barcodeField", " 123 ");
        answer = answer(dialog -> {
            // The chooser is the first child of the dialog's content pane; approving the selection
            // acts as pressing Open.
            JFileChooser chooser = (JFileChooser) dialog.getContentPane().getComponent(0);
            chooser.setSelectedFile(png);
            chooser.approveSelection();
        });
        click(form, "imageButton");
        answer.join();
        assertNotNull(((JLabel) find(form, "imageLabel")).getIcon());
        click(form, "saveButton");

        String code = series + "00001";
        assertEquals(Arrays.asList(group, "New item", "Model", "Red", "123", "PCS", "PCS"), Arrays.asList((Object[]) sql(
                "SELECT ItemGroupCode, ItemDesc, Packaging, ItemSpecs, Barcode, BuyUnit, UseUnit FROM item WHERE ItemCode = ?", code)));
        // The stored image holds the file's exact bytes.
        assertArrayEquals(Files.readAllBytes(png.toPath()), (byte[]) sql("SELECT Image FROM image WHERE ItemCode = ?", code));
        assertEquals(1L, ((Number) sql("SELECT LastSeries FROM series WHERE SeriesCode = ?", series)).longValue());
        // Add being enabled again shows the form left edit mode after saving.
        assertTrue(find(form, "addButton").isEnabled());
    }

    @Test
    public void editRecomputesAMissingCostAndSavesTheCostCode() throws Exception {
        // Item with cost 5 and price 9, received once; Cost is then cleared, and after the edit is
        // saved the test expects Cost 0 next to the typed Lazada code XY.
        Item item = item(unique("E"), 5, 9);
        receive(item, 1, 5, null);
        exec("UPDATE item SET Cost = NULL WHERE ItemCode = ?", item.getItemCode());
        ItemMaster form = select(open(), item);
        click(form, "editButton");
        type(form, "lazadaField", "XY");
        click(form, "saveButton");
        assertEquals(Arrays.asList(0d, "XY"), Arrays.asList((Object[]) sql("SELECT Cost, Lazada FROM item WHERE ItemCode = ?", item.getItemCode())));
    }

    @Test
    public void cancelDropsANewRowAndRestoresAnEditedOne() throws Exception {
        // Cancel after an edit should restore both the field and the stored description; cancel
        // after Add should remove the row Add appended and turn Edit back on.
        Item item = item(unique("C"), 5, 9);
        ItemMaster form = select(open(), item);
        click(form, "editButton");
        type(form, "itemDescField", "changed");
        click(form, "cancelButton");
        assertEquals(item.getItemDesc(), ((JTextField) find(form, "itemDescField")).getText());
        assertEquals(item.getItemDesc(), sql("SELECT ItemDesc FROM item WHERE ItemCode = ?", item.getItemCode()));

        JTable table = find(form, "itemTable");
        int rows = table.getRowCount();
        click(form, "addButton");
        assertEquals(rows + 1, table.getRowCount());
        click(form, "cancelButton");
        assertEquals(rows, table.getRowCount());
        assertTrue(find(form, "editButton").isEnabled());
    }

    @Test
    public void deleteMovesTheLinesToTheChosenItem() throws Exception {
        // The item to delete has a receiving, a sale from it and a purchasing line; all three
        // should end up on the kept item.
        Item gone = item(unique("D"), 5, 9);
        Item kept = item(unique("K"), 5, 9);
        Receiving receiving = receive(gone, 5, 10, null);
        Withdrawal withdrawal = sale(receiving, 2);
        EntityManager em = login();
        em.getTransaction().begin();
        Purchasing purchasing = new Purchasing();
        purchasing.setItemCode(gone);
        purchasing.setOrderQuantity(5);
        em.persist(purchasing);
        em.getTransaction().commit();

        ItemMaster form = select(open(), gone);
        // One click raises two dialogs in turn, a confirmation and then a lookup of the item to
        // move lines to, so one thread answers them in order; it starts before the click because
        // click blocks until the button's action returns.
        Thread answers = new Thread(() -> {
            try {
                answer(press("Yes")).join();
                answer(choose(kept.getItemCode())).join();
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        });
        answers.start();
        click(form, "deleteButton");
        answers.join();

        assertNull(sql("SELECT ItemCode FROM item WHERE ItemCode = ?", gone.getItemCode()));
        assertEquals(kept.getItemCode(), sql("SELECT ItemCode FROM purchasing WHERE PurchasingID = ?", purchasing.getPurchasingID()));
        assertEquals(kept.getItemCode(), sql("SELECT ItemCode FROM receiving WHERE ReceivingID = ?", receiving.getReceivingID()));
        assertEquals(kept.getItemCode(), sql("SELECT ItemCode FROM withdrawal WHERE WithdrawalID = ?", withdrawal.getWithdrawalID()));
    }

    @Test
    public void generateWritesTheCostCodesOfTheListedItems() throws Exception {
        // Cost 12.5 is expected to give the code RE.B in the Lazada column, and Generate is
        // disabled afterwards.
        Item item = item(unique("G"), 12.5, 20);
        ItemMaster form = select(open(), item);
        click(form, "generateButton");
        assertEquals("RE.B", sql("SELECT Lazada FROM item WHERE ItemCode = ?", item.getItemCode()));
        assertFalse(find(form, "generateButton").isEnabled());
    }

    @Test
    public void stockCardRunsTheBalanceOverReceivingsAndSales() throws Exception {
        Item item = item(unique("W"), 5, 9);
        // Receives 10 with an IMEI and dates the receiving one day (86400000 ms) back so it comes
        // before today's sale of 3.
        Receiving receiving = receive(item, 10, 5, unique("IMEI"));
        exec("UPDATE receivingsummary SET ActualReceivedDate = ? WHERE ReceivingNo = ?",
                new Date(System.currentTimeMillis() - 86400000L), receiving.getReceivingNo().getReceivingNo());
        sale(receiving, 3);
        ItemMaster form = select(open(), item);
        List<List<Object>> rows = new ArrayList<>();
        // Columns 6 to 8 of the stock card hold in, out and balance: first 10 in with balance 10,
        // then 3 out with balance 7.
        Thread answer = answer(dialog -> {
            JTable table = table(dialog);
            for (int row = 0; row < table.getRowCount(); row++)
                rows.add(Arrays.asList(table.getValueAt(row, 6), table.getValueAt(row, 7), table.getValueAt(row, 8)));
            dialog.dispose();
        });
        click(form, "viewStockCardButton");
        answer.join();
        assertEquals(2, rows.size());
        assertEquals(10d, ((Number) rows.get(0).get(0)).doubleValue(), 0);
        assertEquals(10d, ((Number) rows.get(0).get(2)).doubleValue(), 0);
        assertEquals(3d, ((Number) rows.get(1).get(1)).doubleValue(), 0);
        assertEquals(7d, ((Number) rows.get(1).get(2)).doubleValue(), 0);
    }
}

/*
 * Drives BaseLookup for each lookup type, against the database reached through TestSupport's
 * login. makers builds one row per type with native SQL. Each check then opens the lookup on the
 * event thread while a helper thread from answer acts on the dialog, and the test reads the chosen
 * entity back. For types in VIEWED, a second click on the disabled lookup must show that entity in
 * a BasePanel. Two further tests cover the customer filter of ReceivingDialog and typed-term
 * filtering with Enter and Escape.
 */
package lookup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static support.TestSupport.*;

import entity.BaseEntity;
import entity.Item;
import entity.Receiving;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.KeyEvent;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Supplier;

import javax.persistence.Query;
import javax.swing.JDialog;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import lookup.BaseLookup.LookupType;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ErrorCollector;
import org.junit.rules.Timeout;

import panel.BasePanel;

/** Select and View of a lookup field, for every type its two switches handle. */
public class BaseLookupTest {

    /**
     * Bounds the whole run, which opens a dialog per type, so a dialog nobody answers fails
     * instead of hanging.
     */
    @Rule
    public Timeout timeout = Timeout.seconds(300);

    /**
     * Collects one failure per type, so a broken type does not stop the loop over the rest.
     */
    @Rule
    public ErrorCollector errors = new ErrorCollector();

    /** The types View shows in a panel; the others only select. */
    private static final Set<LookupType> VIEWED = EnumSet.of(LookupType.AdjustmentType, LookupType.Area, LookupType.Bank,
            LookupType.Category, LookupType.Customer, LookupType.Department, LookupType.Item, LookupType.Itemgroup,
            LookupType.Salesman, LookupType.Section, LookupType.Series, LookupType.Shipper, LookupType.Site,
            LookupType.Supplier, LookupType.Terms, LookupType.Unitofmeasure, LookupType.User, LookupType.Usergroup,
            LookupType.Vehicle);

    /**
     * Returns the first row of a native query, or null when there is none; with one selected
     * column that is the bare value.
     */
    private static Object sql(String query, Object... params) {
        Query q = login().createNativeQuery(query);
        for (int i = 0; i < params.length; i++)
            q.setParameter(i + 1, params[i]);
        List<?> rows = q.getResultList();
        return rows.isEmpty() ? null : rows.get(0);
    }

    /**
     * The begin, the update and the commit go through three separate login() calls, so this relies
     * on login() giving the same manager each time.
     */
    private static void exec(String query, Object... params) {
        login().getTransaction().begin();
        Query q = login().createNativeQuery(query);
        for (int i = 0; i < params.length; i++)
            q.setParameter(i + 1, params[i]);
        q.executeUpdate();
        login().getTransaction().commit();
    }

    /**
     * Inserts a row of the table whose first two columns get a new code and its name, the rest
     * the given values. Returns {text to choose, key}: the code both times.
     */
    private static String[] master(String table, String columns, Object... rest) {
        String code = unique("L");
        Object[] values = new Object[rest.length + 2];
        values[0] = code;
        values[1] = code + " name";
        System.arraycopy(rest, 0, values, 2, rest.length);
        // There are two placeholders for code and name plus one per extra value, so the customer
        // maker's (0, "A") makes four for its four columns; table and column names are joined into
        // the SQL as given.
        exec("INSERT INTO " + table + " (" + columns + ", CreatedID, CreatedDate) VALUES (?, ?"
                + ", ?".repeat(rest.length) + ", 'admin1', NOW())", values);
        return new String[] { code, code };
    }

    /**
     * Receives 5 of a new item, then sets Amount to 50 with PaidAmount 0 directly in the table.
     */
    private static Receiving received() {
        Receiving receiving = receive(item(unique("L"), 1, 2), 5, 10, null);
        exec("UPDATE receiving SET Amount = 50, PaidAmount = 0 WHERE ReceivingID = ?", receiving.getReceivingID());
        return receiving;
    }

    /** A DR line of the receiving's item in a summary of that status; returns {item, number}. */
    private static String[] sold(char status) {
        Receiving receiving = received();
        String number = unique("DR");
        // The summary is dated today at SM with customer C-0000, and its single line draws 1 unit
        // from a fresh receiving; the status char is bound as a one-character string.
        exec("INSERT INTO withdrawalsummary (WithdrawalNo, SiteCode, DocumentDate, TypeCode, EWT, Status, CustomerCode, CreatedID, CreatedDate)"
                + " VALUES (?, 'SM', CURDATE(), 'DR', 0, ?, 'C-0000', 'admin1', NOW())", number, String.valueOf(status));
        exec("INSERT INTO withdrawal (WithdrawalNo, ItemCode, ReceivingID, ReceivedQuantity, PaidAmount, Status, CreatedID, CreatedDate)"
                + " VALUES (?, ?, ?, 1, 0, 'N', 'admin1', NOW())", number, receiving.getItemCode().getItemCode(), receiving.getReceivingID());
        return new String[] { receiving.getItemCode().getItemDesc(), number };
    }

    /** For each type, a maker of a row its list shows: {text that picks it, its key}. */
    private static Map<LookupType, Supplier<String[]>> makers() {
        // An EnumMap iterates in the enum's order, so the types are checked in a fixed sequence;
        // each supplier runs only when the test calls it, and each call makes a new row.
        Map<LookupType, Supplier<String[]>> makers = new EnumMap<>(LookupType.class);
        // The three transaction types share one maker, but each call inserts its own
        // transactiontype row.
        for (LookupType type : Arrays.asList(LookupType.AdjustmentType, LookupType.ReceivingType, LookupType.WithdrawalType))
            makers.put(type, () -> master("transactiontype", "TypeCode, TypeDesc, Status", "A"));
        makers.put(LookupType.Area, () -> master("area", "AreaCode, AreaName, Status", "A"));
        makers.put(LookupType.Bank, () -> master("bank", "BankCode, BankName, Status", "A"));
        makers.put(LookupType.Category, () -> master("category", "CategoryCode, CategoryName, Status", "A"));
        makers.put(LookupType.Customer, () -> master("customer", "CustomerCode, CustomerName, NumberOfDays, Status", 0, "A"));
        makers.put(LookupType.Department, () -> master("department", "DepartmentCode, DepartmentName, Status", "A"));
        makers.put(LookupType.Discount, () -> master("discount", "DiscountCode, DiscountName, Status", "A"));
        makers.put(LookupType.Itemgroup, () -> master("itemgroup", "ItemGroupCode, ItemGroupDesc, Inventory, WithSerial, Status", 2, false, "A"));
        makers.put(LookupType.Salesman, () -> master("salesman", "SalesManCode, SalesManName, Status", "A"));
        makers.put(LookupType.Section, () -> master("section", "SectionCode, SectionName, Status", "A"));
        // The series row takes LastSeries 0 and SeriesLength 5, and this insert gives it no Status
        // column.
        makers.put(LookupType.Series, () -> master("series", "SeriesCode, SeriesDesc, LastSeries, SeriesLength", 0, 5));
        makers.put(LookupType.Shipper, () -> master("shipper", "ShipperCode, ShipperName, Status", "A"));
        makers.put(LookupType.Site, () -> master("site", "SiteCode, SiteName, Status", "A"));
        makers.put(LookupType.Supplier, () -> master("supplier", "SupplierCode, SupplierName, Vatable, Status", false, "A"));
        makers.put(LookupType.Terms, () -> master("terms", "TermCode, TermName, Status", "A"));
        makers.put(LookupType.Unitofmeasure, () -> master("unitofmeasure", "UnitOfMeasureCode, UnitOfMeasureDesc, Status", "A"));
        makers.put(LookupType.User, () -> master("user", "UserCode, UserName, Status", "A"));
        makers.put(LookupType.Usergroup, () -> master("usergroup", "GroupCode, GroupName, Status", "A"));
        makers.put(LookupType.Vehicle, () -> master("vehicle", "VehicleCode, VehicleName, Status", "A"));
        makers.put(LookupType.Item, () -> {
            Item item = item(unique("L"), 1, 2);
            return new String[] { item.getItemCode(), item.getItemCode() };
        });
        // A receiving is chosen by its item's description but keyed by its ReceivingID.
        makers.put(LookupType.Receiving, () -> {
            Receiving receiving = received();
            return new String[] { receiving.getItemCode().getItemDesc(), receiving.getReceivingID().toString() };
        });
        for (LookupType type : Arrays.asList(LookupType.Receivingsummary, LookupType.ReceivingForPayment))
            makers.put(type, () -> {
                String number = received().getReceivingNo().getReceivingNo();
                return new String[] { number, number };
            });
        makers.put(LookupType.Purchasing, () -> {
            Item item = item(unique("L"), 1, 2);
            exec("INSERT INTO purchasing (ItemCode, OrderQuantity, ReceivedQuantity, CreatedID, CreatedDate) VALUES (?, 5, 1, 'admin1', NOW())", item.getItemCode());
            // The item is new, so its purchasing row is the only one and sql's first row is that
            // row's ID.
            return new String[] { item.getItemDesc(), sql("SELECT PurchasingID FROM purchasing WHERE ItemCode = ?", item.getItemCode()).toString() };
        });
        makers.put(LookupType.Transfer, () -> {
            Item item = item(unique("L"), 1, 2);
            String number = unique("TR");
            exec("INSERT INTO transfersummary (TransferNo, SiteCode1, SiteCode2, TransferDate, Status) VALUES (?, 'SM', 'SM', NOW(), 'A')", number);
            exec("INSERT INTO transfer (TransferNo, ItemCode, Quantity, CreatedID, CreatedDate) VALUES (?, ?, 1, 'admin1', NOW())", number, item.getItemCode());
            // The transfer number is new, so its single transfer line gives the key.
            return new String[] { item.getItemDesc(), sql("SELECT TransferID FROM transfer WHERE TransferNo = ?", number).toString() };
        });
        // A withdrawal line is chosen by its item's description and keyed by the WithdrawalID
        // found through the new withdrawal number.
        makers.put(LookupType.Withdrawal, () -> {
            String[] sale = sold('N');
            return new String[] { sale[0], sql("SELECT WithdrawalID FROM withdrawal WHERE WithdrawalNo = ?", sale[1]).toString() };
        });
        makers.put(LookupType.Withdrawalsummary, () -> {
            String number = sold('N')[1];
            return new String[] { number, number };
        });
        // PickAndPack gets a summary in status A, where Withdrawalsummary gets N; both are keyed
        // by the withdrawal number.
        makers.put(LookupType.PickAndPack, () -> {
            String number = sold('A')[1];
            return new String[] { number, number };
        });
        return makers;
    }

    /**
     * Runs the action on the event thread and waits; the checked exceptions of invokeAndWait are
     * rethrown unchecked so lambdas and method references can call this.
     */
    private static void edt(Runnable action) {
        try {
            SwingUtilities.invokeAndWait(action);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private static BaseLookup lookup(LookupType type) {
        BaseLookup lookup = new BaseLookup();
        lookup.setLookupType(type);
        lookup.setEntityManager(login());
        return lookup;
    }

    /**
     * Searches depth-first for a JTextField holding exactly the text; && binds before ||, so any
     * other container is searched inside.
     */
    private static boolean shows(Container root, String text) {
        for (Component c : root.getComponents())
            if (c instanceof JTextField && text.equals(((JTextField) c).getText())
                    || c instanceof Container && shows((Container) c, text))
                return true;
        return false;
    }

    @Test
    public void selectSetsTheChosenEntityAndViewShowsItInItsPanel() {
        Map<LookupType, Supplier<String[]>> makers = makers();
        // The 30 makers are the three transaction types, eighteen code-and-name masters, Item,
        // Receiving, the two receiving-number types, Purchasing, Transfer, Withdrawal,
        // Withdrawalsummary and PickAndPack.
        assertEquals(30, makers.size());
        for (Map.Entry<LookupType, Supplier<String[]>> entry : makers.entrySet()) {
            LookupType type = entry.getKey();
            errors.checkSucceeds(() -> {
                // The row is made inside checkSucceeds, so a failing insert is recorded against
                // this type.
                String[] row = entry.getValue().get();
                BaseLookup lookup = lookup(type);
                // The answer thread is set up before the click because edt waits until doClick
                // returns; it chooses the row's text, then closes the dialog.
                Thread answer = answer(choose(row[0]).andThen(JDialog::dispose));
                edt(lookup::doClick);
                answer.join();
                BaseEntity entity = (BaseEntity) lookup.getEntity();
                assertNotNull(type + " chose nothing", entity);
                // The key's string must equal the maker's key, and the lookup's own text field
                // must show the entity's toString.
                assertEquals(type.toString(), row[1], entity.getPrimarykey().toString());
                assertEquals(type.toString(), entity.toString(), ((JTextField) find(lookup, "textField")).getText());
                if (VIEWED.contains(type)) {
                    // With the lookup disabled, the click is expected to open a dialog whose first
                    // component is a BasePanel holding the same entity instance and a text field
                    // showing its key.
                    lookup.setEnabled(false);
                    // A one-element array lets the lambda on the answer thread hand its result
                    // back.
                    boolean[] seen = new boolean[1];
                    answer = answer(dialog -> {
                        BasePanel panel = (BasePanel) dialog.getContentPane().getComponent(0);
                        seen[0] = panel.getEntity() == entity && shows(panel, row[1]);
                        dialog.dispose();
                    });
                    edt(lookup::doClick);
                    answer.join();
                    assertTrue(type + " view", seen[0]);
                }
                return null;
            });
        }
    }

    @Test
    public void receivingListOfACustomerHoldsOnlyItsReceivings() {
        // Two receivings exist and only the first is moved to a new customer, so that customer's
        // list must hold exactly one row.
        Receiving own = received();
        received();
        String customer = master("customer", "CustomerCode, CustomerName, NumberOfDays, Status", 0, "A")[0];
        exec("UPDATE receiving SET CustomerCode = ? WHERE ReceivingID = ?", customer, own.getReceivingID());
        ReceivingDialog dialog = new ReceivingDialog(null, "SM", customer, null, login());
        dialog.loadData();
        assertEquals(1, dialog.table.getRowCount());
        // Column 0 holds the ReceivingID.
        assertEquals(own.getReceivingID(), dialog.table.getValueAt(0, 0));
        dialog.dispose();
    }

    @Test
    public void typedTermsJoinedByAmpersandFilterTheListAndEscapeChoosesNothing() throws Exception {
        String tag = unique("A");
        // The tag keeps other areas out of the list; the third name holds an unmatched bracket.
        String[] names = { tag + " north red", tag + " north blue", tag + " south (red" };
        for (String name : names)
            exec("INSERT INTO area (AreaCode, AreaName, Status, CreatedID, CreatedDate) VALUES (?, ?, 'A', 'admin1', NOW())", unique("L"), name);
        BaseLookup lookup = lookup(LookupType.Area);
        // Each text is split at &. (red matches only the south name, so a bracket is not read as a
        // pattern. NORTH matches both north names, so case is ignored. north and red together
        // match only the first name.
        String[] texts = { tag + "&(red", tag + "&NORTH", tag + "&north&red" };
        int[] shown = new int[texts.length];
        Thread answer = answer(dialog -> {
            try {
                JTextField field = find(dialog, "textField");
                JTable table = table(dialog);
                for (int i = 0; i < texts.length; i++) {
                    field.setText(texts[i]);
                    // The test relies on this key release to make the dialog refilter before the
                    // row count is read.
                    field.dispatchEvent(new KeyEvent(field, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_D, 'd'));
                    shown[i] = table.getRowCount();
                }
                // Enter then chooses from the single row left by the last filter, which is why
                // names[0] is expected.
                field.dispatchEvent(new KeyEvent(field, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ENTER, '\n'));
            } finally {
                // Disposing in finally lets doClick return even if a step throws.
                dialog.dispose();
            }
        });
        edt(lookup::doClick);
        answer.join();
        assertEquals("a bracket is plain text", 1, shown[0]);
        assertEquals(2, shown[1]);
        assertEquals(1, shown[2]);
        assertEquals(names[0], lookup.getEntity().toString());

        // Escape on the table must leave the lookup with no entity, clearing the choice made
        // above.
        answer = answer(dialog -> table(dialog).dispatchEvent(
                new KeyEvent(table(dialog), KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ESCAPE, KeyEvent.CHAR_UNDEFINED)));
        edt(lookup::doClick);
        answer.join();
        assertNull(lookup.getEntity());
    }
}

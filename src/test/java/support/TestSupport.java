package support;

import common.LoginInfo;
import entity.Item;
import entity.Itemgroup;
import entity.Receiving;
import entity.Receivingsummary;
import entity.Site;
import entity.Transactiontype;
import entity.Unitofmeasure;
import entity.User;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.util.Date;
import java.util.function.Consumer;

import javax.persistence.EntityManager;
import javax.persistence.Persistence;
import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

/**
 * Shared by the tests: the login, rows the jobs need, finding named components, and answering the
 * modal dialogs a job opens as a user would.
 */
public class TestSupport {

    private static EntityManager entityManager;
    private static int counter;

    /** Logs in admin1 through LoginInfo.setUser, as MainMDI does, once per run. */
    public static EntityManager login() {
        if (entityManager == null) {
            entityManager = Persistence.createEntityManagerFactory("PU").createEntityManager();
            LoginInfo.setUser(entityManager.find(User.class, "admin1"), entityManager);
            LoginInfo.setEntityManager(entityManager);
        }
        return entityManager;
    }

    /** A code no other test row has. */
    public static String unique(String prefix) {
        return prefix + Long.toString(java.lang.System.nanoTime() % 100000000L, 36) + (counter++);
    }

    /** Persists an item of group GEN, unit PCS, with the given cost and selling price. */
    public static Item item(String desc, double cost, double sellingPrice) {
        EntityManager em = login();
        em.getTransaction().begin();
        Item item = new Item();
        item.setItemCode(unique("T"));
        item.setItemGroupCode(em.find(Itemgroup.class, "GEN"));
        item.setItemDesc(desc);
        item.setBuyUnit(em.find(Unitofmeasure.class, "PCS"));
        item.setUseUnit(em.find(Unitofmeasure.class, "PCS"));
        item.setStatus('A');
        item.setConversion(1d);
        item.setCost(cost);
        item.setSellingPrice(sellingPrice);
        em.persist(item);
        em.getTransaction().commit();
        return item;
    }

    /** Receives quantity of the item at site SM in an approved receiving of the given type. */
    public static Receiving receive(Item item, double quantity, double price, String batchNo) {
        EntityManager em = login();
        em.getTransaction().begin();
        Transactiontype type = em.find(Transactiontype.class, "RR");
        if (type == null) {
            type = new Transactiontype();
            type.setTypeCode("RR");
            type.setTypeDesc("Receiving Report");
            type.setSeriesCode("RR");
            type.setStatus('A');
            em.persist(type);
        }
        Receivingsummary summary = new Receivingsummary();
        summary.setReceivingNo(unique("RR"));
        summary.setSiteCode(em.find(Site.class, "SM"));
        summary.setTypeCode(type);
        summary.setActualReceivedDate(new Date());
        summary.setStatus('A');
        Receiving receiving = new Receiving();
        receiving.setReceivingNo(summary);
        receiving.setItemCode(em.find(Item.class, item.getItemCode()));
        receiving.setReceivedQuantity(quantity);
        receiving.setConvertedQuantity(quantity);
        receiving.setIssuedQuantity(0d);
        receiving.setReturnQuantity(0d);
        receiving.setPrice(price);
        receiving.setBatchNo(batchNo);
        summary.getReceivingList().add(receiving);
        em.persist(summary);
        em.persist(receiving);
        em.getTransaction().commit();
        return receiving;
    }

    /** The component of that name under root (a form, a panel or a dialog). */
    @SuppressWarnings("unchecked")
    public static <T extends Component> T find(Container root, String name) {
        for (Component c : root.getComponents()) {
            if (name.equals(c.getName()))
                return (T) c;
            if (c instanceof Container) {
                T found = find((Container) c, name);
                if (found != null)
                    return found;
            }
        }
        return null;
    }

    /** The first button under root whose text is that text. */
    public static AbstractButton button(Container root, String text) {
        for (Component c : root.getComponents()) {
            if (c instanceof AbstractButton && text.equals(((AbstractButton) c).getText()))
                return (AbstractButton) c;
            if (c instanceof Container) {
                AbstractButton found = button((Container) c, text);
                if (found != null)
                    return found;
            }
        }
        return null;
    }

    /**
     * Answers the next modal dialog that shows, on the event thread, while the caller's thread is
     * blocked in it. Returns the thread; join it to be sure the dialog was answered.
     */
    public static Thread answer(Consumer<JDialog> action) {
        Thread thread = new Thread(() -> {
            long end = java.lang.System.currentTimeMillis() + 20000;
            while (java.lang.System.currentTimeMillis() < end) {
                for (Window w : Window.getWindows()) {
                    if (w instanceof JDialog && w.isShowing() && ((JDialog) w).isModal()) {
                        try {
                            Thread.sleep(300);
                            SwingUtilities.invokeAndWait(() -> action.accept((JDialog) w));
                        } catch (Exception e) {
                            throw new RuntimeException(e);
                        }
                        return;
                    }
                }
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    return;
                }
            }
        });
        thread.setDaemon(true);
        thread.start();
        return thread;
    }

    /** Presses the button with that text ("Yes", "OK", ...) of a message or confirmation. */
    public static Consumer<JDialog> press(String text) {
        return dialog -> button(dialog, text).doClick();
    }

    /** Selects the rows of a lookup list whose cells contain the text, then presses Enter. */
    public static Consumer<JDialog> choose(String text) {
        return dialog -> {
            JTable table = table(dialog);
            table.clearSelection();
            for (int row = 0; row < table.getRowCount(); row++)
                for (int col = 0; col < table.getColumnCount(); col++)
                    if (String.valueOf(table.getValueAt(row, col)).contains(text))
                        table.addRowSelectionInterval(row, row);
            table.dispatchEvent(new KeyEvent(table, KeyEvent.KEY_PRESSED, java.lang.System.currentTimeMillis(), 0,
                    KeyEvent.VK_ENTER, KeyEvent.CHAR_UNDEFINED));
        };
    }

    /** The first table under root. */
    public static JTable table(Container root) {
        for (Component c : root.getComponents()) {
            if (c instanceof JTable)
                return (JTable) c;
            if (c instanceof Container) {
                JTable found = table((Container) c);
                if (found != null)
                    return found;
            }
        }
        return null;
    }
}

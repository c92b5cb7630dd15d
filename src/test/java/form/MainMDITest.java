/*
 * Drives the main window end to end: logging in through the startup dialog, falling back to the
 * user's own site when the system row is missing, and opening a form from each menu item. The
 * tests change the static LoginInfo state, so tearDown disposes any window the test got hold of
 * and logs back in as admin1 with a fresh EntityManager for the tests that follow. Dialogs are
 * handled by threads from TestSupport.answer, each given a handler that reads or fills the dialog
 * and closes it. Joining each thread before starting the next keeps the handlers in the order
 * MainMDI shows its dialogs.
 */
package form;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import common.LoginInfo;
import entity.Itemgroup;
import entity.Site;
import entity.User;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import javax.persistence.EntityManager;
import javax.swing.JDesktopPane;
import javax.swing.JDialog;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

import support.TestSupport;

public class MainMDITest {

    /**
     * The window under test, set either by the menu test or by finding the shown MainMDI after a
     * login; tearDown disposes it.
     */
    private MainMDI mainMDI;

    @After
    public void tearDown() throws Exception {
        // invokeAndWait returns only after dispose has run on the event thread, so the next test
        // never starts with this window still open.
        if (mainMDI != null)
            SwingUtilities.invokeAndWait(mainMDI::dispose);
        // back to the shared login the other tests use
        EntityManager em = TestSupport.login();
        // The login test clears these fields by reflection, so without this reset later tests
        // would find no user or EntityManager in LoginInfo.
        LoginInfo.setUser(em.find(User.class, "admin1"), em);
        LoginInfo.setEntityManager(em);
    }

    /**
     * Depth-first search of the component tree that returns the first match in child order,
     * descending into each container before its later siblings, or null when nothing matches; with
     * exact set, only that very class matches, not subclasses.
     */
    private static <T extends Component> T first(Container root, Class<T> type, boolean exact) {
        for (Component c : root.getComponents()) {
            if (exact ? c.getClass() == type : type.isInstance(c))
                return type.cast(c);
            if (c instanceof Container) {
                T found = first((Container) c, type, exact);
                if (found != null)
                    return found;
            }
        }
        return null;
    }

    /** Types the user code and password into the login dialog and presses OK. */
    private static Consumer<JDialog> login(String userCode, String password) {
        // Exact matching keeps the password field from being taken as the user code field, since
        // JPasswordField is also a JTextField.
        return dialog -> {
            first(dialog, JTextField.class, true).setText(userCode);
            first(dialog, JPasswordField.class, true).setText(password);
            TestSupport.press("OK").accept(dialog);
        };
    }

    @Test
    public void wrongPasswordIsRefusedThenTheUserGetsIn() throws Exception {
        // Clears every named LoginInfo static field so main starts as on a fresh launch;
        // getDeclaredField throws if one of these names is not a field.
        for (String field : new String[]{"user", "site", "menus", "siteList", "brandList", "categoryList", "itemgroupList", "entityManager"}) {
            java.lang.reflect.Field f = LoginInfo.class.getDeclaredField(field);
            f.setAccessible(true);
            f.set(null, null);
        }
        List<Object> seen = new ArrayList<>();
        // The handler is set up before main runs so that the login dialog main opens gets a wrong
        // password typed into it.
        Thread answer = TestSupport.answer(login("admin1", "wrong"));
        MainMDI.main(new String[0]);
        answer.join();
        // The next dialog is the refusal message; its text and the user LoginInfo holds at that
        // moment are recorded, showing the failed attempt set no user.
        answer = TestSupport.answer(dialog -> {
            seen.add(first(dialog, JOptionPane.class, false).getMessage());
            seen.add(LoginInfo.getUser());
            TestSupport.press("OK").accept(dialog);
        });
        answer.join();
        // The login is asked again; this time the right password goes in, and andThen records that
        // the dialog came back.
        answer = TestSupport.answer(login("admin1", "admin1").andThen(dialog -> seen.add("asked again")));
        answer.join();
        assertEquals("Invalid user code or password.", seen.get(0));
        assertNull(seen.get(1));
        assertEquals("asked again", seen.get(2));

        // Polls every 100 ms for up to 20 seconds for a showing MainMDI, because main gives the
        // test no reference to the window it builds.
        for (long end = System.currentTimeMillis() + 20000; mainMDI == null && System.currentTimeMillis() < end; Thread.sleep(100))
            for (Window w : Window.getWindows())
                if (w instanceof MainMDI && w.isShowing())
                    mainMDI = (MainMDI) w;
        assertNotNull(mainMDI);
        assertEquals("admin1", LoginInfo.getUser().getUserCode());
        assertNotNull(LoginInfo.getEntityManager());
        // These values come from admin1's rows in the test data: Print is granted, Approve is not,
        // and the site is SM.
        assertTrue(LoginInfo.hasRights("Sales Order - Print"));
        assertFalse(LoginInfo.hasRights("Sales Order - Approve"));
        assertEquals("SM", LoginInfo.getSite().getSiteCode());
        assertTrue(LoginInfo.getSiteList().contains(new Site("SM")));
        assertTrue(LoginInfo.getItemgroupList().contains(LoginInfo.getEntityManager().find(Itemgroup.class, "GEN")));
        assertNotNull(LoginInfo.getBrandList());
        assertNotNull(LoginInfo.getCategoryList());
    }

    @Test
    public void withoutTheSystemRowTheUsersOwnSiteIsTheSite() {
        EntityManager em = TestSupport.login();
        // Moving the system row from key 1 to key 0 hides it, so the test expects setUser to use
        // the user's own site; the finally block moves it back even when the assertion fails.
        String move = "UPDATE system SET PrimaryKey = ? WHERE PrimaryKey = ?";
        em.getTransaction().begin();
        em.createNativeQuery(move).setParameter(1, 0).setParameter(2, 1).executeUpdate();
        em.getTransaction().commit();
        try {
            User user = em.find(User.class, "admin1");
            LoginInfo.setUser(user, em);
            assertEquals(user.getSiteCode(), LoginInfo.getSite());
        } finally {
            em.getTransaction().begin();
            em.createNativeQuery(move).setParameter(1, 1).setParameter(2, 0).executeUpdate();
            em.getTransaction().commit();
        }
    }

    @Test
    public void everyMenuItemOpensItsForm() throws Exception {
        TestSupport.login();
        // The window is built and shown on the event thread, and invokeAndWait makes sure the menu
        // bar exists before the loop reads it.
        SwingUtilities.invokeAndWait(() -> {
            mainMDI = new MainMDI();
            mainMDI.setVisible(true);
        });
        JDesktopPane desktop = first(mainMDI.getContentPane(), JDesktopPane.class, false);
        List<String> errors = new ArrayList<>();
        int items = 0;
        for (int m = 0; m < mainMDI.getJMenuBar().getMenuCount(); m++) {
            JMenu menu = mainMDI.getJMenuBar().getMenu(m);
            for (int i = 0; i < menu.getItemCount(); i++, items++) {
                JMenuItem item = menu.getItem(i);
                // Any dialog that appears during a click counts as an error: its message, or its
                // title when it has no option pane, is recorded and the dialog disposed so the
                // click can return.
                Thread answer = TestSupport.answer(dialog -> {
                    JOptionPane pane = first(dialog, JOptionPane.class, false);
                    errors.add(item.getText() + ": " + (pane == null ? dialog.getTitle() : pane.getMessage()));
                    dialog.dispose();
                });
                SwingUtilities.invokeAndWait(item::doClick);
                // The handler thread for this item is interrupted before the next item gets its
                // own.
                answer.interrupt();
                boolean open = false;
                for (JInternalFrame frame : desktop.getAllFrames())
                    open |= frame.getTitle().equals(item.getText()) && frame.isVisible();
                assertTrue(item.getText(), open);
            }
        }
        // Ten items across all menus and ten frames afterwards means each click opened its own
        // frame.
        assertEquals(10, items);
        assertEquals(10, desktop.getAllFrames().length);
        assertEquals(new ArrayList<>(), errors);
    }
}

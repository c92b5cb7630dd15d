/*
 * Logs the user in, then shows the main window, whose menus open forms on a desktop pane. main
 * runs login on the Swing event thread with an EntityManager from persistence unit "PU". login
 * stores the matching user and that EntityManager in LoginInfo, and only then is the frame built,
 * so its title can read the site from LoginInfo. Each menu item holds a Supplier that openForm
 * turns into a titled, shown and loaded form.
 */
package form;

import common.LoginInfo;
import entity.User;
import form.master.ItemMaster;
import form.report.BranchInventory;
import form.report.DayInventory;
import form.report.DayInventory1;
import form.transaction.PaymentDetailsEntry;
import form.transaction.SalesOrderEntry;

import java.awt.GridLayout;
import java.util.List;
import java.util.function.Supplier;

import javax.persistence.EntityManager;
import javax.persistence.Persistence;
import javax.persistence.TypedQuery;
import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Main window: each menu item opens its form as an internal frame titled with the item's text.
 */
public class MainMDI extends JFrame {

    private JDesktopPane desktopPane;

    public MainMDI() {
        initComponents();
    }

    private void initComponents() {
        desktopPane = new JDesktopPane();
        JMenuBar menuBar = new JMenuBar();
        JMenu masterMenu = new JMenu("Master");
        JMenu transactionMenu = new JMenu("Transaction");
        JMenu reportMenu = new JMenu("Report");

        // Closing the main window ends the program, along with any forms still open.
        setDefaultCloseOperation(EXIT_ON_CLOSE);
        setTitle("ERP - " + LoginInfo.getSite());

        addMenuItem(masterMenu, "Item Master", ItemMaster::new);
        // These three items open the same SalesOrderEntry class, told apart only by the
        // FormFunction passed in; the payment items below do the same with PaymentDetailsEntry.
        addMenuItem(transactionMenu, "Sales Order", () -> new SalesOrderEntry(SalesOrderEntry.FormFunction.Sales));
        addMenuItem(transactionMenu, "Job Order", () -> new SalesOrderEntry(SalesOrderEntry.FormFunction.Service));
        addMenuItem(transactionMenu, "Job Order Accounting", () -> new SalesOrderEntry(SalesOrderEntry.FormFunction.ServiceAcctg));
        addMenuItem(transactionMenu, "Payments", () -> new PaymentDetailsEntry(PaymentDetailsEntry.FormFunction.NORMAL));
        addMenuItem(transactionMenu, "Charge Payments", () -> new PaymentDetailsEntry(PaymentDetailsEntry.FormFunction.CHARGE));
        addMenuItem(transactionMenu, "All Payments", () -> new PaymentDetailsEntry(PaymentDetailsEntry.FormFunction.ALL));
        addMenuItem(reportMenu, "Day Inventory", DayInventory::new);
        addMenuItem(reportMenu, "Daily Inventory Movement", DayInventory1::new);
        addMenuItem(reportMenu, "Branch Inventory", BranchInventory::new);

        menuBar.add(masterMenu);
        menuBar.add(transactionMenu);
        menuBar.add(reportMenu);
        setJMenuBar(menuBar);
        getContentPane().add(desktopPane);
        // Fills the usable screen area, taskbars excluded, before main also maximizes the frame.
        setBounds(java.awt.GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds());
    }

    private void addMenuItem(JMenu menu, String text, Supplier<BaseForm> form) {
        JMenuItem menuItem = new JMenuItem(text);
        // form.get() runs on every click, so each click opens a fresh form, even while one with
        // the same title is already open.
        menuItem.addActionListener(evt -> openForm(form.get(), text));
        menu.add(menuItem);
    }

    /**
     * formLoad runs last, once the form is on the desktop and visible.
     */
    void openForm(BaseForm form, String title) {
        form.setTitle(title);
        desktopPane.add(form);
        form.setVisible(true);
        form.formLoad();
    }

    /**
     * Asks for user code and password until they match a user; Cancel exits.
     */
    private static boolean login(EntityManager entityManager) {
        JTextField userCodeField = new JTextField(15);
        JPasswordField passwordField = new JPasswordField(15);
        JPanel panel = new JPanel(new GridLayout(2, 2, 5, 5));
        panel.add(new JLabel("User Code"));
        panel.add(userCodeField);
        panel.add(new JLabel("Password"));
        panel.add(passwordField);
        // The same panel is shown each round, so a code typed earlier stays filled in; Cancel or
        // closing the dialog leaves the loop and returns false.
        while (JOptionPane.showConfirmDialog(null, panel, "Login", JOptionPane.OK_CANCEL_OPTION,
                JOptionPane.PLAIN_MESSAGE) == JOptionPane.OK_OPTION) {
            TypedQuery<User> query = entityManager.createQuery("SELECT u FROM User u WHERE u.userCode = :userCode AND u.password = :password", User.class);
            // Only the user code is trimmed; the password is compared exactly as typed.
            query.setParameter("userCode", userCodeField.getText().trim());
            query.setParameter("password", new String(passwordField.getPassword()));
            List<User> users = query.getResultList();
            if (!users.isEmpty()) {
                // When several users match, the first in result order is logged in.
                LoginInfo.setUser(users.get(0), entityManager);
                LoginInfo.setEntityManager(entityManager);
                return true;
            }
            JOptionPane.showMessageDialog(null, "Invalid user code or password.");
            passwordField.setText("");
        }
        return false;
    }

    public static void main(String args[]) {
        SwingUtilities.invokeLater(() -> {
            // The factory is not kept; only its EntityManager lives on, in LoginInfo after a
            // successful login.
            if (!login(Persistence.createEntityManagerFactory("PU").createEntityManager())) {
                System.exit(0);
            }
            MainMDI mainMDI = new MainMDI();
            mainMDI.setExtendedState(MAXIMIZED_BOTH);
            mainMDI.setVisible(true);
        });
    }
}

/*
 * Shows recorded payments against orders in a table and lets a cashier edit, clear, add and print
 * them. The reload handler builds a native SQL query that joins payments with their order summary,
 * order lines, receiving, item and customer rows, groups it by payment, and loads the result into
 * resultSetTable. Selecting a row loads that Paymentdetails through the shared EntityManager into
 * the panel and entityContainer, and a property listener copies later entity changes back into the
 * selected row. Edit, delete and "Add Other Payment" all open a transaction through
 * performEdit(EntityManager, JTable); save commits it through performSave, and cancel rolls it
 * back, so a row must be selected before any of these run.
 */
package form.transaction;

import com.toedter.calendar.JDateChooser;

import common.ReportLoader;

import control.ResultSetTable;

import converter.PaymentTypeConverter;

import entity.BaseEntity;
import entity.Paymentdetails;
import entity.Withdrawalsummary;

import form.BaseForm;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.Beans;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.Persistence;
import javax.persistence.PessimisticLockException;
import javax.persistence.Query;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

import org.jdesktop.observablecollections.ObservableCollections;

import panel.EntityContainer;
import panel.PaymentDetailsPanel;

/**
 * Transaction form for payments; the inherited setters in the constructor hand it the list, entity
 * class, EntityManager and buttons before the first reload.
 */
public class PaymentDetailsEntry extends BaseTransaction {

    /**
     * One manager serves every handler, so the transaction begun in performEdit is the same one
     * that save, delete and add-payment commit or that cancel rolls back.
     */
    private EntityManager entityManager;
    
    private JButton addWTaxButton;
    private JButton cancelButton;
    private JDateChooser dateFilter;
    private JButton deleteButton;
    private JButton editButton;
    /**
     * Holds the payment of the selected table row; the selection listener replaces it, and it is
     * null when no row is selected, which every handler reading it relies on.
     */
    private EntityContainer entityContainer;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JScrollPane jScrollPane2;
    private PaymentDetailsPanel paymentDetailsPanel;
    /**
     * Starts empty because its query can never match; the table rows come from the native query in
     * the reload handler, not from this list.
     */
    private List<Paymentdetails> paymentdetailsList;
    private Query paymentdetailsQuery;
    private JButton printDRButton;
    private JButton printDailySales;
    private JButton printDailySalesDetailed;
    private JButton reloadButton;
    /**
     * Column positions are fixed by the SELECT order in the reload handler (0 id, 4 payment date,
     * 5 document #, 6 type, 7 check no, 8 description, 9 check date, 10 to 12 amounts); the
     * renderers and updateTableModel address columns by these indices.
     */
    private ResultSetTable resultSetTable;
    private JButton saveButton;
    private JTextField searchField;
    /**
     * Read only in performEdit, where it decides whether an edited payment keeps its payment date.
     */
    private final FormFunction formFunction;

    /**
     * Fields must exist before they are handed to the base setters, so initComponents runs first;
     * the listener is attached after the first load.
     */
    public PaymentDetailsEntry(FormFunction formFunction) {
        this.formFunction = formFunction;
        initComponents();
        setBaseList(paymentdetailsList);
        setBaseClass(Paymentdetails.class);
        setBaseEntityManager(entityManager);
        setBaseSaveButton(saveButton);
        setBaseCancelButton(cancelButton);
        setBaseEditButton(editButton);
        setBaseDeleteButton(deleteButton);
        setBasePrintButton(printDRButton);
        setBasePrintButton(printDailySales);
        setBasePrintButton(printDailySalesDetailed);
        addBaseEditableOnAdd(paymentDetailsPanel.getBaseEditableOnAdd());
        addBaseEditableAlways(paymentDetailsPanel.getBaseEditableAlways());
        if (formFunction == FormFunction.ALL) {
        }
        // Fills the table once at startup; the handler ignores its event argument, so null is
        // accepted.
        reloadButtonActionPerformed(null);
        addListener();
    }

    /**
     * Of these values only NORMAL changes behaviour: performEdit keeps an existing payment date
     * just for NORMAL forms.
     */
    public enum FormFunction {

        NORMAL, CHARGE, ALL
    }

    /**
     * When Beans.isDesignTime() is true, persistence is skipped and the list is an empty immutable
     * list, so a GUI builder can render the form without a database.
     */
    private void initComponents() {

        entityManager = Beans.isDesignTime() ? null : Persistence.createEntityManagerFactory("PU").createEntityManager();
        // The condition 0 = 1 never holds, so the result list is empty but still an observable
        // list the base class can hold.
        paymentdetailsQuery = Beans.isDesignTime() ? null : entityManager.createQuery("SELECT p FROM Paymentdetails p WHERE 0 = 1");
        paymentdetailsList = Beans.isDesignTime() ? Collections.emptyList() : ObservableCollections.observableList(paymentdetailsQuery.getResultList());
        entityContainer = new EntityContainer();
        saveButton = new JButton();
        editButton = new JButton();
        cancelButton = new JButton();
        paymentDetailsPanel = new PaymentDetailsPanel();
        printDRButton = new JButton();
        printDailySales = new JButton();
        reloadButton = new JButton();
        deleteButton = new JButton();
        dateFilter = new JDateChooser();
        jLabel1 = new JLabel();
        printDailySalesDetailed = new JButton();
        addWTaxButton = new JButton();
        searchField = new JTextField();
        jLabel2 = new JLabel();
        jScrollPane2 = new JScrollPane();
        resultSetTable = new ResultSetTable();

        setResizable(true);
        setPreferredSize(new Dimension(1200, 600));

        saveButton.setMnemonic('S');
        saveButton.setText("Save");
        saveButton.setName("saveButton"); // NOI18N

        editButton.setMnemonic('E');
        editButton.setText("Edit");
        editButton.setName("editButton"); // NOI18N
        editButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                editButtonActionPerformed(evt);
            }
        });

        cancelButton.setMnemonic('C');
        cancelButton.setText("Cancel");
        cancelButton.setName("cancelButton"); // NOI18N

        paymentDetailsPanel.setName("paymentDetailsPanel"); // NOI18N

        printDRButton.setText("Print DR");
        printDRButton.setName("printDRButton"); // NOI18N
        printDRButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                printDRButtonActionPerformed(evt);
            }
        });

        printDailySales.setText("Print Daily Sales");
        printDailySales.setName("printDailySales"); // NOI18N
        printDailySales.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                printDailySalesActionPerformed(evt);
            }
        });

        reloadButton.setMnemonic('r');
        reloadButton.setText("Reload");
        reloadButton.setName("reloadButton"); // NOI18N
        reloadButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                reloadButtonActionPerformed(evt);
            }
        });

        deleteButton.setText("Delete");
        deleteButton.setName("deleteButton"); // NOI18N

        dateFilter.setDateFormatString(dateFormat);
        dateFilter.setName("dateFilter"); // NOI18N

        jLabel1.setText("Date:");
        jLabel1.setName("jLabel1"); // NOI18N

        printDailySalesDetailed.setText("Print Daily Sales Detailed");
        printDailySalesDetailed.setName("printDailySalesDetailed"); // NOI18N
        printDailySalesDetailed.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                printDailySalesDetailedActionPerformed(evt);
            }
        });

        addWTaxButton.setMnemonic('A');
        addWTaxButton.setText("Add Other Payment");
        addWTaxButton.setName("addWTaxButton"); // NOI18N
        addWTaxButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                addWTaxButtonActionPerformed(evt);
            }
        });

        searchField.setName("searchField"); // NOI18N

        jLabel2.setText("Search:");
        jLabel2.setName("jLabel2"); // NOI18N

        jScrollPane2.setName("jScrollPane2"); // NOI18N

        // Placeholder model that loadResultSet replaces on every reload.
        resultSetTable.setModel(new DefaultTableModel(
                new Object[][]{
            {null, null, null, null},
            {null, null, null, null},
            {null, null, null, null},
            {null, null, null, null}
        },
                new String[]{
            "Title 1", "Title 2", "Title 3", "Title 4"
        }));
        resultSetTable.setName("resultSetTable"); // NOI18N
        resultSetTable.setRowHeight(40);
        resultSetTable.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                resultSetTableMouseClicked(evt);
            }
        });
        resultSetTable.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                resultSetTablePropertyChange(evt);
            }
        });
        jScrollPane2.setViewportView(resultSetTable);

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                                        .addComponent(printDRButton)
                                        .addPreferredGap(ComponentPlacement.RELATED)
                                        .addComponent(printDailySales)
                                        .addPreferredGap(ComponentPlacement.RELATED)
                                        .addComponent(printDailySalesDetailed)
                                        .addPreferredGap(ComponentPlacement.RELATED, 488, Short.MAX_VALUE)
                                        .addComponent(addWTaxButton)
                                        .addPreferredGap(ComponentPlacement.RELATED)
                                        .addComponent(editButton)
                                        .addPreferredGap(ComponentPlacement.RELATED)
                                        .addComponent(deleteButton)
                                        .addPreferredGap(ComponentPlacement.RELATED)
                                        .addComponent(saveButton)
                                        .addPreferredGap(ComponentPlacement.RELATED)
                                        .addComponent(cancelButton))
                                .addComponent(paymentDetailsPanel, GroupLayout.DEFAULT_SIZE, 1217, Short.MAX_VALUE)
                                .addGroup(layout.createSequentialGroup()
                                        .addComponent(jLabel2)
                                        .addPreferredGap(ComponentPlacement.RELATED)
                                        .addComponent(searchField, GroupLayout.PREFERRED_SIZE, 400, GroupLayout.PREFERRED_SIZE)
                                        .addPreferredGap(ComponentPlacement.RELATED, 88, Short.MAX_VALUE)
                                        .addComponent(jLabel1)
                                        .addPreferredGap(ComponentPlacement.RELATED)
                                        .addComponent(dateFilter, GroupLayout.PREFERRED_SIZE, 279, GroupLayout.PREFERRED_SIZE)
                                        .addPreferredGap(ComponentPlacement.RELATED)
                                        .addComponent(reloadButton)
                                        .addGap(245, 245, 245))
                                .addComponent(jScrollPane2))
                        .addContainerGap())
                );
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(jLabel1)
                                        .addComponent(searchField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(jLabel2))
                                .addComponent(reloadButton)
                                .addComponent(dateFilter, GroupLayout.PREFERRED_SIZE, 31, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(jScrollPane2, GroupLayout.DEFAULT_SIZE, 384, Short.MAX_VALUE)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(paymentDetailsPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(saveButton)
                                .addComponent(editButton)
                                .addComponent(cancelButton)
                                .addComponent(printDRButton)
                                .addComponent(printDailySales)
                                .addComponent(deleteButton)
                                .addComponent(printDailySalesDetailed)
                                .addComponent(addWTaxButton))
                        .addContainerGap())
                );

        // Gives the date chooser, its label and the reload button the same height so the filter
        // row lines up.
        layout.linkSize(SwingConstants.VERTICAL, new Component[]{dateFilter, jLabel1, reloadButton});

        pack();
    }

    /**
     * Passes the chooser date as is, so it is null when no date has been picked.
     */
    private void printDailySalesActionPerformed(ActionEvent evt) {
        ReportLoader.showDailyCollection(dateFilter.getDate(), entityManager);
    }

    /**
     * Only a payment with a payment date prints; the order number of its linked summary is the
     * report key.
     */
    private void printDRButtonActionPerformed(ActionEvent evt) {
        // Uses the payment selected in the table.
        Paymentdetails pd = entityContainer.getPaymentdetails();
        if (pd.getPaymentDate() != null) {
            ReportLoader.printPullOut(pd.getWithdrawalNo().getWithdrawalNo(),
                    entityManager);
        } else {
            JOptionPane.showMessageDialog(this, "Not yet paid.");
        }
    }

    /**
     * Rebuilds the table from the database on each call: one row per payment, its order's lines
     * summed and its item text concatenated. The query uses MySQL functions (IFNULL, GROUP_CONCAT,
     * date()), and the SELECT order fixes the column indices used below and in updateTableModel.
     */
    private void reloadButtonActionPerformed(ActionEvent evt) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        StringBuilder sb = new StringBuilder();
        sb.append("   SELECT PaymentDetailsID ");
        sb.append("         ,DeliveryDate 'Order Date' ");
        sb.append("         ,withdrawalsummary.WithdrawalNo 'Order No' ");
        sb.append("         ,CustomerName 'Customer' ");
        sb.append("         ,PaymentDate 'Payment Date' ");
        sb.append("         ,DocumentNo 'Document #' ");
        sb.append("         ,PaymentType 'Payment Type' ");
        sb.append("         ,CheckNo 'Check/Card No' ");
        sb.append("         ,PaymentDesc 'Description' ");
        sb.append("         ,DepositDate 'Check Date' ");
        sb.append("         ,SUM(withdrawal.Amount) 'Amount' ");
        sb.append("         ,paymentdetails.Amount 'Paid' ");
        // Balance is the unpaid total of the order lines minus the value of returns for that
        // order, for example lines of 500 and 300 with 100 already paid give 700, and a return of
        // 2 at 50 leaves 600.
        sb.append("         ,SUM(withdrawal.Amount - withdrawal.PaidAmount) - IFNULL((SELECT SUM(Quantity * Price) FROM withdrawalreturndetail JOIN withdrawal ON withdrawal.WithdrawalID = withdrawalreturndetail.WithdrawalID WHERE withdrawalreturndetail.WithdrawalNo = withdrawalsummary.WithdrawalNo),0) 'Balance' ");
        sb.append("         ,paymentdetails.ApprovedBy 'Cashier' ");
        sb.append("         ,PreparedBy 'Sales' ");
        // Each order line gives one text entry with null parts replaced by empty text, and the
        // entries are separated by newlines.
        sb.append("         ,GROUP_CONCAT(ItemDesc, ' ', IFNULL(Packaging, ''), ' ', IFNULL(ItemSpecs,''), ' ', IFNULL(BatchNo,''), '\n') 'Items' ");
        sb.append("     FROM paymentdetails ");
        sb.append("     JOIN withdrawalsummary ");
        sb.append("       ON withdrawalsummary.WithdrawalNo = paymentdetails.WithdrawalNo ");
        sb.append("     JOIN withdrawal ");
        sb.append("       ON withdrawal.WithdrawalNo = withdrawalsummary.WithdrawalNo ");
        sb.append("    LEFT JOIN receiving ");
        sb.append("       ON receiving.ReceivingID = withdrawal.ReceivingID ");
        sb.append("    LEFT JOIN item ");
        sb.append("       ON item.ItemCode = receiving.ItemCode ");
        sb.append("     JOIN customer ");
        sb.append("       ON customer.CustomerCode = withdrawalsummary.CustomerCode ");
        // Orders whose number contains JOA are left out entirely.
        sb.append("   WHERE withdrawalsummary.WithdrawalNo not like '%JOA%'");
        if (dateFilter.getDate() != null) {
            // The chosen date is formatted as yyyy-MM-dd and compared by calendar day; orders with
            // no delivery date are kept whatever the date.
            sb.append("      AND (date(withdrawalsummary.deliveryDate) = date('").append(sdf.format(dateFilter.getDate())).append("') OR withdrawalsummary.deliveryDate IS NULL) ");
        }
        // Orders starting with JO appear only when their status is 'A'; any other order appears
        // unless its status is 'C'.
        sb.append(" AND (Case when withdrawalsummary.WithdrawalNo like 'JO%' THEN withdrawalsummary.Status = 'A' else   withdrawalsummary.Status <> 'C' end ) ");
        sb.append(" AND withdrawalsummary.WithdrawalNo <> '' ");

        sb.append(" GROUP BY PaymentDetailsID ");
        // Column 1 of the select list is PaymentDetailsID, so rows come out in payment id order.
        sb.append(" ORDER BY 1 ");
        resultSetTable.loadResultSet(getResultSet(sb.toString()));
        // Columns 1, 4 and 9 are order, payment and check dates, 6 is the payment type code, and
        // 10 to 12 are amount, paid and balance.
        resultSetTable.getColumnModel().getColumn(1).setCellRenderer(dateRenderer);
        resultSetTable.getColumnModel().getColumn(4).setCellRenderer(dateRenderer);
        resultSetTable.getColumnModel().getColumn(9).setCellRenderer(dateRenderer);
        resultSetTable.getColumnModel().getColumn(6).setCellRenderer(paymentTypeRenderer);
        resultSetTable.getColumnModel().getColumn(10).setCellRenderer(quantityRenderer);
        resultSetTable.getColumnModel().getColumn(11).setCellRenderer(quantityRenderer);
        resultSetTable.getColumnModel().getColumn(12).setCellRenderer(quantityRenderer);
        // The last column is Items, whose concatenated text needs the extra width.
        resultSetTable.getColumnModel().getColumn(resultSetTable.getColumnCount() - 1).setPreferredWidth(300);
        baseSorter = null;
    }

    private void printDailySalesDetailedActionPerformed(ActionEvent evt) {
        ReportLoader.showDailyCollectionDetailed(dateFilter.getDate(), entityManager);
    }

    /**
     * After confirmation, opens a transaction on the selected payment and adds a second payment to
     * the same order. The new payment copies the deposit date, order, payment number, payment date
     * and approval fields; amount, type, check number and description keep the defaults of a new
     * Paymentdetails. Nothing here reloads the table, so the new row shows after the next reload.
     */
    private void addWTaxButtonActionPerformed(ActionEvent evt) {
        if (JOptionPane.showConfirmDialog(this, "Are you sure you want to add this payment?",
                "Cancel Confirmation", JOptionPane.YES_NO_OPTION,
                JOptionPane.WARNING_MESSAGE) == JOptionPane.YES_OPTION) {
            if (performEdit(entityManager, resultSetTable)) {
                Paymentdetails original = entityContainer.getPaymentdetails();
                Paymentdetails copy = new Paymentdetails();
                copy.setDepositDate(original.getDepositDate());
                copy.setWithdrawalNo(original.getWithdrawalNo());
                copy.setPaymentNo(original.getPaymentNo());
                copy.setPaymentDate(original.getPaymentDate());
                copy.setApprovedDate(original.getApprovedDate());
                copy.setApprovedBy(original.getApprovedBy());
                // Adding it to the order's list keeps the in-memory order consistent with the
                // persisted row for the shared EntityManager.
                original.getWithdrawalNo().getPaymentdetailsList().add(copy);
                entityManager.persist(copy);
                entityManager.getTransaction().commit();
            }
        }
    }

    private void editButtonActionPerformed(ActionEvent evt) {
    }
    private void resultSetTablePropertyChange(PropertyChangeEvent evt) {
        return;
    }

    private void resultSetTableMouseClicked(MouseEvent evt) {
        return;
    }

    @Override
    protected boolean canDelete() {
        return true;
    }

    /**
     * Document # is required for every payment type except 'H'. The summary lists customer, amount
     * and type, then check number and date for 'C' or card number and description for 'R', and
     * ends with the document number. It is shown in a JTextArea so the line breaks and tabs
     * display, and only OK lets the save go on.
     */
    @Override
    protected boolean canSave() {
        Paymentdetails paymentdetails = entityContainer.getPaymentdetails();
        if (paymentdetails.getPaymentType() != 'H' && (paymentdetails.getWithdrawalNo().getDocumentNo() == null || paymentdetails.getWithdrawalNo().getDocumentNo().isEmpty())) {
            JOptionPane.showMessageDialog(this, paymentdetails.msgValueRequired("Document #"));
            return false;
        }
        StringBuilder sb = new StringBuilder();
        sb.append("Are you sure you want to save this payment?");
        sb.append("\r\n");
        sb.append("Customer:\t").append(paymentdetails.getWithdrawalNo().getCustomerCode().getCustomerName());
        sb.append("\r\n");
        sb.append("Amount:\t").append(paymentdetails.getAmount());
        sb.append("\r\n");
        sb.append("Payment Type:\t").append(new PaymentTypeConverter().convertForward(paymentdetails.getPaymentType()));
        if (paymentdetails.getPaymentType() == 'C') {
            sb.append("\r\n");
            sb.append("Check #:\t").append(paymentdetails.getCheckNo());
            sb.append("\r\n");
            sb.append("Check Date:\t").append(new SimpleDateFormat("MM/dd/yyyy").format(paymentdetails.getDepositDate()));
        }
        if (paymentdetails.getPaymentType() == 'R') {
            sb.append("\r\n");
            sb.append("Card #:\t").append(paymentdetails.getCheckNo());
            sb.append("\r\n");
            sb.append("Description:\t").append(paymentdetails.getPaymentDesc());
        }
        sb.append("\r\n");
        sb.append("Document #:\t").append(paymentdetails.getWithdrawalNo().getDocumentNo());
        sb.append("\r\n");
        if (JOptionPane.showConfirmDialog(this, new JTextArea(sb.toString()), "Confirmation",
                JOptionPane.OK_CANCEL_OPTION) != JOptionPane.OK_OPTION) {
            return false;
        }
        return true;
    }

    @Override
    protected void customSave() {
        Withdrawalsummary withdrawalsummary = entityContainer.getPaymentdetails().getWithdrawalNo();
        Paymentdetails pd = entityContainer.getPaymentdetails();
        if (pd.getAmount() > 0) {
            withdrawalsummary.setPaymentStatus('P');
        }
        if (pd.getPaymentType() == 'E') {
            withdrawalsummary.setPaymentStatus('R');
        }
        withdrawalsummary.reassignPayments();
        entityManager.persist(withdrawalsummary);
    }

    @Override
    protected void afterSave() {
        // performSave calls this after it resets the state to NORMAL, so a saved payment
        // reprints its DR and reloads the list.
        if (formState == FormState.NORMAL) {
            // Unlike the Print DR button, this prints without checking for a payment date.
            reprintDRButton(null);
            reloadButtonActionPerformed(null);
        }
    }

    @Override
    protected void performEdit(ActionEvent evt) {
        if (performEdit(entityManager, resultSetTable)) {
            setFormState(FormState.EDIT);
            Paymentdetails pd = entityContainer.getPaymentdetails();
            if (pd.getWithdrawalNo().getStatus() == 'C') {
                JOptionPane.showMessageDialog(this, "This order has been cancelled.");
                performCancel(null);
            } else if (pd.getAmount() > 0 && formFunction == FormFunction.NORMAL) {
            } else {
                pd.setPaymentDate(new Date());
            }
        }
    }

    /**
     * Returns true only with a transaction left open on the given manager, which the caller must
     * later commit or roll back. A row must be selected, since the selection listener has already
     * put the matching payment into entityContainer.
     */
    protected boolean performEdit(EntityManager entityManager, JTable table) {
        try {
            if (table.getSelectedRow() == -1) {
                JOptionPane.showMessageDialog(this, "No record selected for edit.");
                return false;
            } else {
                // If a transaction is still open from an earlier edit, begin throws
                // IllegalStateException; the generic catch below shows its message and returns
                // false.
                entityManager.getTransaction().begin();
                entityContainer.getPaymentdetails().addUpdateListener();
                return true;
            }
        } catch (PessimisticLockException e) {
            // Only the lock failure rolls back here; any other exception is reported and leaves
            // the transaction as it was.
            JOptionPane.showMessageDialog(this, "This record is currently being edited by another user.");
            entityManager.getTransaction().rollback();
            return false;
        } catch (Exception e) {
            JOptionPane.showMessageDialog(this, e.getMessage());
            return false;
        }
    };

    @Override
    protected void performDelete(ActionEvent evt) {
        if (!performEdit(entityManager, resultSetTable)) {
            return;
        }
        Paymentdetails pd = entityContainer.getPaymentdetails();
        pd.setAmount(0);
        pd.setApprovedBy(null);
        pd.setApprovedDate(null);
        pd.setBankCode(null);
        pd.setCheckNo(null);
        pd.setDepositDate(null);
        pd.setPaid(false);
        pd.getWithdrawalNo().setDocumentNo(null);
        pd.setPaymentDate(null);
        pd.setPaymentDesc(null);
        pd.setPaymentType(' ');
        pd.setStatus('N');
        entityManager.getTransaction().commit();
        JOptionPane.showMessageDialog(this, "Payment Deleted.");
    }

    /**
     * Prints for the selected payment's order with no check for a payment date; afterSave calls it
     * with null.
     */
    private void reprintDRButton(ActionEvent evt) {
        Paymentdetails pd = entityContainer.getPaymentdetails();
        ReportLoader.printPullOut(pd.getWithdrawalNo().getWithdrawalNo(),
                entityManager);
    }

    /**
     * One listener instance serves every selected payment, so it can be removed again with the
     * same reference when the selection moves.
     */
    private void addListener() {
        // keep the selected table row in sync with edits to the entity
        final PropertyChangeListener pcl = new PropertyChangeListener() {

            public void propertyChange(PropertyChangeEvent pce) {
                updateTableModel();
            }
        };
        resultSetTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                // The payment selected before stops listening, so listeners never pile up.
                if (entityContainer.getPaymentdetails() != null) {
                    entityContainer.getPaymentdetails().removePropertyChangeListener(pcl);
                    entityContainer.getPaymentdetails().getWithdrawalNo().removePropertyChangeListener(pcl);
                }
                if (resultSetTable.getSelectedRow() > -1) {
                    // Column 0 holds PaymentDetailsID, which is used as the primary key;
                    // JTable.getValueAt takes view indices, so this reads the selected row even
                    // when the table is sorted.
                    Paymentdetails paymentDetails = entityManager.find(Paymentdetails.class, resultSetTable.getValueAt(resultSetTable.getSelectedRow(), 0));
                    paymentDetailsPanel.setEntity(paymentDetails);
                    entityContainer.setPaymentdetails(paymentDetails);
                    // The order summary is watched as well, because the document number shown in
                    // column 5 belongs to the order and not to the payment.
                    entityContainer.getPaymentdetails().addPropertyChangeListener(pcl);
                    entityContainer.getPaymentdetails().getWithdrawalNo().addPropertyChangeListener(pcl);
                } else {
                    // With no row selected, both the panel and the container are cleared, so later
                    // handlers see a null payment.
                    paymentDetailsPanel.setEntity(null);
                    entityContainer.setPaymentdetails(null);
                }
            }
        });
    }

    @Override
    protected boolean baseValidation() {
        BaseEntity entity = entityContainer.getPaymentdetails();
        String errorMsg = entity.getSaveError();
        if (!errorMsg.equals(entity.msgNoError())) {
            JOptionPane.showMessageDialog(this, errorMsg);
            return false;
        }
        return true;
    }

    @Override
    protected void beforeSave() {
        return;
    }

    @Override
    protected void performSave(ActionEvent evt) {
        beforeSave();
        if (baseValidation() && canSave()) {
            if (formState == FormState.ADD && fetchEntityFromDB() != null) {
                JOptionPane.showMessageDialog(this, "There is already a previous record of same ID saved.");
            } else {
                customSave();
                entityManager.getTransaction().commit();
                setFormState(FormState.NORMAL);
                afterSave();
            }
        }
    }

    /**
     * Writes the selected payment's type, check number, description, dates, document number and
     * paid amount into the fixed columns of the selected row, so the table reflects edits without
     * a reload.
     */
    private void updateTableModel() {
        Paymentdetails pd = entityContainer.getPaymentdetails();
        TableModel model = resultSetTable.getModel();
        model.setValueAt(pd.getPaymentType(), resultSetTable.getSelectedRow(), 6);
        model.setValueAt(pd.getCheckNo(), resultSetTable.getSelectedRow(), 7);
        model.setValueAt(pd.getPaymentDesc(), resultSetTable.getSelectedRow(), 8);
        model.setValueAt(pd.getPaymentDate(), resultSetTable.getSelectedRow(), 4);
        model.setValueAt(pd.getDepositDate(), resultSetTable.getSelectedRow(), 9);
        model.setValueAt(pd.getWithdrawalNo().getDocumentNo(), resultSetTable.getSelectedRow(), 5);
        model.setValueAt(pd.getAmount(), resultSetTable.getSelectedRow(), 11);
        resultSetTable.setModel(model);
    }

    @Override
    protected void performCancel(ActionEvent evt) {
        if (entityManager.getTransaction().isActive()) {
            entityManager.getTransaction().rollback();
        }
        setFormState(FormState.NORMAL);
    }

    @Override
    protected void setFormState(FormState formState) {
        super.setFormState(formState);
    }
}

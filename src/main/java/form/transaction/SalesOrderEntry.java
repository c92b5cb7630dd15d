/*
 * A Swing form that lists order headers (Withdrawalsummary) on the left and shows the selected
 * header's lines (Withdrawal) and return lines (Withdrawalreturndetail) on the right. The
 * FormFunction passed to the constructor picks the mode: it fixes which transaction type the
 * header query loads, which buttons and fields are shown, which report is printed and which type
 * code a new header gets. Bean bindings tie the right-hand fields to summaryTable's selected
 * element, and rowSelectionChanged refills the two detail lists from that header. All handlers and
 * lookup dialogs share one EntityManager. Approve, fulfil and delete run inside the transaction
 * that the inherited performEdit overload leaves open, and end it with a commit or rollback.
 */
package form.transaction;

import com.toedter.calendar.JDateChooser;

import common.LoginInfo;
import common.ReportLoader;

import entity.Customer;
import entity.Item;
import entity.Paymentdetails;
import entity.Receiving;
import entity.Transactiontype;
import entity.Withdrawal;
import entity.Withdrawalreturndetail;
import entity.Withdrawalsummary;

import form.BaseForm;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeListener;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.Persistence;
import javax.persistence.Query;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.TableRowSorter;

import lookup.BaseDialog;
import lookup.BaseLookup;
import lookup.ReceivingDialog;
import lookup.ServicesDialog;
import lookup.WithdrawalDialog;

import org.jdesktop.beansbinding.BindingGroup;

import panel.CustomerPanel;

import renderer.AmountRenderer;

public class SalesOrderEntry extends BaseTransaction
{
    /**
     * Picks the form's mode. Sales loads headers of type "DR", shows the return table and hides
     * charges, filters and the approve button. Service and ServiceAcctg load type "JO" and relabel
     * remarks as "J.O. #:". ServiceAcctg also shows the approval and fulfilment fields and turns
     * approveButton into "Fulfill".
     */
    public enum FormFunction
    {
        Sales,
        Service,
        ServiceAcctg
    }
    PropertyChangeListener pcl;
    /**
     * Default customer for new headers, looked up once in the constructor and assigned by
     * performAdd.
     */
    private Customer customer;
    /**
     * Formats balances in the credit-limit message, so 12500 prints as "12,500.00".
     */
    private DecimalFormat decimalFormat = new DecimalFormat("###,##0.00");
    /**
     * Fixed at construction; the constructor, performFilter, performAdd, customSave,
     * printButtonActionPerformed and addItemButtonActionPerformed all branch on it.
     */
    private FormFunction formFunction;
    private JButton addButton;
    private JButton addChargesButton;
    private JButton addItemButton;
    private JButton addReturnButton;
    private JFormattedTextField amountField;
    private JButton appButton;
    private JButton approveButton;
    private JLabel approveDateLabel;
    private BaseLookup approvedByField;
    private JLabel approvedByLabel;
    private JDateChooser approvedDateField;
    private JButton cancelButton;
    private BaseLookup customerCodeField;
    private JButton deleteButton;
    private JButton deleteDetailButton;
    private JButton deleteReturnButton;
    private JDateChooser deliveryDateField;
    private JDateChooser deliveryDateField1;
    private JButton editButton;
    /**
     * The single persistence context for this form. Detail edits, merges and commits all go
     * through it, and the lookup dialogs get the same instance through getBaseEntityManager.
     */
    private EntityManager entityManager;
    private JPanel filtersPanel;
    private BaseLookup fulfilledByField;
    private JLabel fulfilledByLabel;
    private JLabel jLabel1;
    private JLabel jLabel11;
    private JLabel jLabel2;
    private JLabel jLabel22;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane2;
    private JScrollPane jScrollPane3;
    private JSeparator jSeparator1;
    private JSplitPane jSplitPane1;
    private JPanel leftPanel;
    private JButton newCustomerButton;
    private JDateChooser paymentDateField;
    private JLabel paymentDateLabel;
    private BaseLookup preparedByField;
    private JLabel preparedByLabel;
    private JButton printButton;
    private JButton reloadButton;
    private JTextField remarksField;
    private JTextField remarksField1;
    private JLabel remarksLabel;
    private JPanel rightPanel;
    private JComboBox salesmanField;
    private JButton saveButton;
    private JTable summaryTable;
    /**
     * Observable list bound to withdrawalTable. It holds only the selected header's lines, rebuilt
     * by rowSelectionChanged, so adding or removing here updates the table at once.
     */
    private List<Withdrawal> withdrawalList;
    private Query withdrawalQuery;
    private JTable withdrawalTable;
    /**
     * Observable list bound to withdrawalreturndetailTable and rebuilt from the selected header on
     * each selection change.
     */
    private List<Withdrawalreturndetail> withdrawalreturndetailList;
    private Query withdrawalreturndetailQuery;
    private JTable withdrawalreturndetailTable;
    /**
     * Observable list bound to summaryTable. It is handed to the base class as the form's main
     * list and refilled by performFilter.
     */
    private List<Withdrawalsummary> withdrawalsummaryList;
    private Query withdrawalsummaryQuery;
    private BindingGroup bindingGroup;

    /**
     * Leaves formFunction null and builds no components, so none of the setup in the other
     * constructor happens.
     */
    public SalesOrderEntry()
    {
    }

    /**
     * Builds the form for one mode. initComponents must run first because the fields handed to the
     * base class below are null until it creates them. After that the default customer is loaded,
     * the header list is filled, the salesman list is populated and mode-specific parts are
     * hidden.
     */
    public SalesOrderEntry(FormFunction formFunction)
    {
        this.formFunction = formFunction;
        initComponents();

        // Passes the table, list, entity manager, binding group and CRUD buttons to
        // BaseTransaction. The addBaseEditableAlways calls register the components that take part
        // in add and edit states.
        setBaseFilterButton(reloadButton);
        setBaseTable(summaryTable);
        setBaseList(withdrawalsummaryList);
        setBaseClass(Withdrawalsummary.class);
        setBaseEntityManager(entityManager);
        setBaseBindingGroup(bindingGroup);
        setBaseAddButton(addButton);
        setBaseSaveButton(saveButton);
        setBaseCancelButton(cancelButton);
        setBaseEditButton(editButton);
        setBaseDeleteButton(deleteButton);
        addBaseEditableAlways(customerCodeField);
        addBaseEditableAlways(salesmanField);
        addBaseEditableAlways(deliveryDateField);
        addBaseEditableAlways(remarksField);
        addBaseEditableAlways(newCustomerButton);
        addBaseEditableAlways(deleteDetailButton);
        addBaseEditableAlways(addItemButton);
        addBaseEditableAlways(addChargesButton);
        addBaseEditableAlways(addReturnButton);
        addBaseEditableAlways(deleteReturnButton);

        // performAdd later assigns this customer to every new header. If no row exists for this
        // key, new headers start with a null customer, and canSave then rejects them until one is
        // chosen.
        customer = entityManager.find(Customer.class, "C-0000");
        // Runs with a null event because the header query does not read it. It fills summaryTable
        // before the user does anything.
        performFilter(null);

        // Fills the salesman combo with every user code, in whatever order the query returns them.
        Query query = entityManager.createQuery("SELECT u.userCode FROM User u");
        for (Object salesman : query.getResultList())
        {
            salesmanField.addItem(salesman);
        }

        // Sales hides charges, the J.O. filter panel and the status button. Both service modes
        // hide the whole return-line area.
        if (formFunction == FormFunction.Sales)
        {
            addChargesButton.setVisible(false);
            filtersPanel.setVisible(false);
            approveButton.setVisible(false);
        }
        else
        {
            remarksLabel.setText("J.O. #:");
            jScrollPane3.setVisible(false);
            withdrawalreturndetailTable.setVisible(false);
            addReturnButton.setVisible(false);
            deleteReturnButton.setVisible(false);

            // In ServiceAcctg, approveButton is relabelled "Fulfill". Its handler still moves
            // status 'N' to 'A' and 'A' to 'F'. Adding charges and removing lines are hidden here,
            // but addItemButton is shown later through its separate ServiceAcctg branch.
            if (formFunction == FormFunction.ServiceAcctg)
            {
                approveButton.setText("Fulfill");
                addChargesButton.setVisible(false);
                addItemButton.setVisible(false);
                deleteDetailButton.setVisible(false);
            }
        }

        // Outside ServiceAcctg, the approval, fulfilment, preparer and payment-date fields and
        // appButton are hidden.
        if (formFunction != FormFunction.ServiceAcctg)
        {
            approvedByField.setVisible(false);
            approvedDateField.setVisible(false);
            approveDateLabel.setVisible(false);
            approvedByLabel.setVisible(false);
            fulfilledByField.setVisible(false);
            fulfilledByLabel.setVisible(false);
            preparedByLabel.setVisible(false);
            preparedByField.setVisible(false);
            appButton.setVisible(false);
            // Removes the view column at index 5, "Payment Status", from the column model only.
            // The model column and its binding still exist, so indices 0 to 4 are unchanged.
            summaryTable.getColumnModel().removeColumn(summaryTable.getColumnModel().getColumn(5));
            paymentDateField.setVisible(false);
            paymentDateLabel.setVisible(false);
        }
    }

    /**
     * Creates every component, wires the bindings between the three observable lists and their
     * tables, and binds the header fields to summaryTable's selected element. The layout is built
     * last, followed by bindingGroup.bind() and pack(). Each list starts empty so nothing shows
     * until performFilter runs. In a GUI designer, Beans.isDesignTime() is true, so no
     * EntityManager is created and the lists are plain empty lists.
     */
    private void initComponents()
    {
        bindingGroup = new BindingGroup();

        entityManager = java.beans.Beans.isDesignTime() ? null : Persistence.createEntityManagerFactory("PU").createEntityManager();
        // Each "WHERE 0 = 1" query returns no rows. The observable lists are created empty and the
        // binding machinery has a live list to watch before any real data is loaded.
        withdrawalsummaryQuery = java.beans.Beans.isDesignTime() ? null : entityManager.createQuery("SELECT w FROM Withdrawalsummary w JOIN FETCH w.customerCode WHERE 0 = 1");
        withdrawalsummaryList = java.beans.Beans.isDesignTime() ? java.util.Collections.emptyList() : org.jdesktop.observablecollections.ObservableCollections.observableList(withdrawalsummaryQuery.getResultList());
        withdrawalQuery = java.beans.Beans.isDesignTime() ? null : entityManager.createQuery("SELECT w FROM Withdrawal w Where 0 = 1");
        withdrawalList = java.beans.Beans.isDesignTime() ? java.util.Collections.emptyList() : org.jdesktop.observablecollections.ObservableCollections.observableList(withdrawalQuery.getResultList());
        withdrawalreturndetailQuery = java.beans.Beans.isDesignTime() ? null : entityManager.createQuery("SELECT w FROM Withdrawalreturndetail w WHERE 0 = 1");
        withdrawalreturndetailList = java.beans.Beans.isDesignTime() ? java.util.Collections.emptyList() : org.jdesktop.observablecollections.ObservableCollections.observableList(withdrawalreturndetailQuery.getResultList());
        jSplitPane1 = new JSplitPane();
        rightPanel = new JPanel();
        jLabel2 = new JLabel();
        saveButton = new JButton();
        addButton = new JButton();
        jScrollPane2 = new JScrollPane();
        withdrawalTable = new JTable();
        deleteDetailButton = new JButton();
        jLabel11 = new JLabel();
        jSeparator1 = new JSeparator();
        customerCodeField = new BaseLookup();
        printButton = new JButton();
        deliveryDateField = new JDateChooser();
        amountField = new JFormattedTextField();
        cancelButton = new JButton();
        deleteButton = new JButton();
        jLabel22 = new JLabel();
        remarksField = new JTextField();
        remarksLabel = new JLabel();
        addItemButton = new JButton();
        addChargesButton = new JButton();
        jLabel1 = new JLabel();
        jScrollPane3 = new JScrollPane();
        withdrawalreturndetailTable = new JTable();
        deleteReturnButton = new JButton();
        addReturnButton = new JButton();
        salesmanField = new JComboBox();
        editButton = new JButton();
        newCustomerButton = new JButton();
        approveButton = new JButton();
        approvedByField = new BaseLookup();
        approvedByLabel = new JLabel();
        fulfilledByLabel = new JLabel();
        fulfilledByField = new BaseLookup();
        preparedByLabel = new JLabel();
        preparedByField = new BaseLookup();
        approvedDateField = new JDateChooser();
        approveDateLabel = new JLabel();
        appButton = new JButton();
        paymentDateLabel = new JLabel();
        paymentDateField = new JDateChooser();
        leftPanel = new JPanel();
        jScrollPane1 = new JScrollPane();
        summaryTable = new JTable();
        reloadButton = new JButton();
        filtersPanel = new JPanel();
        deliveryDateField1 = new JDateChooser();
        jLabel3 = new JLabel();
        remarksField1 = new JTextField();
        jLabel4 = new JLabel();

        jSplitPane1.setDividerLocation(500);
        jSplitPane1.setName("jSplitPane1");

        rightPanel.setName("rightPanel");
        rightPanel.setPreferredSize(new java.awt.Dimension(723, 500));

        jLabel2.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        jLabel2.setText("Customer:");
        jLabel2.setName("jLabel2");

        saveButton.setMnemonic('S');
        saveButton.setText("Save");
        saveButton.setName("saveButton");

        addButton.setMnemonic('A');
        addButton.setText("Add");
        addButton.setName("addButton");

        jScrollPane2.setName("jScrollPane2");

        withdrawalTable.setAutoCreateRowSorter(true);
        withdrawalTable.setName("withdrawalTable");

        // READ_WRITE binding of withdrawalList to withdrawalTable with eight columns: #,
        // Description, IMEI, Quantity, Unit, Price, Amount and Remarks. Amount is computed per row
        // as releasedQuantity * price, for example 2 × 150.00 = 300.00. Every column is marked not
        // editable in the binding.
        org.jdesktop.swingbinding.JTableBinding jTableBinding = org.jdesktop.swingbinding.SwingBindings.createJTableBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, withdrawalList, withdrawalTable, "receivingTableElements");
        org.jdesktop.swingbinding.JTableBinding.ColumnBinding columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${seq}"));
        columnBinding.setColumnName("#");
        columnBinding.setColumnClass(Integer.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${itemCode}"));
        columnBinding.setColumnName("Description");
        columnBinding.setColumnClass(entity.Item.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${receivingID.batchNo}"));
        columnBinding.setColumnName("IMEI");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${releasedQuantity}"));
        columnBinding.setColumnName("Quantity");
        columnBinding.setColumnClass(Double.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${itemCode.buyUnit}"));
        columnBinding.setColumnName("Unit");
        columnBinding.setColumnClass(entity.Unitofmeasure.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${price}"));
        columnBinding.setColumnName("Price");
        columnBinding.setColumnClass(Double.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${releasedQuantity * price}"));
        columnBinding.setColumnName("Amount");
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${remarks}"));
        columnBinding.setColumnName("Remarks");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        bindingGroup.addBinding(jTableBinding);
        jTableBinding.bind();
        jScrollPane2.setViewportView(withdrawalTable);
        // Column indices here follow the binding order above: 0 is "#", 3 is Quantity, 5 is Price
        // and 6 is Amount. The guard skips this when the binding produced no columns.
        if (withdrawalTable.getColumnModel().getColumnCount() > 0)
        {
            withdrawalTable.getColumnModel().getColumn(0).setPreferredWidth(30);
            withdrawalTable.getColumnModel().getColumn(0).setCellEditor(new editor.IntegerEditor("#"));
            withdrawalTable.getColumnModel().getColumn(1).setPreferredWidth(300);
            withdrawalTable.getColumnModel().getColumn(2).setPreferredWidth(100);
            withdrawalTable.getColumnModel().getColumn(3).setCellEditor(new editor.DoubleEditor("#,##0"));
            withdrawalTable.getColumnModel().getColumn(3).setCellRenderer(amountRenderer);
            withdrawalTable.getColumnModel().getColumn(5).setCellEditor(new editor.DoubleEditor("#,##0.00"));
            withdrawalTable.getColumnModel().getColumn(5).setCellRenderer(amountRenderer);
            withdrawalTable.getColumnModel().getColumn(6).setCellEditor(new editor.DoubleEditor("#,##0.00"));
            withdrawalTable.getColumnModel().getColumn(6).setCellRenderer(amountRenderer);
        }

        deleteDetailButton.setText("Remove Item");
        deleteDetailButton.setName("deleteDetailButton");
        deleteDetailButton.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                deleteDetailButtonActionPerformed(evt);
            }
        });

        jLabel11.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel11.setText("Date:");
        jLabel11.setName("jLabel11");

        jSeparator1.setName("jSeparator1");

        customerCodeField.setLookupType(BaseLookup.LookupType.Customer);
        customerCodeField.setName("customerCodeField");

        // The customer lookup shows the selected header's customer. Because the binding is
        // READ_WRITE, choosing a customer writes it back to that header. With no selection or a
        // null customer, the field gets null.
        org.jdesktop.beansbinding.Binding binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.customerCode}"), customerCodeField, org.jdesktop.beansbinding.BeanProperty.create("entity"), "customerCodeFieldEntity");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        printButton.setMnemonic('P');
        printButton.setText("Print");
        printButton.setName("printButton");
        printButton.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                printButtonActionPerformed(evt);
            }
        });

        deliveryDateField.setDateFormatString(dateFormat);
        deliveryDateField.setEnabled(false);
        deliveryDateField.setName("deliveryDateField");

        // Two-way link between the date chooser and the selected header's deliveryDate. customSave
        // later passes this date to the number generator for new headers.
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.deliveryDate}"), deliveryDateField, org.jdesktop.beansbinding.BeanProperty.create("date"), "deliveryDateFieldDate");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        amountField.setEditable(false);
        amountField.setFormatterFactory(new javax.swing.text.DefaultFormatterFactory(new javax.swing.text.NumberFormatter(new java.text.DecimalFormat("#,##0.00"))));
        amountField.setHorizontalAlignment(javax.swing.JTextField.LEFT);
        amountField.setName("amountField");

        // READ-only binding: the field shows the header's totalAmount but never writes back. The
        // delete handlers fire "totalAmount" so this field refreshes after lines are removed.
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.totalAmount}"), amountField, org.jdesktop.beansbinding.BeanProperty.create("value"), "amountFieldValue");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        cancelButton.setText("Cancel");
        cancelButton.setName("cancelButton");
        cancelButton.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                cancelButtonActionPerformed(evt);
            }
        });

        deleteButton.setText("Delete");
        deleteButton.setName("deleteButton");

        jLabel22.setText("Amount:");
        jLabel22.setName("jLabel22");

        remarksField.setName("remarksField");

        // A null or unreadable remarks value shows as an empty string rather than "null". In the
        // service modes this field is labelled "J.O. #:", and customSave fills it with the
        // generated number there.
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.remarks}"), remarksField, org.jdesktop.beansbinding.BeanProperty.create("text"), "remarksFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        remarksField.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                remarksFieldActionPerformed(evt);
            }
        });

        remarksLabel.setText("Remarks:");
        remarksLabel.setName("remarksLabel");

        addItemButton.setMnemonic('t');
        addItemButton.setText("Add Item");
        addItemButton.setName("addItemButton");
        addItemButton.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                addItemButtonActionPerformed(evt);
            }
        });

        addChargesButton.setText("Add Charges");
        addChargesButton.setName("addChargesButton");
        addChargesButton.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                addChargesButtonActionPerformed(evt);
            }
        });

        jLabel1.setText("Salesman:");
        jLabel1.setName("jLabel1");

        jScrollPane3.setName("jScrollPane3");

        withdrawalreturndetailTable.setAutoCreateRowSorter(true);
        withdrawalreturndetailTable.setName("withdrawalreturndetailTable");

        // Return-line columns come from the linked original line: its header number, document
        // number and date, its item specs, released quantity and price. The return's own quantity
        // is column 5. Amount is price * quantity, for example 150.00 × 2 = 300.00.
        jTableBinding = org.jdesktop.swingbinding.SwingBindings.createJTableBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, withdrawalreturndetailList, withdrawalreturndetailTable, "withdrawalreturndetailTableElements");
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${withdrawalID.withdrawalNo.withdrawalNo}"));
        columnBinding.setColumnName("OS #");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${withdrawalID.withdrawalNo.documentNo}"));
        columnBinding.setColumnName("Document #");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${withdrawalID.withdrawalNo.deliveryDate}"));
        columnBinding.setColumnName("Date");
        columnBinding.setColumnClass(java.util.Date.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${withdrawalID.itemCode.itemSpecs}"));
        columnBinding.setColumnName("Specs");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${withdrawalID.releasedQuantity}"));
        columnBinding.setColumnName("Released Quantity");
        columnBinding.setColumnClass(Double.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${quantity}"));
        columnBinding.setColumnName("Return Quantity");
        columnBinding.setColumnClass(Double.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${withdrawalID.price}"));
        columnBinding.setColumnName("Price");
        columnBinding.setColumnClass(Double.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${withdrawalID.price * quantity}"));
        columnBinding.setColumnName("Amount");
        columnBinding.setEditable(false);
        jTableBinding.setSourceNullValue(null);
        jTableBinding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(jTableBinding);
        jTableBinding.bind();
        jScrollPane3.setViewportView(withdrawalreturndetailTable);
        // Indices follow the return binding order: 2 is Date, 5 is Return Quantity, 6 is Price and
        // 7 is Amount.
        if (withdrawalreturndetailTable.getColumnModel().getColumnCount() > 0)
        {
            withdrawalreturndetailTable.getColumnModel().getColumn(0).setCellEditor(new editor.IntegerEditor("#"));
            withdrawalreturndetailTable.getColumnModel().getColumn(2).setCellRenderer(dateRenderer);
            withdrawalreturndetailTable.getColumnModel().getColumn(5).setCellEditor(new editor.DoubleEditor("#,##0"));
            withdrawalreturndetailTable.getColumnModel().getColumn(5).setCellRenderer(amountRenderer);
            withdrawalreturndetailTable.getColumnModel().getColumn(6).setCellRenderer(amountRenderer);
            withdrawalreturndetailTable.getColumnModel().getColumn(7).setCellRenderer(amountRenderer);
        }

        deleteReturnButton.setText("Remove Return");
        deleteReturnButton.setName("deleteReturnButton");
        deleteReturnButton.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                deleteReturnButtonActionPerformed(evt);
            }
        });

        addReturnButton.setText("Add Return");
        addReturnButton.setName("addReturnButton");
        addReturnButton.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                addReturnButtonActionPerformed(evt);
            }
        });

        salesmanField.setEnabled(false);
        salesmanField.setName("salesmanField");

        editButton.setMnemonic('E');
        editButton.setText("Edit");
        editButton.setName("editButton");

        newCustomerButton.setText("New");
        newCustomerButton.setName("newCustomerButton");
        newCustomerButton.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                newCustomerButtonActionPerformed(evt);
            }
        });

        approveButton.setMnemonic('A');
        approveButton.setText("Approve");
        approveButton.setName("approveButton");
        approveButton.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                approveButtonActionPerformed(evt);
            }
        });

        // The approver, fulfiller, preparer and approved-date fields are disabled for input. The
        // approve handlers and performEdit set the underlying header values, and the bindings then
        // display them.
        approvedByField.setEnabled(false);
        approvedByField.setLookupType(BaseLookup.LookupType.User);
        approvedByField.setName("approvedByField");
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.approvedBy}"), approvedByField, org.jdesktop.beansbinding.BeanProperty.create("entity"));
        bindingGroup.addBinding(binding);

        approvedByLabel.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        approvedByLabel.setText("Approved By:");
        approvedByLabel.setName("approvedByLabel");

        fulfilledByLabel.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        fulfilledByLabel.setText("Fulfilled By:");
        fulfilledByLabel.setName("fulfilledByLabel");

        fulfilledByField.setEnabled(false);
        fulfilledByField.setLookupType(BaseLookup.LookupType.User);
        fulfilledByField.setName("fulfilledByField");
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.fulfilledBy}"), fulfilledByField, org.jdesktop.beansbinding.BeanProperty.create("entity"));
        bindingGroup.addBinding(binding);

        preparedByLabel.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        preparedByLabel.setText("Prepared By:");
        preparedByLabel.setName("preparedByLabel");

        preparedByField.setEnabled(false);
        preparedByField.setLookupType(BaseLookup.LookupType.User);
        preparedByField.setName("preparedByField");
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.preparedBy}"), preparedByField, org.jdesktop.beansbinding.BeanProperty.create("entity"));
        bindingGroup.addBinding(binding);

        approvedDateField.setDateFormatString(dateFormat);
        approvedDateField.setEnabled(false);
        approvedDateField.setName("approvedDateField");
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.approvedDate}"), approvedDateField, org.jdesktop.beansbinding.BeanProperty.create("date"));
        bindingGroup.addBinding(binding);

        approveDateLabel.setText("Approved Date:");
        approveDateLabel.setName("approveDateLabel");

        appButton.setMnemonic('A');
        appButton.setText("Approve");
        appButton.setName("appButton");
        appButton.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                appButtonActionPerformed(evt);
            }
        });

        paymentDateLabel.setText("Payment  Date:");
        paymentDateLabel.setName("paymentDateLabel");

        paymentDateField.setDateFormatString(dateFormat);
        paymentDateField.setEnabled(false);
        paymentDateField.setName("paymentDateField");
        // Reads the payment date through the header's firstPaymentDetails. A header created by
        // customSave gets one Paymentdetails row, whose date this field then shows.
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.firstPaymentDetails.paymentDate}"), paymentDateField, org.jdesktop.beansbinding.BeanProperty.create("date"));
        bindingGroup.addBinding(binding);

        javax.swing.GroupLayout rightPanelLayout = new javax.swing.GroupLayout(rightPanel);
        rightPanel.setLayout(rightPanelLayout);
        // GroupLayout for the right panel. The header fields sit in rows above the CRUD button
        // row, followed by the line table with its item buttons and then the return table with its
        // return buttons. Hiding components in the constructor leaves their layout slots empty.
        rightPanelLayout.setHorizontalGroup(
            rightPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, rightPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jScrollPane3))
            .addGroup(rightPanelLayout.createSequentialGroup()
                .addGap(6, 6, 6)
                .addGroup(rightPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jSeparator1)
                    .addComponent(jScrollPane2)))
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, rightPanelLayout.createSequentialGroup()
                .addGap(0, 0, Short.MAX_VALUE)
                .addGroup(rightPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, rightPanelLayout.createSequentialGroup()
                        .addComponent(addReturnButton)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(deleteReturnButton))
                    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, rightPanelLayout.createSequentialGroup()
                        .addComponent(appButton)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(addButton)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(editButton)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(deleteButton)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(saveButton)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(cancelButton)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(printButton))
                    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, rightPanelLayout.createSequentialGroup()
                        .addComponent(addItemButton)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(addChargesButton)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(deleteDetailButton))))
            .addGroup(rightPanelLayout.createSequentialGroup()
                .addGroup(rightPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                    .addGroup(javax.swing.GroupLayout.Alignment.LEADING, rightPanelLayout.createSequentialGroup()
                        .addGap(22, 22, 22)
                        .addGroup(rightPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                            .addComponent(approvedByLabel)
                            .addComponent(fulfilledByLabel, javax.swing.GroupLayout.PREFERRED_SIZE, 63, javax.swing.GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(rightPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(fulfilledByField, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(approvedByField, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                    .addGroup(rightPanelLayout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(rightPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                            .addComponent(jLabel2)
                            .addComponent(jLabel1)
                            .addComponent(approveButton)
                            .addComponent(remarksLabel)
                            .addComponent(preparedByLabel))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(rightPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(remarksField)
                            .addComponent(salesmanField, javax.swing.GroupLayout.Alignment.TRAILING, 0, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addGroup(rightPanelLayout.createSequentialGroup()
                                .addComponent(customerCodeField, javax.swing.GroupLayout.DEFAULT_SIZE, 294, Short.MAX_VALUE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(newCustomerButton))
                            .addComponent(preparedByField, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(rightPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(rightPanelLayout.createSequentialGroup()
                        .addGroup(rightPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING, false)
                            .addComponent(jLabel11, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(paymentDateLabel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(rightPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(paymentDateField, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(deliveryDateField, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                    .addGroup(rightPanelLayout.createSequentialGroup()
                        .addComponent(jLabel22)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(amountField)
                        .addContainerGap())
                    .addGroup(rightPanelLayout.createSequentialGroup()
                        .addComponent(approveDateLabel)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(approvedDateField, javax.swing.GroupLayout.DEFAULT_SIZE, 149, Short.MAX_VALUE))))
        );
        rightPanelLayout.setVerticalGroup(
            rightPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(rightPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(rightPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                    .addGroup(rightPanelLayout.createSequentialGroup()
                        .addComponent(deliveryDateField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(paymentDateField, javax.swing.GroupLayout.PREFERRED_SIZE, 28, javax.swing.GroupLayout.PREFERRED_SIZE))
                    .addGroup(rightPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                        .addComponent(jLabel11, javax.swing.GroupLayout.PREFERRED_SIZE, 28, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addComponent(newCustomerButton))
                    .addGroup(rightPanelLayout.createSequentialGroup()
                        .addGroup(rightPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(customerCodeField, javax.swing.GroupLayout.PREFERRED_SIZE, 28, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabel2, javax.swing.GroupLayout.PREFERRED_SIZE, 28, javax.swing.GroupLayout.PREFERRED_SIZE))
                        .addGap(10, 10, 10)
                        .addGroup(rightPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                            .addComponent(jLabel1)
                            .addComponent(salesmanField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(paymentDateLabel))))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(rightPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(rightPanelLayout.createSequentialGroup()
                        .addGroup(rightPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                            .addComponent(remarksField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(remarksLabel, javax.swing.GroupLayout.PREFERRED_SIZE, 28, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(approveDateLabel))
                        .addGap(10, 10, 10)
                        .addGroup(rightPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(preparedByField, javax.swing.GroupLayout.PREFERRED_SIZE, 28, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(preparedByLabel))
                        .addGap(4, 4, 4)
                        .addGroup(rightPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(approvedByLabel)
                            .addComponent(approvedByField, javax.swing.GroupLayout.PREFERRED_SIZE, 28, javax.swing.GroupLayout.PREFERRED_SIZE)))
                    .addComponent(approvedDateField, javax.swing.GroupLayout.PREFERRED_SIZE, 28, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addGap(6, 6, 6)
                .addGroup(rightPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(rightPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                        .addComponent(amountField, javax.swing.GroupLayout.PREFERRED_SIZE, 28, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel22, javax.swing.GroupLayout.PREFERRED_SIZE, 28, javax.swing.GroupLayout.PREFERRED_SIZE))
                    .addComponent(fulfilledByLabel)
                    .addComponent(fulfilledByField, javax.swing.GroupLayout.PREFERRED_SIZE, 28, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(rightPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(addButton)
                    .addComponent(saveButton)
                    .addComponent(cancelButton)
                    .addComponent(printButton)
                    .addComponent(deleteButton)
                    .addComponent(editButton)
                    .addComponent(approveButton)
                    .addComponent(appButton))
                .addGap(7, 7, 7)
                .addComponent(jSeparator1, javax.swing.GroupLayout.PREFERRED_SIZE, 2, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane2, javax.swing.GroupLayout.DEFAULT_SIZE, 123, Short.MAX_VALUE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(rightPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(deleteDetailButton)
                    .addComponent(addItemButton)
                    .addComponent(addChargesButton))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane3, javax.swing.GroupLayout.PREFERRED_SIZE, 148, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(rightPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(deleteReturnButton)
                    .addComponent(addReturnButton))
                .addContainerGap())
        );

        deliveryDateField.getAccessibleContext().setAccessibleName("");
        amountField.getAccessibleContext().setAccessibleName("");

        jSplitPane1.setRightComponent(rightPanel);

        leftPanel.setName("leftPanel");

        jScrollPane1.setName("jScrollPane1");

        summaryTable.setAutoCreateRowSorter(true);
        summaryTable.setName("summaryTable");

        // Header table bound to withdrawalsummaryList. Its columns are number, customer name,
        // delivery date, balance, status and payment status, all read-only in the binding. The
        // Payment Status column is later removed from view outside ServiceAcctg.
        jTableBinding = org.jdesktop.swingbinding.SwingBindings.createJTableBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, withdrawalsummaryList, summaryTable, "summaryTableElements");
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${withdrawalNo}"));
        columnBinding.setColumnName("OS #");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${customerCode.customerName}"));
        columnBinding.setColumnName("Customer");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${deliveryDate}"));
        columnBinding.setColumnName("Date");
        columnBinding.setColumnClass(java.util.Date.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${balance}"));
        columnBinding.setColumnName("Balance");
        columnBinding.setColumnClass(Double.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${status}"));
        columnBinding.setColumnName("Status");
        columnBinding.setColumnClass(Character.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${paymentStatus}"));
        columnBinding.setColumnName("Payment Status");
        columnBinding.setColumnClass(Character.class);
        bindingGroup.addBinding(jTableBinding);
        jTableBinding.bind();
        jScrollPane1.setViewportView(summaryTable);
        // Index 2 gets the date renderer, 3 the amount renderer, and 4 and 5 the status renderer.
        // These are set before the constructor may drop column 5 from the view.
        if (summaryTable.getColumnModel().getColumnCount() > 0)
        {
            summaryTable.getColumnModel().getColumn(0).setPreferredWidth(40);
            summaryTable.getColumnModel().getColumn(1).setPreferredWidth(150);
            summaryTable.getColumnModel().getColumn(2).setPreferredWidth(25);
            summaryTable.getColumnModel().getColumn(2).setCellRenderer(dateRenderer);
            summaryTable.getColumnModel().getColumn(3).setPreferredWidth(40);
            summaryTable.getColumnModel().getColumn(3).setCellRenderer(new AmountRenderer());
            summaryTable.getColumnModel().getColumn(4).setPreferredWidth(40);
            summaryTable.getColumnModel().getColumn(4).setCellRenderer(statusRenderer);
            summaryTable.getColumnModel().getColumn(5).setCellRenderer(statusRenderer);
        }

        reloadButton.setMnemonic('L');
        reloadButton.setText("Reload");
        reloadButton.setName("reloadButton");
        reloadButton.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                reloadButtonActionPerformed(evt);
            }
        });

        filtersPanel.setName("filtersPanel");

        deliveryDateField1.setDateFormatString(dateFormat);
        deliveryDateField1.setEnabled(false);
        deliveryDateField1.setName("deliveryDateField1");

        jLabel3.setText("Date:");
        jLabel3.setName("jLabel3");

        remarksField1.setName("remarksField1");

        jLabel4.setText("J.O. #:");
        jLabel4.setName("jLabel4");

        javax.swing.GroupLayout filtersPanelLayout = new javax.swing.GroupLayout(filtersPanel);
        filtersPanel.setLayout(filtersPanelLayout);
        filtersPanelLayout.setHorizontalGroup(
            filtersPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(filtersPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel4)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(remarksField1)
                .addGap(26, 26, 26)
                .addComponent(jLabel3)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(deliveryDateField1, javax.swing.GroupLayout.PREFERRED_SIZE, 168, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );
        filtersPanelLayout.setVerticalGroup(
            filtersPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(filtersPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(filtersPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(filtersPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                        .addComponent(jLabel3)
                        .addComponent(remarksField1, javax.swing.GroupLayout.PREFERRED_SIZE, 28, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel4))
                    .addComponent(deliveryDateField1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        filtersPanelLayout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] {deliveryDateField1, jLabel3});

        javax.swing.GroupLayout leftPanelLayout = new javax.swing.GroupLayout(leftPanel);
        leftPanel.setLayout(leftPanelLayout);
        leftPanelLayout.setHorizontalGroup(
            leftPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(leftPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(leftPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 487, Short.MAX_VALUE)
                    .addComponent(reloadButton, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(filtersPanel, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
        leftPanelLayout.setVerticalGroup(
            leftPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(leftPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(filtersPanel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(reloadButton)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 490, Short.MAX_VALUE)
                .addContainerGap())
        );

        jSplitPane1.setLeftComponent(leftPanel);

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(0, 0, 0)
                .addComponent(jSplitPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 1182, Short.MAX_VALUE)
                .addGap(6, 6, 6))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jSplitPane1)
        );

        // Activates the field bindings gathered in the group. The table bindings were already
        // bound one by one right after they were built.
        bindingGroup.bind();

        pack();
    }

    /**
     * Removes the selected lines from the current header. Lines that are the only remaining row or
     * that carry a paid amount are refused with a message. The selection is first copied into a
     * list of model objects because each removal shifts the row indices. After each removal, both
     * sequence sets are renumbered 1..n, so lines numbered 1, 2, 3 become 1, 2 once the second is
     * deleted.
     */
    private void deleteDetailButtonActionPerformed(ActionEvent evt)
    {
        List<Withdrawal> list = new ArrayList<Withdrawal>();

        for (int i = 0; i < withdrawalTable.getSelectedRows().length; i++)
        {
            // convertRowIndexToModel maps a view row to withdrawalList's order, which differs from
            // what is shown when the user has sorted the table.
            list.add(withdrawalList.get(withdrawalTable.convertRowIndexToModel(withdrawalTable.getSelectedRows()[i])));
        }

        for (int i = 0; i < list.size(); i++)
        {
            // The row count is checked again on each pass. When only one row is left, that row and
            // every later selected line get the refusal message, and none of them is removed.
            if (withdrawalTable.getRowCount() <= 1)
            {
                JOptionPane.showMessageDialog(this, "Cannot delete the last remaining detail. You may delete the header instead.");
            }
            else
            {
                Withdrawal withdrawal = list.get(i);
                
                // Any paid amount above zero keeps the line. Payments recorded against it would
                // lose their target.
                if (withdrawal.getPaidAmount() > 0)
                {
                    JOptionPane.showMessageDialog(this, "Cannot delete the withdrawal due to dependency of payments.");
                }
                else
                {
                    withdrawalList.remove(withdrawal);
                    entityManager.remove(withdrawal);
                    // Released from its receiving as in performDelete, or the receiving's list
                    // would save the line again.
                    if (withdrawal.getReceivingID() != null)
                    {
                        withdrawal.getReceivingID().getWithdrawalList().remove(withdrawal);
                        withdrawal.getReceivingID().recomputeIssuedQuantity();
                    }

                    Withdrawalsummary withdrawalsummary = (Withdrawalsummary) fetchEntityFromList();

                    // Totals are read before the removal and again after it, so the listeners,
                    // including the amount field's binding, get real old and new values.
                    double oldTotalAmount = withdrawalsummary.getTotalAmount();
                    double oldCredit = withdrawalsummary.getCredit();


                    withdrawalsummary.getWithdrawalList().remove(withdrawal);
                    withdrawalsummary.firePropertyChange("totalAmount", oldTotalAmount, withdrawalsummary.getTotalAmount());
                    withdrawalsummary.firePropertyChange("credit", oldCredit, withdrawalsummary.getCredit());

                    // Moves the selection and focus to the last line's Quantity column (index 3).
                    selectRow(withdrawalTable, withdrawalList.size() - 1);
                    withdrawalTable.requestFocusInWindow();
                    withdrawalTable.setColumnSelectionInterval(3, 3);

                    // Renumbers seq twice: over the header's own collection, which is what gets
                    // persisted, and over the displayed list. The two lists can hold different
                    // orders because rowSelectionChanged sorts the displayed copy.
                    int a = 0;
                    for (int x = 0; x < withdrawalsummary.getWithdrawalList().size(); x++)
                    {
                        a++;
                        withdrawalsummary.getWithdrawalList().get(x).setSeq(a);
                    }

                    a = 0;
                    for (int x = 0; x < withdrawalList.size(); x++)
                    {
                        a++;
                        withdrawalList.get(x).setSeq(a);
                    }
                }
            }
        }
    }

    /**
     * Prints the selected header by its number: the order-slip report in Sales mode and the
     * job-order report in both service modes.
     */
    private void printButtonActionPerformed(ActionEvent evt)
    {
        Withdrawalsummary withdrawalsummary = (Withdrawalsummary) fetchEntityFromList();
        if (formFunction == FormFunction.Sales)
        {
            ReportLoader.loadOrderSlip(withdrawalsummary.getWithdrawalNo(), entityManager);
        }
        else
        {
            ReportLoader.loadJobOrder(withdrawalsummary.getWithdrawalNo(), entityManager);
        }
    }

    /**
     * Adds lines to the selected header according to the mode. ServiceAcctg copies lines picked
     * from other "JO" documents of the same customer. Sales adds one line per picked receiving. In
     * Service mode neither branch runs, so the button adds nothing.
     */
    private void addItemButtonActionPerformed(ActionEvent evt)
    {
        Withdrawalsummary withdrawalsummary = (Withdrawalsummary) fetchEntityFromList();

        if (formFunction == FormFunction.ServiceAcctg)
        {
            // Opens the "JO" line picker filtered by the header's customer code. The dialog is
            // placed so its bottom-right corner sits 5 pixels above the button's left edge: a
            // button at (900, 700) with a 600 × 400 dialog puts the dialog at (300, 295).
            WithdrawalDialog withdrawalDialog = new WithdrawalDialog(null, "JO", withdrawalsummary.getCustomerCode().getCustomerCode(), true, null, null, getBaseEntityManager());
            Point p = addItemButton.getLocationOnScreen();
            p.move(p.x - withdrawalDialog.getWidth(), p.y - withdrawalDialog.getHeight() - 5);
            withdrawalDialog.setLocation(p);
            withdrawalDialog.loadData();
            withdrawalDialog.setVisible(true);
            if (withdrawalDialog.getPrimaryKeyList() != null)
            {
                for (int i = 0; i < withdrawalDialog.getPrimaryKeyList().size(); i++)
                {
                    // For each picked key, the source line, its header and that header's last
                    // payment record are loaded. The new line copies the source's item and
                    // receiving, takes quantity 1 at the item's current selling price, and gets no
                    // seq here. The source header's last payment record is added to this header's
                    // payment list.
                    Withdrawal w = entityManager.find(Withdrawal.class, withdrawalDialog.getPrimaryKeyList().get(i));
                    Withdrawalsummary ws = entityManager.find(Withdrawalsummary.class, w.getWithdrawalNo().getWithdrawalNo());
                    final Paymentdetails pd = entityManager.find(Paymentdetails.class, ws.getLastPaymentDetails().getPaymentDetailsID());
                    entityManager.refresh(w);
                    Withdrawal withdrawal = new Withdrawal();
                    withdrawal.setItemCode(w.getItemCode());
                    withdrawal.setWithdrawalNo(withdrawalsummary);
                    withdrawalsummary.getPaymentdetailsList().add(pd);
                    withdrawalsummary.getWithdrawalList().add(withdrawal);
                    withdrawal.setReleasedQuantity(1d);
                    withdrawal.setPrice(w.getItemCode().getSellingPrice());
                    withdrawal.setReceivingID(w.getReceivingID());
                    // A service charge has no receiving to issue from.
                    if (w.getReceivingID() != null)
                    {
                        w.getReceivingID().getWithdrawalList().add(withdrawal);
                        w.getReceivingID().recomputeIssuedQuantity();
                    }

                    withdrawalList.add(withdrawal);
                    selectRow(withdrawalTable, withdrawalList.size() - 1);
                    withdrawalTable.requestFocusInWindow();
                    withdrawalTable.setColumnSelectionInterval(3, 3);
                }
            }
        }
        else if (formFunction == FormFunction.Sales)
        {
            // Builds a native-SQL fragment for the receiving picker. It excludes each receiving
            // already used by a displayed line and any receiving that already has a withdrawal row
            // in the database. With two lines on receivings 10 and 12, the fragment is " AND
            // receiving.ReceivingID <> 10 … <> 12 … AND NOT EXISTS (…)".
            StringBuilder filter = new StringBuilder();
            
            for (Withdrawal withdrawal : withdrawalList)
            {
                filter.append(" AND receiving.ReceivingID <> ").append(withdrawal.getReceivingID().getReceivingID().toString()).append(" ");
            }
            
            filter.append(" AND NOT EXISTS (SELECT * FROM withdrawal where withdrawal.receivingID = receiving.receivingID ) ");
            
            ReceivingDialog receivingDialog = new ReceivingDialog(null, filter.toString(), getBaseEntityManager());
            Point p = addItemButton.getLocationOnScreen();
            p.move(p.x - receivingDialog.getWidth(), p.y - receivingDialog.getHeight() - 5);
            receivingDialog.setLocation(p);
            receivingDialog.loadData();
            receivingDialog.setVisible(true);
            if (receivingDialog.getPrimaryKeyList() != null)
            {
                for (int i = 0; i < receivingDialog.getPrimaryKeyList().size(); i++)
                {
                    // The refresh reloads the receiving from the database so
                    // recomputeIssuedQuantity starts from stored values. The new line is linked
                    // both ways, to the header and to the receiving, before the quantity is
                    // recomputed.
                    Receiving receiving = entityManager.find(Receiving.class, receivingDialog.getPrimaryKeyList().get(i));
                    entityManager.refresh(receiving);
                    Withdrawal withdrawal = new Withdrawal();
                    withdrawal.setItemCode(receiving.getItemCode());
                    withdrawal.setWithdrawalNo(withdrawalsummary);
                    withdrawalsummary.getWithdrawalList().add(withdrawal);
                    withdrawal.setReleasedQuantity(1d);
                    withdrawal.setPrice(receiving.getItemCode().getSellingPrice());
                    withdrawal.setReceivingID(receiving);
                    receiving.getWithdrawalList().add(withdrawal);
                    receiving.recomputeIssuedQuantity();
                    
                    // The new seq continues from the last displayed line, for example 4 after a
                    // line numbered 3. It is 1 for an empty list, and also 1 when reading the
                    // previous seq throws.
                    try
                    {
                        if (!withdrawalList.isEmpty())
                            withdrawal.setSeq(withdrawalList.get(withdrawalList.size() - 1).getSeq() + 1);
                        else
                            withdrawal.setSeq(1);
                    }
                    catch (Exception e)
                    {
                        withdrawal.setSeq(1);
                    }

                    withdrawalList.add(withdrawal);
                    selectRow(withdrawalTable, withdrawalList.size() - 1);
                    withdrawalTable.requestFocusInWindow();
                    withdrawalTable.setColumnSelectionInterval(3, 3);
                }
            }
        }
    }

    /**
     * Adds service-item charge lines after checking that the header has a site and a customer.
     * Each picked item becomes a line with quantity 1, the item's selling price when it has one,
     * and seq equal to the list size plus one, so three existing rows give seq 4. The dialog is
     * right-aligned with the button.
     */
    private void addChargesButtonActionPerformed(ActionEvent evt)
    {
        Withdrawalsummary withdrawalsummary = (Withdrawalsummary) fetchEntityFromList();

        if (withdrawalsummary.getSiteCode() == null)
        {
            JOptionPane.showMessageDialog(this, "No Site selected.");
        }
        else if (withdrawalsummary.getCustomerCode() == null)
        {
            JOptionPane.showMessageDialog(this, "No Customer selected.");
        }
        else
        {
            ServicesDialog servicesDialog = new ServicesDialog(null, null, getBaseEntityManager());
            Point p = addChargesButton.getLocationOnScreen();
            p.move(p.x - servicesDialog.getWidth() + addChargesButton.getWidth(), p.y - servicesDialog.getHeight() - 5);
            servicesDialog.setLocation(p);
            servicesDialog.loadData();
            servicesDialog.setVisible(true);
            for (int k = 0; k < servicesDialog.getPrimaryKeyList().size(); k++)
            {
                try
                {
                    Item item = entityManager.find(Item.class, servicesDialog.getPrimaryKeyList().get(k));
                    Withdrawal withdrawal = new Withdrawal();
                    withdrawal.setWithdrawalNo(withdrawalsummary);

                    // Reads numberOfItems before and after adding the line so the "numberOfItems"
                    // change event carries both counts.
                    int oldNumberOfItems = withdrawalsummary.getNumberOfItems();
                    withdrawalsummary.getWithdrawalList().add(withdrawal);
                    withdrawalsummary.firePropertyChange("numberOfItems", oldNumberOfItems, withdrawalsummary.getNumberOfItems());

                    withdrawal.setItemCode(item);
                    // With a null selling price, the line's price is left at whatever the new
                    // Withdrawal starts with.
                    if (item.getSellingPrice() != null)
                    {
                        withdrawal.setPrice(item.getSellingPrice());
                    }
                    withdrawal.setReleasedQuantity(1d);
                    withdrawal.setSeq(withdrawalList.size() + 1);
                    withdrawalList.add(withdrawal);
                    selectRow(withdrawalTable, withdrawalList.size() - 1);
                    withdrawalTable.requestFocusInWindow();
                    withdrawalTable.setColumnSelectionInterval(3, 3);
                }
                catch (Exception e)
                {
                    JOptionPane.showMessageDialog(this, "Record is currently being used by another user.");
                    entityManager.getTransaction().rollback();
                    entityManager.getTransaction().begin();
                    withdrawalsummaryList.set(withdrawalsummaryList.indexOf(fetchEntityFromList()), (Withdrawalsummary) entityManager.merge(fetchEntityFromList()));

                    for (int i = 0; i < withdrawalList.size(); i++)
                    {
                        withdrawalList.set(i, entityManager.merge(withdrawalList.get(i)));
                    }
                }
            }
        }
    }

    /**
     * Adds return lines against earlier "DR" lines of the same customer and site. Site and
     * customer are checked first. Lines already in the return table are excluded through a filter
     * of "AND WithdrawalID <> n" clauses, and null links are skipped. Each picked line gets a new
     * return detail linked to both the line and the current header. Focus goes to Return Quantity
     * (column 5) for the user to fill in.
     */
    private void addReturnButtonActionPerformed(ActionEvent evt)
    {
        Withdrawalsummary withdrawalsummary = (Withdrawalsummary) fetchEntityFromList();

        if (withdrawalsummary.getSiteCode() == null)
        {
            JOptionPane.showMessageDialog(this, "No Site selected");
        }
        else if (withdrawalsummary.getCustomerCode() == null)
        {
            JOptionPane.showMessageDialog(this, "No Customer selected");
        }
        else
        {
            StringBuilder filter = new StringBuilder();
            for (Withdrawalreturndetail returndetail : withdrawalreturndetailList)
            {
                if (returndetail.getWithdrawalID() != null)
                {
                    filter.append("AND WithdrawalID <> ").append(returndetail.getWithdrawalID().getWithdrawalID().toString()).append(" ");
                }
            }

            String customerCode = (withdrawalsummary.getCustomerCode() != null) ? withdrawalsummary.getCustomerCode().getCustomerCode() : "";
            boolean isPayment = false;
            // The false flag is passed where the ServiceAcctg call passes true. Site code and
            // filter are added here, while the other call passes null for both.
            WithdrawalDialog withdrawalDialog = new WithdrawalDialog(null, "DR", customerCode, isPayment , withdrawalsummary.getSiteCode().getSiteCode(), filter.toString(), getBaseEntityManager());
            Point p = addReturnButton.getLocationOnScreen();
            p.move(p.x - withdrawalDialog.getWidth() + addReturnButton.getWidth(), p.y - withdrawalDialog.getHeight() - 5);
            withdrawalDialog.setLocation(p);
            withdrawalDialog.loadData();
            withdrawalDialog.setVisible(true);
            for (int k = 0; k < withdrawalDialog.getPrimaryKeyList().size(); k++)
            {
                Withdrawal withdrawal = entityManager.find(Withdrawal.class, withdrawalDialog.getPrimaryKeyList().get(k));

                Withdrawalreturndetail detail = new Withdrawalreturndetail();
                withdrawal.getWithdrawalreturndetailList().add(detail);
                detail.setWithdrawalID(withdrawal);
                detail.setWithdrawalNo(withdrawalsummary);
                withdrawalsummary.getWithdrawalreturndetailList().add(detail);
                withdrawalreturndetailList.add(detail);
                selectRow(withdrawalreturndetailTable, withdrawalreturndetailList.size() - 1);
                withdrawalreturndetailTable.requestFocusInWindow();
                withdrawalreturndetailTable.setColumnSelectionInterval(5, 5);
            }
        }
    }

    /**
     * Removes the selected return details, resolving them to model objects first because removals
     * shift the indices. Each one gets quantity 0 and is removed from the displayed list, the
     * entity manager and the header's collection. Total and credit change events are then fired
     * with before and after values. Selection then goes to the last line of withdrawalTable, not
     * the return table.
     */
    private void deleteReturnButtonActionPerformed(ActionEvent evt)
    {
        List<Withdrawalreturndetail> list = new ArrayList<Withdrawalreturndetail>();

        for (int i = 0; i < withdrawalreturndetailTable.getSelectedRows().length; i++)
        {
            list.add(withdrawalreturndetailList.get(withdrawalreturndetailTable.convertRowIndexToModel(withdrawalreturndetailTable.getSelectedRows()[i])));
        }

        for (int i = 0; i < list.size(); i++)
        {
            Withdrawalreturndetail withdrawalreturndetail = list.get(i);
            withdrawalreturndetail.setQuantity(0d);
            withdrawalreturndetailList.remove(withdrawalreturndetail);
            entityManager.remove(withdrawalreturndetail);

            Withdrawalsummary withdrawalsummary = (Withdrawalsummary) fetchEntityFromList();

            double oldTotalAmount = withdrawalsummary.getTotalAmount();
            double oldCredit = withdrawalsummary.getCredit();

            withdrawalsummary.getWithdrawalreturndetailList().remove(withdrawalreturndetail);
            withdrawalsummary.firePropertyChange("totalAmount", oldTotalAmount, withdrawalsummary.getTotalAmount());
            withdrawalsummary.firePropertyChange("credit", oldCredit, withdrawalsummary.getCredit());

            selectRow(withdrawalTable, withdrawalList.size() - 1);
            withdrawalTable.requestFocusInWindow();
            withdrawalTable.setColumnSelectionInterval(3, 3);
        }
    }

    /**
     * Creates a customer with the next "C-" series code, persists it and assigns it to the
     * selected header right away. It then opens a modal dialog around a CustomerPanel with its
     * editable components enabled. The method returns only after that dialog closes.
     */
    private void newCustomerButtonActionPerformed(ActionEvent evt)
    {
        Withdrawalsummary withdrawalsummary = (Withdrawalsummary) fetchEntityFromList();
        
        Customer c = new Customer();
        c.setCustomerCode(generateSeries("C-"));
        entityManager.persist(c);

        withdrawalsummary.setCustomerCode(c);

        CustomerPanel customerPanel = new CustomerPanel();
        customerPanel.setEntity(c);
        for (Component component : customerPanel.getBaseEditableAlways())
        {
            component.setEnabled(true);
        }

        BaseDialog dialog = new BaseDialog(null, true);
        dialog.add(customerPanel);
        dialog.setSize(700, 350);
        dialog.setLocationRelativeTo(null);
        dialog.setVisible(true);
    }

    /**
     * Advances the selected header's status one step inside the transaction left open by
     * performEdit. 'N' becomes 'A', stamping the approver and date and recomputing issued quantity
     * on each linked receiving. 'A' becomes 'F', stamping the fulfiller and date. Any other status
     * rolls back. rowSelectionChanged then reloads the detail lists and button states.
     */
    private void approveButtonActionPerformed(ActionEvent evt)
    {
        if (performEdit(entityManager, summaryTable, withdrawalsummaryList))
        {
             Withdrawalsummary withdrawalsummary = (Withdrawalsummary) fetchEntityFromList();
             if (withdrawalsummary.getStatus() == 'N')
             {
                 withdrawalsummary.setStatus('A');
                 // merge returns the managed copy of the logged-in user, and its userCode is
                 // stored as the approver.
                 withdrawalsummary.setApprovedBy(entityManager.merge(LoginInfo.getUser()).getUserCode());
                 withdrawalsummary.setApprovedDate(new Date());
                 
                 for (Withdrawal withdrawal : withdrawalList)
                 {
                    if (withdrawal.getReceivingID() != null)
                    {
                        // Each receiving is merged into this persistence context before
                        // recomputing, so the new value is part of the commit that follows.
                        Receiving receiving = entityManager.merge(withdrawal.getReceivingID());
                        receiving.recomputeIssuedQuantity();
                    }
                 }
                 entityManager.getTransaction().commit();
                 JOptionPane.showMessageDialog(this, withdrawalsummary.getWithdrawalNo() + " has been approved.");
             }
             else if (withdrawalsummary.getStatus() == 'A')
             {
                 withdrawalsummary.setStatus('F');
                 withdrawalsummary.setFulfilledBy(entityManager.merge(LoginInfo.getUser()).getUserCode());
                 withdrawalsummary.setFulfilledDate(new Date());
                 entityManager.getTransaction().commit();
                 JOptionPane.showMessageDialog(this, withdrawalsummary.getWithdrawalNo() + " has been fulfilled.");
             }
             else
             {
                 JOptionPane.showMessageDialog(this, "This record is already fulfilled.");
                 entityManager.getTransaction().rollback();
             }
             rowSelectionChanged();
        }
    }

    private void reloadButtonActionPerformed(ActionEvent evt)
    {
    }

    private void remarksFieldActionPerformed(ActionEvent evt)
    {
    }

    /**
     * Approve-only action shown in ServiceAcctg: it moves 'N' to 'A' with approver and date, and
     * rolls back for any other status. Unlike approveButton, it leaves receivings unchanged.
     */
    private void appButtonActionPerformed(ActionEvent evt)
    {
        if (performEdit(entityManager, summaryTable, withdrawalsummaryList))
        {
             Withdrawalsummary withdrawalsummary = (Withdrawalsummary) fetchEntityFromList();
             if (withdrawalsummary.getStatus() == 'N')
             {
                 withdrawalsummary.setStatus('A');
                 withdrawalsummary.setApprovedBy(entityManager.merge(LoginInfo.getUser()).getUserCode());
                 withdrawalsummary.setApprovedDate(new Date());
                 entityManager.getTransaction().commit();
                 JOptionPane.showMessageDialog(this, withdrawalsummary.getWithdrawalNo() + " has been approved.");
             }
             else
            {
                 JOptionPane.showMessageDialog(this, "This record is already approved.");
                 entityManager.getTransaction().rollback();
             }
             rowSelectionChanged();
        }
    }

    private void cancelButtonActionPerformed(ActionEvent evt)
    {
    }

    @Override
    protected boolean canDelete()
    {
        return true;
    }
    
    /**
     * Rejects a header with no customer, or whose customer balance is above a set credit limit. A
     * limit of 10,000.00 with balance 12,500.00 is refused, while a balance equal to the limit, or
     * a null limit, passes.
     */
    @Override
    protected boolean canSave()
    {
        Withdrawalsummary withdrawalsummary = (Withdrawalsummary) fetchEntityFromList();
        
        if (withdrawalsummary.getCustomerCode() == null)
        {
            JOptionPane.showMessageDialog(this, withdrawalsummary.msgValueRequired("Customer"));
            return false;
        }
        
        if (withdrawalsummary.getCustomerCode().getCreditLimit() != null && withdrawalsummary.getCustomerCode().getBalance() > withdrawalsummary.getCustomerCode().getCreditLimit())
        {
            JOptionPane.showMessageDialog(this, "This customer is over the credit limit.\nBalance : " + decimalFormat.format(withdrawalsummary.getCustomerCode().getBalance()) + "\nCredit Limit: " + decimalFormat.format(withdrawalsummary.getCustomerCode().getCreditLimit()));
            return false;
        }
        
        return true;
    }
    
    /**
     * Called when the header selection changes. A non-null row sorter is replaced with a new one,
     * which drops any user sort on the line table. Both detail lists are then refilled from the
     * new header's collections and sorted by their natural order. With no selection they stay
     * empty. Button states update before the base class handles the event.
     */
    @Override
    protected void rowSelectionChanged()
    {
        if (withdrawalTable.getRowSorter() != null)
        {
            withdrawalTable.setRowSorter(new TableRowSorter(withdrawalTable.getModel()));
        }

        Withdrawalsummary withdrawalsummary = (Withdrawalsummary) fetchEntityFromList();
        withdrawalList.clear();
        withdrawalreturndetailList.clear();

        if (withdrawalsummary != null)
        {
            withdrawalList.addAll(withdrawalsummary.getWithdrawalList());
            Collections.sort(withdrawalList);
            withdrawalreturndetailList.addAll(withdrawalsummary.getWithdrawalreturndetailList());
            Collections.sort(withdrawalreturndetailList);
        }
        updateButtonState();
        super.rowSelectionChanged();
    }

    /**
     * Resets everything to the editing defaults: print and delete off, edit on, detail columns
     * enabled by header name. Only when a header is selected and the form is in NORMAL state does
     * it lock those columns and grant print and delete by rights. Delete also needs status 'N' and
     * total equal to balance, so a 1,500.00 order with balance 1,000.00 cannot be deleted.
     */
    private void updateButtonState()
    {
        Withdrawalsummary w = (Withdrawalsummary) fetchEntityFromList();

        printButton.setEnabled(false);
        deleteButton.setEnabled(false);
        editButton.setEnabled(true);
        enableColumn(withdrawalTable, "#", true);
        enableColumn(withdrawalTable, "Quantity", true);
        enableColumn(withdrawalTable, "Price", true);
        enableColumn(withdrawalTable, "%1", true);
        enableColumn(withdrawalTable, "%2", true);
        enableColumn(withdrawalTable, "%3", true);
        enableColumn(withdrawalTable, "%4", true);
        enableColumn(withdrawalTable, "%5", true);
        enableColumn(withdrawalTable, "Direct", true);
        enableColumn(withdrawalTable, "Serial", true);
        enableColumn(withdrawalTable, "Remarks", true);
        enableColumn(withdrawalreturndetailTable, "Return Quantity", true);

        if (w != null && formState == BaseForm.FormState.NORMAL)
        {
            if (LoginInfo.hasRights(baseTitle + " - Print"))
            {
                printButton.setEnabled(true);
            }
            if (w.getStatus() == 'N' && w.getTotalAmount() == w.getBalance() && LoginInfo.hasRights(baseTitle + " - Delete"))
            {
                deleteButton.setEnabled(true);
            }
            enableColumn(withdrawalTable, "#", false);
            enableColumn(withdrawalTable, "Quantity", false);
            enableColumn(withdrawalTable, "Price", false);
            enableColumn(withdrawalTable, "%1", false);
            enableColumn(withdrawalTable, "%2", false);
            enableColumn(withdrawalTable, "%3", false);
            enableColumn(withdrawalTable, "%4", false);
            enableColumn(withdrawalTable, "%5", false);
            enableColumn(withdrawalTable, "Direct", false);
            enableColumn(withdrawalTable, "Serial", false);
            enableColumn(withdrawalTable, "Remarks", false);
            enableColumn(withdrawalreturndetailTable, "Return Quantity", false);
        }
    }

    /**
     * The base class creates the new header. This override sets its type to "DR" in Sales and "JO"
     * otherwise, the default customer loaded in the constructor, and the logged-in user's site.
     */
    @Override
    protected Object performAdd(ActionEvent evt)
    {
        Withdrawalsummary withdrawalsummary = (Withdrawalsummary) super.performAdd(evt);
        
        if (formFunction == FormFunction.Sales)
        {
            withdrawalsummary.setTypeCode(entityManager.find(Transactiontype.class, "DR"));
        }
        else
        {
            withdrawalsummary.setTypeCode(entityManager.find(Transactiontype.class, "JO"));
        }
       
        withdrawalsummary.setCustomerCode(customer);
        withdrawalsummary.setSiteCode(LoginInfo.getUser().getSiteCode());
        return withdrawalsummary;
    }

    @Override
    protected void performEdit(ActionEvent evt)
    {
        // The selected line row is captured before super.performEdit and restored after it, so the
        // user's place in withdrawalTable survives the switch to edit state.
        int row = withdrawalTable.getSelectedRow();

        super.performEdit(evt);

        selectRow(withdrawalTable, row);

        Withdrawalsummary withdrawalsummary = (Withdrawalsummary) fetchEntityFromList();
        // Editing an approved header re-stamps the approval date and approver with the current
        // time and user.
        if (withdrawalsummary.getStatus() == 'A')
        {
            withdrawalsummary.setApprovedDate(new Date());
            withdrawalsummary.setApprovedBy(entityManager.merge(LoginInfo.getUser()).getUserCode());
        }
    }

    /**
     * Runs only when saving a new header. A customer of type "W" switches the type to "WR". The
     * number is generated from the type's series code, the site and the delivery date, so that
     * date should be set before saving. In Service mode, remarks take the number. One
     * Paymentdetails row linked to the header is persisted.
     */
    @Override
    protected void customSave()
    {
        if (formState == BaseForm.FormState.ADD)
        {
            Withdrawalsummary withdrawalsummary = (Withdrawalsummary) fetchEntityFromList();
            if ("W".equals(withdrawalsummary.getCustomerCode().getType()))
            {
                withdrawalsummary.setTypeCode(entityManager.find(Transactiontype.class, "WR"));
            }

            withdrawalsummary.setWithdrawalNo(generateTransactionSeries(withdrawalsummary.getTypeCode().getSeriesCode(), withdrawalsummary.getSiteCode().getSiteCode(), withdrawalsummary.getDeliveryDate()));
            if (formFunction == FormFunction.Service)
            {
                withdrawalsummary.setRemarks(withdrawalsummary.getWithdrawalNo());
            }
            Paymentdetails paymentdetails = new Paymentdetails();
            paymentdetails.setWithdrawalNo(withdrawalsummary);
            entityManager.persist(paymentdetails);
        }
    }

    /**
     * Reloads the header list with a JPQL query over lines joined to their headers, so a header
     * with no lines never appears. Sales keeps "DR" headers whose lines' paid amounts sum to zero.
     * Both service modes keep every "JO" header. Each loaded header is refreshed so values match
     * the database even if this context already held it.
     */
    @Override
    protected final void performFilter(ActionEvent evt)
    {
        withdrawalsummaryList.clear();

        StringBuilder query = new StringBuilder();

        query.append(" SELECT DISTINCT withdrawalsummary ");
        query.append("   FROM Withdrawal withdrawal ");
        query.append("   JOIN FETCH withdrawal.withdrawalNo withdrawalsummary ");
        if (formFunction == FormFunction.Sales)
        {
            query.append("  WHERE withdrawalsummary.typeCode.typeCode = 'DR' ");
        }
        else
        {
            query.append("  WHERE withdrawalsummary.typeCode.typeCode = 'JO' ");
        }
        
        query.append("  GROUP BY withdrawalsummary.withdrawalNo ");

        if (formFunction != FormFunction.ServiceAcctg && formFunction != FormFunction.Service)
        {
            query.append(" HAVING SUM(withdrawal.paidAmount) = 0 ");
        }

        withdrawalsummaryQuery = entityManager.createQuery(query.toString());

        withdrawalsummaryList.addAll(withdrawalsummaryQuery.getResultList());

        for (Withdrawalsummary withdrawalsummary : withdrawalsummaryList)
        {
            entityManager.refresh(withdrawalsummary);
        }

        updateButtonState();
    }

    /**
     * Recomputes button and column states after every state change, for example leaving EDIT for
     * NORMAL locks the detail columns again.
     */
    @Override
    protected void setFormState(FormState formState)
    {
        super.setFormState(formState);
        updateButtonState();
    }

    /**
     * Cancels the selected header instead of deleting it: the header stays, gets status 'C' and
     * loses all its lines. Inside the transaction left open by performEdit, any line with a paid
     * amount aborts with a rollback. If the user confirms, each line is detached from its
     * receiving and removed before the commit, while a "No" rolls back. Button states update
     * afterwards except on the early returns.
     */
    @Override
    protected void performDelete(ActionEvent evt)
    {
        if (summaryTable.getSelectedRow() == -1)
        {
            JOptionPane.showMessageDialog(this, "No record selected to delete.");
            return;
        }
        else
        {
            if (performEdit(entityManager, summaryTable, withdrawalsummaryList))
            {
                Withdrawalsummary withdrawalsummary = (Withdrawalsummary) fetchEntityFromList();

                withdrawalList.clear();
                // The displayed list is reloaded from the header so every line is covered,
                // including lines the table may not be showing in its current order.
                withdrawalList.addAll(withdrawalsummary.getWithdrawalList());

                for (Withdrawal withdrawal : withdrawalList)
                {
                    if (withdrawal.getPaidAmount() > 0)
                    {
                        JOptionPane.showMessageDialog(this, "Cannot delete this record due to payments.");
                        entityManager.getTransaction().rollback();
                        return;
                    }
                }

                int selection = JOptionPane.showConfirmDialog(this, "Are you sure you want to delete this record?", "Delete Confirmation", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);

                if (selection == JOptionPane.YES_OPTION)
                {
                    withdrawalsummary.update();
                    withdrawalsummary.setStatus('C');

                    // each pass removes the current first entry, so the index stays at zero
                    for (int i = 0; i < withdrawalList.size();)
                    {
                        Withdrawal withdrawal = entityManager.merge(withdrawalList.get(i));
                        if (withdrawal.getReceivingID() != null)
                        {
                            withdrawal.getReceivingID().getWithdrawalList().remove(withdrawal);
                            withdrawal.getReceivingID().recomputeIssuedQuantity();
                        }
                        withdrawalList.remove(withdrawal);
                        entityManager.remove(withdrawal);
                        withdrawalsummary.getWithdrawalList().remove(withdrawal);
                    }

                    entityManager.getTransaction().commit();

                    JOptionPane.showMessageDialog(this, "Record deleted.");
                }
                else
                {
                    entityManager.getTransaction().rollback();
                }
            }
        }
        updateButtonState();
    }

    @Override
    protected void formLoad()
    {
        super.formLoad();
    }
}

/*
 * Builds a per-item stock movement report for the logged-in site and shows it in resultTable.
 * loadData assembles a single SQL query whose correlated subqueries sum receipts, adjustments,
 * assemblies, transfers and sales for the chosen date, plus a cumulative ending balance. It then
 * back-computes each row's Beginning value from those columns. The performFilter override runs
 * loadData and then refreshTotal, which sums the Ending column into totalField; totalColIndex
 * links the two and holds -1 until loadData has run. The copy, print and stock-card buttons all
 * act on whatever rows are currently loaded.
 */
package form.report;

import common.LoginInfo;
import common.ReportLoader;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.text.SimpleDateFormat;

import javax.swing.GroupLayout;
import javax.swing.JOptionPane;
import javax.swing.LayoutStyle;

import lookup.StockCardDialog;

import net.sf.jasperreports.engine.JRException;

/**
 * Report window built on BaseReport; the constructor hands its table, entity manager, filter
 * button and date chooser to the base class before any data is loaded.
 */
public class BranchInventory extends BaseReport {

    /**
     * Column that refreshTotal sums; it stays -1 until loadData sets it to 13 (Ending), so
     * refreshTotal must not run before loadData.
     */
    int totalColIndex = -1;
    /**
     * Site code of the logged-in user, read once at construction; every query and stock-card
     * lookup is scoped to it.
     */
    String site;

    /**
     * initComponents must run first, because the setBase* calls pass components that it creates.
     */
    public BranchInventory() {
        initComponents();
        setBaseTable(resultTable);
        setBaseEntityManager(entityManager);
        setBaseFilterButton(filterButton);
        setFieldProperties(dateField);

        // The site is fixed for the life of the window, so changing the login afterwards does not
        // change what this report shows.
        site = LoginInfo.getSite().getSiteCode();
    }

    private void initComponents() {
        // At design time no persistence unit is opened; at run time a new factory for the
        // "Production" unit supplies the entity manager used for queries and stock cards.
        entityManager = java.beans.Beans.isDesignTime() ? null : javax.persistence.Persistence.createEntityManagerFactory("Production").createEntityManager();
        summaryOrDetail = new javax.swing.ButtonGroup();
        meatOrSupplies = new javax.swing.ButtonGroup();
        jScrollPane1 = new javax.swing.JScrollPane();
        resultTable = new control.ResultSetTable();
        copyButton = new javax.swing.JButton();
        printButton = new javax.swing.JButton();
        filterButton = new javax.swing.JButton();
        totalField = new javax.swing.JFormattedTextField();
        jLabel1 = new javax.swing.JLabel();
        viewStockCardButton = new javax.swing.JButton();
        withQuantityField = new javax.swing.JCheckBox();
        dateField = new com.toedter.calendar.JDateChooser();
        jLabel5 = new javax.swing.JLabel();

        jScrollPane1.setName("jScrollPane1"); // NOI18N

        // Auto row sorting means view rows may differ from model rows; getValueAt and
        // getSelectedRow work in view order.
        resultTable.setAutoCreateRowSorter(true);
        // Starts with an empty model; the columns only appear once loadResultSet replaces it in
        // loadData.
        resultTable.setModel(new javax.swing.table.DefaultTableModel(
                new Object[][]{},
                new String[]{}));
        resultTable.setName("resultTable"); // NOI18N
        jScrollPane1.setViewportView(resultTable);

        copyButton.setText("Copy");
        copyButton.setName("copyButton"); // NOI18N
        copyButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                copyButtonActionPerformed(evt);
            }
        });

        printButton.setText("Print");
        printButton.setName("printButton"); // NOI18N
        printButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                printButtonActionPerformed(evt);
            }
        });

        // No action listener is attached here; the button is passed to setBaseFilterButton in the
        // constructor.
        filterButton.setMnemonic('L');
        filterButton.setText("Load");
        filterButton.setName("filterButton"); // NOI18N

        totalField.setEditable(false);
        // Shows the total with grouping and two decimals, e.g. 1234.5 is displayed as "1,234.50".
        totalField.setFormatterFactory(new javax.swing.text.DefaultFormatterFactory(new javax.swing.text.NumberFormatter(new java.text.DecimalFormat("#,##0.00"))));
        totalField.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        totalField.setName("totalField"); // NOI18N

        jLabel1.setText("Total Quantity:");
        jLabel1.setName("jLabel1"); // NOI18N

        viewStockCardButton.setMnemonic('V');
        viewStockCardButton.setText("View Stock Card");
        viewStockCardButton.setName("viewStockCardButton"); // NOI18N
        viewStockCardButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                viewStockCardButtonActionPerformed(evt);
            }
        });

        // Selected by default, so the first load already adds the non-zero movement condition to
        // the WHERE clause.
        withQuantityField.setSelected(true);
        withQuantityField.setText("with Quantity only");
        withQuantityField.setName("withQuantityField"); // NOI18N

        // Uses the dateFormat pattern inherited from the base class for what the chooser displays;
        // the SQL uses its own yyyy-MM-dd format.
        dateField.setDateFormatString(dateFormat);
        dateField.setName("dateField"); // NOI18N

        jLabel5.setText("Date:");
        jLabel5.setName("jLabel5"); // NOI18N

        // Horizontal layout: a date row, a button row with the stock-card button pushed to the
        // right, the scrolling table, and the right-aligned total row.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addGroup(layout.createSequentialGroup()
                                                .addGap(0, 0, Short.MAX_VALUE)
                                                .addComponent(jLabel1)
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                .addComponent(totalField, GroupLayout.PREFERRED_SIZE, 122, GroupLayout.PREFERRED_SIZE))
                                        .addComponent(jScrollPane1)
                                        .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                                                .addComponent(jLabel5)
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                .addComponent(dateField, GroupLayout.PREFERRED_SIZE, 394, GroupLayout.PREFERRED_SIZE)
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                .addComponent(withQuantityField)
                                                .addGap(0, 111, Short.MAX_VALUE))
                                                .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                                                        .addComponent(filterButton)
                                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                        .addComponent(copyButton)
                                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                        .addComponent(printButton)
                                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                        .addComponent(viewStockCardButton)))
                                .addContainerGap())
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                        .addComponent(withQuantityField, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
                                        .addComponent(jLabel5, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addComponent(dateField, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(printButton)
                                        .addComponent(copyButton)
                                        .addComponent(filterButton)
                                        .addComponent(viewStockCardButton))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 171, Short.MAX_VALUE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(totalField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(jLabel1))
                                .addContainerGap())
        );

        // Sizes the window to the preferred sizes set by the layout.
        pack();
    }

    /**
     * Delegates to the base class's copyToClipboard, which works on the table that was registered
     * with setBaseTable.
     */
    private void copyButtonActionPerformed(java.awt.event.ActionEvent evt) {
        copyToClipboard();
    }

    /**
     * Prints through the "Inventory_1" report template, using only the rows the table's filter
     * currently shows.
     */
    private void printButtonActionPerformed(java.awt.event.ActionEvent evt) {
        try {
            ReportLoader.loadReport("Inventory_1", resultTable.getFilteredModel());
        } catch (JRException ex) {
            // Report errors are shown as their message text in a dialog rather than passed on.
            JOptionPane.showMessageDialog(this, ex.getMessage());
        }
    }

    /**
     * Opens the stock card for the selected row's item at this site, sharing this window's entity
     * manager.
     */
    private void viewStockCardButtonActionPerformed(java.awt.event.ActionEvent evt) {
        // Does nothing when no row is selected (-1).
        if (resultTable.getSelectedRow() != -1) {
            // Column 0 holds the item code (the 'Code' alias in the query).
            String itemCode = resultTable.getValueAt(resultTable.getSelectedRow(), 0).toString();
            StockCardDialog dialog = new StockCardDialog(null, null, site, itemCode, entityManager);
            Point p = viewStockCardButton.getLocationOnScreen();
            p.move(p.x - dialog.getWidth() + viewStockCardButton.getWidth() + 5, p.y + viewStockCardButton.getHeight() + 5);
            // Passing null centres the dialog on the screen.
            dialog.setLocationRelativeTo(null);
            // The dialog's data is loaded before it is made visible, so it opens already filled
            // in.
            dialog.loadData();
            dialog.setVisible(true);
        }
    }

    /**
     * Adds up the column at totalColIndex over every row in the table and shows the sum in
     * totalField; an empty table shows 0.
     */
    private void refreshTotal() {
        double total = 0;
        if (resultTable.getRowCount() > 0) {
            for (int i = 0; i < resultTable.getRowCount(); i++) {
                // The cast requires each cell in that column to hold a Double; any other type
                // throws ClassCastException.
                total += (double) resultTable.getValueAt(i, totalColIndex);
            }
        }
        totalField.setValue(total);
    }

    /**
     * Order matters: loadData sets totalColIndex and fills the rows that refreshTotal then sums.
     */
    @Override
    protected void performFilter(ActionEvent evt) {
        loadData();
        refreshTotal();
    }

    /**
     * Builds the report query as a string, loads its result into the table, applies the column
     * renderers, and then fills in the Beginning column. Each date condition has the form ('<date
     * text>' = '' OR DATE(col) = 'yyyy-MM-dd'). With no date chosen, both literals are empty, so
     * the condition is true and all dates count. With a date chosen, the first literal is not
     * empty, so only that day's rows count.
     */
    private void loadData() {
        StringBuilder sb = new StringBuilder();
        // The yyyy-MM-dd pattern matches what the SQL DATE() function returns, so the day
        // comparisons line up.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        sb.append("   SELECT item.ItemCode 'Code' ");
        sb.append("         ,CategoryName 'Category' ");
        sb.append("         ,ItemGroupDesc 'Group' ");
        sb.append("         ,ItemDesc 'Item Description' ");
        // Placeholder with value 0; the loop at the end of this method overwrites it with the
        // back-computed beginning balance.
        sb.append("         ,0 AS 'Beginning' ");
        // Received: receipts of type RR with status A or F at this site. When the buy unit equals
        // the use unit, the quantity is ReceivedQuantity times item.conversion; otherwise
        // ConvertedQuantity is used.
        sb.append("         ,IFNULL((SELECT SUM(CASE WHEN item.BuyUnit = item.UseUnit THEN ReceivedQuantity * item.conversion ELSE ConvertedQuantity END) FROM receiving JOIN receivingsummary ON receivingsummary.ReceivingNo = receiving.ReceivingNo WHERE ItemCode = item.ItemCode AND (receivingsummary.Status = 'A' OR receivingsummary.Status = 'F') AND receivingsummary.SiteCode = site.SiteCode AND receivingsummary.TypeCode = 'RR' AND ('").append(dateField.getDate() == null ? "" : dateField.getDate()).append("' = '' OR DATE(ActualReceivedDate) = '").append(dateField.getDate() == null ? "" : sdf.format(dateField.getDate())).append("')), 0) AS 'Received' ");
        // ADJ IN: same as Received but for type ADJ, and the else branch takes ReceivedQuantity
        // instead of ConvertedQuantity.
        sb.append("         ,IFNULL((SELECT SUM(CASE WHEN item.BuyUnit = item.UseUnit THEN ReceivedQuantity * item.conversion ELSE ReceivedQuantity END) FROM receiving JOIN receivingsummary ON receivingsummary.ReceivingNo = receiving.ReceivingNo WHERE ItemCode = item.ItemCode AND (receivingsummary.Status = 'A' OR receivingsummary.Status = 'F') AND receivingsummary.SiteCode = site.SiteCode AND receivingsummary.TypeCode = 'ADJ' AND ('").append(dateField.getDate() == null ? "" : dateField.getDate()).append("' = '' OR DATE(ActualReceivedDate) = '").append(dateField.getDate() == null ? "" : sdf.format(dateField.getDate())).append("')), 0) AS 'ADJ IN' ");
        // Assembly In: receipts of type AS, with the same unit rule as Received.
        sb.append("         ,IFNULL((SELECT SUM(CASE WHEN item.BuyUnit = item.UseUnit THEN ReceivedQuantity * item.conversion ELSE ConvertedQuantity END) FROM receiving JOIN receivingsummary ON receivingsummary.ReceivingNo = receiving.ReceivingNo WHERE ItemCode = item.ItemCode AND (receivingsummary.Status = 'A' OR receivingsummary.Status = 'F') AND receivingsummary.SiteCode = site.SiteCode AND receivingsummary.TypeCode = 'AS' AND ('").append(dateField.getDate() == null ? "" : dateField.getDate()).append("' = '' OR DATE(ActualReceivedDate) = '").append(dateField.getDate() == null ? "" : sdf.format(dateField.getDate())).append("')), 0) AS 'Assembly In' ");
        // Trans IN: transfers whose destination (SiteCode2) matches and whose summary status is A
        // or F.
        sb.append("         ,IFNULL((SELECT SUM(transfer.Quantity) FROM transfer JOIN transfersummary ON transfersummary.TransferNo = transfer.TransferNo WHERE ItemCode = item.ItemCode AND SiteCode2 = SiteCode AND (transfersummary.Status = 'A' OR transfersummary.Status = 'F') AND ('").append(dateField.getDate() == null ? "" : dateField.getDate()).append("' = '' OR DATE(TransferDate) = '").append(dateField.getDate() == null ? "" : sdf.format(dateField.getDate())).append("')), 0) 'Trans IN' ");
        // Sales: IV and POS withdrawals that are not cancelled. Each is mapped through itemitem
        // rows where the sold item is Item1 and this row's item is Item2, and scaled by
        // itemitem.Quantity. A withdrawal only counts if its TableID is null or its number starts
        // with the site's BranchCode.
        sb.append("         ,IFNULL((SELECT SUM(ReceivedQuantity * CASE WHEN Item1 = withdrawal.ItemCode THEN itemitem.Quantity ELSE 1 END) FROM withdrawal JOIN withdrawalsummary ON withdrawal.WithdrawalNo = withdrawalsummary.WithdrawalNo JOIN itemitem ON Item1 = withdrawal.ItemCode WHERE Item2 = item.ItemCode AND withdrawalsummary.SiteCode = site.SiteCode AND withdrawalsummary.Status <> 'C' AND withdrawalsummary.TypeCode IN ('IV','POS') AND (withdrawalsummary.TableID IS NULL OR withdrawalsummary.WithdrawalNo LIKE CONCAT(site.BranchCode,'%')) AND ('").append(dateField.getDate() == null ? "" : dateField.getDate()).append("' = '' OR DATE(DeliveryDate) = '").append(dateField.getDate() == null ? "" : sdf.format(dateField.getDate())).append("')),0) AS 'Sales' ");
        // ADJ OUT: uncancelled ADJ withdrawals of this exact item, without any itemitem mapping.
        sb.append("         ,IFNULL((SELECT SUM(ReceivedQuantity) FROM withdrawal JOIN withdrawalsummary ON withdrawal.WithdrawalNo = withdrawalsummary.WithdrawalNo WHERE withdrawal.ItemCode = item.ItemCode AND SiteCode = site.SiteCode AND withdrawalsummary.Status <> 'C' AND withdrawalsummary.TypeCode = 'ADJ' AND ('").append(dateField.getDate() == null ? "" : dateField.getDate()).append("' = '' OR DATE(DeliveryDate) = '").append(dateField.getDate() == null ? "" : sdf.format(dateField.getDate())).append("')),0) AS 'ADJ OUT' ");
        // Assembly Out: uncancelled AS withdrawals of this exact item.
        sb.append("         ,IFNULL((SELECT SUM(ReceivedQuantity) FROM withdrawal JOIN withdrawalsummary ON withdrawal.WithdrawalNo = withdrawalsummary.WithdrawalNo WHERE withdrawal.ItemCode = item.ItemCode AND SiteCode = site.SiteCode AND withdrawalsummary.Status <> 'C' AND withdrawalsummary.TypeCode = 'AS' AND ('").append(dateField.getDate() == null ? "" : dateField.getDate()).append("' = '' OR DATE(DeliveryDate) = '").append(dateField.getDate() == null ? "" : sdf.format(dateField.getDate())).append("')),0) AS 'Assembly Out' ");
        // Trans OUT: transfers whose source (SiteCode1) matches, with status A or F.
        sb.append("         ,IFNULL((SELECT SUM(transfer.Quantity) FROM transfer JOIN transfersummary ON transfersummary.TransferNo = transfer.TransferNo WHERE ItemCode = item.ItemCode AND SiteCode1 = SiteCode AND (transfersummary.Status = 'A' OR transfersummary.Status = 'F') AND ('").append(dateField.getDate() == null ? "" : dateField.getDate()).append("' = '' OR DATE(TransferDate) = '").append(dateField.getDate() == null ? "" : sdf.format(dateField.getDate())).append("')), 0) 'Trans OUT' ");
        // Ending starts here and uses <= on the date, so it is cumulative up to and including the
        // chosen day (or all time with no date). It adds non-ADJ receipts and ADJ receipts,
        // subtracts sales and other withdrawals, and adds incoming minus outgoing transfers.
        sb.append("         ,IFNULL((SELECT SUM(CASE WHEN item.BuyUnit = item.UseUnit THEN ReceivedQuantity * item.conversion ELSE ConvertedQuantity END) FROM receiving JOIN receivingsummary ON receivingsummary.ReceivingNo = receiving.ReceivingNo WHERE ItemCode = item.ItemCode AND TypeCode <> 'ADJ' AND (receivingsummary.Status = 'A' OR receivingsummary.Status = 'F') AND receivingsummary.SiteCode = site.SiteCode AND ('").append(dateField.getDate() == null ? "" : dateField.getDate()).append("' = '' OR DATE(ActualReceivedDate) <= '").append(dateField.getDate() == null ? "" : sdf.format(dateField.getDate())).append("')), 0) ");
        sb.append("         +IFNULL((SELECT SUM(CASE WHEN item.BuyUnit = item.UseUnit THEN ReceivedQuantity * item.conversion ELSE ReceivedQuantity END) FROM receiving JOIN receivingsummary ON receivingsummary.ReceivingNo = receiving.ReceivingNo WHERE ItemCode = item.ItemCode AND TypeCode = 'ADJ' AND (receivingsummary.Status = 'A' OR receivingsummary.Status = 'F') AND receivingsummary.SiteCode = site.SiteCode AND ('").append(dateField.getDate() == null ? "" : dateField.getDate()).append("' = '' OR DATE(ActualReceivedDate) <= '").append(dateField.getDate() == null ? "" : sdf.format(dateField.getDate())).append("')), 0) ");
        sb.append("         -IFNULL((SELECT SUM(ReceivedQuantity * CASE WHEN Item1 = withdrawal.ItemCode THEN itemitem.Quantity ELSE 1 END) FROM withdrawal JOIN withdrawalsummary ON withdrawal.WithdrawalNo = withdrawalsummary.WithdrawalNo JOIN itemitem ON Item1 = withdrawal.ItemCode WHERE Item2 = item.ItemCode AND SiteCode = site.SiteCode AND withdrawalsummary.Status <> 'C' AND withdrawalsummary.TypeCode IN ('IV','POS') AND (withdrawalsummary.TableID IS NULL OR withdrawalsummary.WithdrawalNo LIKE CONCAT(site.BranchCode,'%')) AND ('").append(dateField.getDate() == null ? "" : dateField.getDate()).append("' = '' OR DATE(DeliveryDate) <= '").append(dateField.getDate() == null ? "" : sdf.format(dateField.getDate())).append("')),0) ");
        // Subtracts every uncancelled withdrawal type other than IV and POS, applying the same
        // TableID/BranchCode condition as sales.
        sb.append("         -IFNULL((SELECT SUM(ReceivedQuantity) FROM withdrawal JOIN withdrawalsummary ON withdrawal.WithdrawalNo = withdrawalsummary.WithdrawalNo WHERE withdrawal.ItemCode = item.ItemCode AND (withdrawalsummary.TableID IS NULL OR withdrawalsummary.WithdrawalNo LIKE CONCAT(site.BranchCode,'%')) AND withdrawalsummary.SiteCode = site.SiteCode AND TypeCode NOT IN ('IV','POS') AND withdrawalsummary.Status <> 'C' AND ('").append(dateField.getDate() == null ? "" : dateField.getDate()).append("' = '' OR DATE(DeliveryDate) <= '").append(dateField.getDate() == null ? "" : sdf.format(dateField.getDate())).append("')),0) ");
        sb.append("         +IFNULL((SELECT SUM(transfer.Quantity) FROM transfer JOIN transfersummary ON transfersummary.TransferNo = transfer.TransferNo WHERE ItemCode = item.ItemCode AND SiteCode2 = SiteCode AND (transfersummary.Status = 'A' OR transfersummary.Status = 'F') AND ('").append(dateField.getDate() == null ? "" : dateField.getDate()).append("' = '' OR DATE(TransferDate) <= '").append(dateField.getDate() == null ? "" : sdf.format(dateField.getDate())).append("')), 0) ");
        sb.append("         -IFNULL((SELECT SUM(transfer.Quantity) FROM transfer JOIN transfersummary ON transfersummary.TransferNo = transfer.TransferNo WHERE ItemCode = item.ItemCode AND SiteCode1 = SiteCode AND (transfersummary.Status = 'A' OR transfersummary.Status = 'F') AND ('").append(dateField.getDate() == null ? "" : dateField.getDate()).append("' = '' OR DATE(TransferDate) <= '").append(dateField.getDate() == null ? "" : sdf.format(dateField.getDate())).append("')), 0) ");
        // The subqueries from the previous lines combine into one value; column 13 of the result.
        sb.append(" AS 'Ending' ");
        sb.append("         ,UseUnit 'Unit' ");
        // A missing Safety value is shown as 0 in the MOQ column.
        sb.append("         ,IFNULL(Safety, 0) 'MOQ' ");
        sb.append("     FROM item ");
        sb.append("     JOIN itemgroup ");
        sb.append("       ON itemgroup.ItemGroupCode = item.ItemGroupCode ");
        sb.append("     JOIN category ");
        sb.append("       ON category.CategoryCode = itemgroup.CategoryCode ");
        sb.append("     JOIN site ");
        // Joins exactly the one site row for the logged-in site, so every site.SiteCode and
        // site.BranchCode in the subqueries refers to that site.
        sb.append("       ON site.SiteCode = '").append(site).append("' ");
        // Only items flagged as inventory items are listed.
        sb.append("    WHERE Inventory = 1 ");
        // When checked, this keeps only items whose net movement is non-zero: the same sums as
        // Ending, but compared with = on the date. With no date chosen, the movement over all time
        // is used.
        if (withQuantityField.isSelected()) {
            sb.append("         AND (IFNULL((SELECT SUM(CASE WHEN item.BuyUnit = item.UseUnit THEN ReceivedQuantity * item.conversion ELSE ConvertedQuantity END) FROM receiving JOIN receivingsummary ON receivingsummary.ReceivingNo = receiving.ReceivingNo WHERE ItemCode = item.ItemCode AND TypeCode <> 'ADJ' AND (receivingsummary.Status = 'A' OR receivingsummary.Status = 'F') AND receivingsummary.SiteCode = site.SiteCode AND ('").append(dateField.getDate() == null ? "" : dateField.getDate()).append("' = '' OR DATE(ActualReceivedDate) = '").append(dateField.getDate() == null ? "" : sdf.format(dateField.getDate())).append("')), 0) ");
            sb.append("         +IFNULL((SELECT SUM(CASE WHEN item.BuyUnit = item.UseUnit THEN ReceivedQuantity * item.conversion ELSE ReceivedQuantity END) FROM receiving JOIN receivingsummary ON receivingsummary.ReceivingNo = receiving.ReceivingNo WHERE ItemCode = item.ItemCode AND TypeCode = 'ADJ' AND (receivingsummary.Status = 'A' OR receivingsummary.Status = 'F') AND receivingsummary.SiteCode = site.SiteCode AND ('").append(dateField.getDate() == null ? "" : dateField.getDate()).append("' = '' OR DATE(ActualReceivedDate) = '").append(dateField.getDate() == null ? "" : sdf.format(dateField.getDate())).append("')), 0) ");
            sb.append("         -IFNULL((SELECT SUM(ReceivedQuantity * CASE WHEN Item1 = withdrawal.ItemCode THEN itemitem.Quantity ELSE 1 END) FROM withdrawal JOIN withdrawalsummary ON withdrawal.WithdrawalNo = withdrawalsummary.WithdrawalNo JOIN itemitem ON Item1 = withdrawal.ItemCode WHERE Item2 = item.ItemCode AND withdrawalsummary.SiteCode = site.SiteCode AND withdrawalsummary.Status <> 'C' AND withdrawalsummary.TypeCode IN ('IV','POS') AND (withdrawalsummary.TableID IS NULL OR withdrawalsummary.WithdrawalNo LIKE CONCAT(site.BranchCode,'%')) AND ('").append(dateField.getDate() == null ? "" : dateField.getDate()).append("' = '' OR DATE(DeliveryDate) = '").append(dateField.getDate() == null ? "" : sdf.format(dateField.getDate())).append("')),0) ");
            sb.append("         -IFNULL((SELECT SUM(ReceivedQuantity) FROM withdrawal JOIN withdrawalsummary ON withdrawal.WithdrawalNo = withdrawalsummary.WithdrawalNo WHERE withdrawal.ItemCode = item.ItemCode AND SiteCode = site.SiteCode AND TypeCode NOT IN ('IV','POS') AND withdrawalsummary.Status <> 'C' AND ('").append(dateField.getDate() == null ? "" : dateField.getDate()).append("' = '' OR DATE(DeliveryDate) = '").append(dateField.getDate() == null ? "" : sdf.format(dateField.getDate())).append("')),0) ");
            sb.append("         +IFNULL((SELECT SUM(transfer.Quantity) FROM transfer JOIN transfersummary ON transfersummary.TransferNo = transfer.TransferNo WHERE ItemCode = item.ItemCode AND SiteCode2 = SiteCode AND (transfersummary.Status = 'A' OR transfersummary.Status = 'F') AND ('").append(dateField.getDate() == null ? "" : dateField.getDate()).append("' = '' OR DATE(TransferDate) = '").append(dateField.getDate() == null ? "" : sdf.format(dateField.getDate())).append("')), 0) ");
            sb.append("         -IFNULL((SELECT SUM(transfer.Quantity) FROM transfer JOIN transfersummary ON transfersummary.TransferNo = transfer.TransferNo WHERE ItemCode = item.ItemCode AND SiteCode1 = SiteCode AND (transfersummary.Status = 'A' OR transfersummary.Status = 'F') AND ('").append(dateField.getDate() == null ? "" : dateField.getDate()).append("' = '' OR DATE(TransferDate) = '").append(dateField.getDate() == null ? "" : sdf.format(dateField.getDate())).append("')), 0)) != 0 ");
        }
        // Sorts by Category, Group and then Item Description (result columns 2, 3 and 4).
        sb.append("ORDER BY 2,3,4 ");
        // Replaces the table model with the query result, so column indices below depend on the
        // order of the SELECT list: 0 Code through 15 MOQ.
        resultTable.loadResultSet(getResultSet(sb.toString()));
        // Widens the Item Description column.
        resultTable.getColumnModel().getColumn(3).setPreferredWidth(250);
        // Every one of the 16 columns, 0 through 15, gets the inherited belowMinimumRenderer.
        resultTable.getColumnModel().getColumn(0).setCellRenderer(belowMinimumRenderer);
        resultTable.getColumnModel().getColumn(1).setCellRenderer(belowMinimumRenderer);
        resultTable.getColumnModel().getColumn(2).setCellRenderer(belowMinimumRenderer);
        resultTable.getColumnModel().getColumn(3).setCellRenderer(belowMinimumRenderer);
        resultTable.getColumnModel().getColumn(4).setCellRenderer(belowMinimumRenderer);
        resultTable.getColumnModel().getColumn(5).setCellRenderer(belowMinimumRenderer);
        resultTable.getColumnModel().getColumn(6).setCellRenderer(belowMinimumRenderer);
        resultTable.getColumnModel().getColumn(7).setCellRenderer(belowMinimumRenderer);
        resultTable.getColumnModel().getColumn(8).setCellRenderer(belowMinimumRenderer);
        resultTable.getColumnModel().getColumn(9).setCellRenderer(belowMinimumRenderer);
        resultTable.getColumnModel().getColumn(10).setCellRenderer(belowMinimumRenderer);
        resultTable.getColumnModel().getColumn(11).setCellRenderer(belowMinimumRenderer);
        resultTable.getColumnModel().getColumn(12).setCellRenderer(belowMinimumRenderer);
        resultTable.getColumnModel().getColumn(13).setCellRenderer(belowMinimumRenderer);
        resultTable.getColumnModel().getColumn(14).setCellRenderer(belowMinimumRenderer);
        resultTable.getColumnModel().getColumn(15).setCellRenderer(belowMinimumRenderer);
        // Column 13 is Ending, so the footer total is the summed ending balance.
        totalColIndex = 13;
        // Clears the baseSorter field inherited from the base class after each load.
        baseSorter = null;
        // Beginning balance is derived backwards from the ending balance and the day's movements
        for (int i = 0; i < resultTable.getRowCount(); i++) {
            double beginning = 0;
            // Example: Ending 50, Sales 10, ADJ OUT 0, Assembly Out 2, Trans OUT 3, Trans IN 5,
            // Assembly In 0, ADJ IN 1, Received 20 gives 50+10+0+2+3-5-0-1-20 = 39. The casts
            // require columns 5 to 13 to hold Double values.
            beginning = (Double) resultTable.getValueAt(i, 13) + (Double) resultTable.getValueAt(i, 12)
                    + (Double) resultTable.getValueAt(i, 11) + (Double) resultTable.getValueAt(i, 10)
                    + (Double) resultTable.getValueAt(i, 9) - (Double) resultTable.getValueAt(i, 8)
                    - (Double) resultTable.getValueAt(i, 7) - (Double) resultTable.getValueAt(i, 6)
                    - (Double) resultTable.getValueAt(i, 5);
            // The row index here is a view index, so the value goes to the row displayed at
            // position i.
            resultTable.setValueAt(beginning, i, 4);
        }
    }

    /**
     * Adds nothing to the base class's form load behaviour.
     */
    @Override
    protected void formLoad() {
        super.formLoad();
    }

    // Variables declaration - do not modify

    private javax.swing.JButton copyButton;
    private com.toedter.calendar.JDateChooser dateField;
    /**
     * Created in initComponents; shared with each StockCardDialog opened from this window.
     */
    private javax.persistence.EntityManager entityManager;
    private javax.swing.JButton filterButton;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.ButtonGroup meatOrSupplies;
    private javax.swing.JButton printButton;
    /**
     * Table type that loads JDBC result sets and provides getFilteredModel, which printing uses.
     */
    private control.ResultSetTable resultTable;
    private javax.swing.ButtonGroup summaryOrDetail;
    /**
     * Read-only display of the refreshTotal sum.
     */
    private javax.swing.JFormattedTextField totalField;
    private javax.swing.JButton viewStockCardButton;
    /**
     * Read at each load to decide whether the non-zero movement condition is added to the query.
     */
    private javax.swing.JCheckBox withQuantityField;
    // End of variables declaration
}

/*
 * Shows a one-day inventory movement report for one site: for each inventory item it lists what
 * came in and went out on the chosen date, the stock on hand at the end of that day, its cost and
 * its MOQ. The constructor builds the Swing form and passes its table, entity manager, Load button
 * and group field to BaseReport. performFilter, the BaseReport hook, checks that a site is chosen,
 * then loadData builds and runs one SQL query and fills the table, and refreshTotal sums the
 * Ending column into the total field. The Beginning column comes back from SQL as 0 and is worked
 * out in Java from the other columns. The other buttons act on the selected row and read its item
 * code from column 0.
 */
package form.report;

import common.ImageDialog;
import common.LoginInfo;
import common.ReportLoader;

import entity.Category;
import entity.Image;
import entity.Item;
import entity.Site;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.Beans;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import javax.persistence.Persistence;
import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.JOptionPane;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableModel;

import lookup.InventoryDialog;
import lookup.StockCardDialog;

import net.sf.jasperreports.engine.JRException;

public class DayInventory1 extends BaseReport
{
    /**
     * Builds the form and wires it into BaseReport. initComponents must run first, because every
     * setBase call passes a component it creates, and before it runs those fields are still null.
     */
    public DayInventory1()
    {
        initComponents();
        setBaseTable(resultTable);
        setBaseEntityManager(entityManager);
        setBaseFilterButton(filterButton);
        setBaseFilterField(groupField);
        
        // Preselects the logged-in user's site, so the site check in performFilter passes without
        // the user picking one.
        siteCodeField.setEntity(LoginInfo.getSite());
        
        PropertyChangeListener pcs = new PropertyChangeListener() {

            @Override
            public void propertyChange(PropertyChangeEvent evt) 
            {
                if (!evt.getPropertyName().equals("entity"))
                    if (evt.getPropertyName().equals("date"))
                    {
                    }
            }
        };
        dateField.addPropertyChangeListener(pcs);
        setFieldProperties(dateField);
        
        // Sets the As-of date to the current date; adding 0 days leaves the calendar unchanged.
        // loadData formats this date into every date test of its query, so the field needs a date
        // before Load is used.
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DATE, 0);
        dateField.setDate(cal.getTime());
    }
    /**
     * Column summed by refreshTotal. It stays -1 until loadData sets it to 13, the Ending column,
     * so refreshTotal is only meaningful after a load.
     */
    int totalColIndex = -1;
    
    // <editor-fold defaultstate="collapsed" desc="Generated Code">                          
    private void initComponents()
    {
        // At design time, when Beans.isDesignTime() is true, no persistence unit is opened and the
        // entity manager stays null. At run time one entity manager from unit "PU" serves every
        // query and lookup on this form.
        entityManager = Beans.isDesignTime() ? null : Persistence.createEntityManagerFactory("PU").createEntityManager();
        summaryOrDetail = new ButtonGroup();
        meatOrSupplies = new ButtonGroup();
        jScrollPane1 = new javax.swing.JScrollPane();
        resultTable = new control.ResultSetTable();
        copyButton = new javax.swing.JButton();
        printButton = new javax.swing.JButton();
        groupField = new javax.swing.JTextField();
        filterButton = new javax.swing.JButton();
        totalField = new javax.swing.JFormattedTextField();
        jLabel1 = new javax.swing.JLabel();
        viewStockCardButton = new javax.swing.JButton();
        jLabel3 = new javax.swing.JLabel();
        itemNameField = new javax.swing.JTextField();
        jLabel4 = new javax.swing.JLabel();
        siteCodeField = new lookup.BaseLookup();
        jLabel6 = new javax.swing.JLabel();
        withQuantityField = new javax.swing.JCheckBox();
        viewImageButton = new javax.swing.JButton();
        dateField = new com.toedter.calendar.JDateChooser();
        jLabel5 = new javax.swing.JLabel();
        categoryCodeField = new lookup.BaseLookup();
        jLabel7 = new javax.swing.JLabel();
        viewTotalStocks = new javax.swing.JButton();

        jScrollPane1.setName("jScrollPane1"); // NOI18N

        // Starts with no rows and no columns; loadResultSet in loadData supplies the real columns,
        // which the column indexes used later depend on.
        resultTable.setAutoCreateRowSorter(true);
        resultTable.setModel(new DefaultTableModel(
            new Object [][]{

        },
        new String [0]
        ));
        resultTable.setName("resultTable"); // NOI18N
        jScrollPane1.setViewportView(resultTable);

        copyButton.setText("Copy");
        copyButton.setName("copyButton"); // NOI18N
        copyButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                copyButtonActionPerformed(evt);
            }
        });

        printButton.setText("Print");
        printButton.setName("printButton"); // NOI18N
        printButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                printButtonActionPerformed(evt);
            }
        });

        groupField.setName("groupField"); // NOI18N

        filterButton.setMnemonic('L');
        filterButton.setText("Load");
        filterButton.setName("filterButton"); // NOI18N

        totalField.setEditable(false);
        // Shows the total with thousands separators and two decimals, for example 1234.5 as
        // 1,234.50.
        totalField.setFormatterFactory(new javax.swing.text.DefaultFormatterFactory(new javax.swing.text.NumberFormatter(new java.text.DecimalFormat("#,##0.00"))));
        totalField.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        totalField.setName("totalField"); // NOI18N

        jLabel1.setText("Total Quantity:");
        jLabel1.setName("jLabel1"); // NOI18N

        viewStockCardButton.setMnemonic('V');
        viewStockCardButton.setText("View Stock Card");
        viewStockCardButton.setName("viewStockCardButton"); // NOI18N
        viewStockCardButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                viewStockCardButtonActionPerformed(evt);
            }
        });

        jLabel3.setText("Group:");
        jLabel3.setName("jLabel3"); // NOI18N

        itemNameField.setName("itemNameField"); // NOI18N

        jLabel4.setText("Item Name:");
        jLabel4.setName("jLabel4"); // NOI18N

        siteCodeField.setLookupType(lookup.BaseLookup.LookupType.Site);
        siteCodeField.setName("siteCodeField"); // NOI18N

        jLabel6.setText("Site:");
        jLabel6.setName("jLabel6"); // NOI18N

        // Checked by default, so a first load lists only items whose net movement on the chosen
        // date is not zero.
        withQuantityField.setSelected(true);
        withQuantityField.setText("with Quantity only");
        withQuantityField.setName("withQuantityField"); // NOI18N

        viewImageButton.setMnemonic('v');
        viewImageButton.setText("View Image");
        viewImageButton.setName("viewImageButton"); // NOI18N
        viewImageButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                viewImageButtonActionPerformed(evt);
            }
        });

        dateField.setDateFormatString(dateFormat);
        dateField.setName("dateField"); // NOI18N

        jLabel5.setText("As of:");
        jLabel5.setName("jLabel5"); // NOI18N

        categoryCodeField.setLookupType(lookup.BaseLookup.LookupType.Category);
        categoryCodeField.setName("categoryCodeField"); // NOI18N

        jLabel7.setText("Category:");
        jLabel7.setName("jLabel7"); // NOI18N

        viewTotalStocks.setMnemonic('t');
        viewTotalStocks.setText("View Total Stocks (All Warehouse)");
        viewTotalStocks.setName("viewTotalStocks"); // NOI18N
        viewTotalStocks.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                viewTotalStocksActionPerformed(evt);
            }
        });

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // Horizontal layout: the table fills the width, labels are right-aligned in one column
        // beside the filter fields, and the action buttons sit in one row with the total-stock and
        // stock-card buttons pushed to the right.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 722, Short.MAX_VALUE)
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                                .addGap(6, 6, 6)
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                                    .addComponent(jLabel4)
                                    .addComponent(jLabel6)
                                    .addComponent(jLabel5)
                                    .addComponent(jLabel3)
                                    .addComponent(jLabel7))
                                .addGap(12, 12, 12)
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                    .addComponent(dateField, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                    .addComponent(siteCodeField, GroupLayout.DEFAULT_SIZE, 203, Short.MAX_VALUE)
                                    .addComponent(groupField, GroupLayout.DEFAULT_SIZE, 200, Short.MAX_VALUE)
                                    .addComponent(itemNameField, GroupLayout.DEFAULT_SIZE, 200, Short.MAX_VALUE)
                                    .addComponent(categoryCodeField, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(withQuantityField)
                                .addGap(0, 0, Short.MAX_VALUE))
                            .addGroup(layout.createSequentialGroup()
                                .addComponent(viewImageButton)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(jLabel1)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(totalField, GroupLayout.PREFERRED_SIZE, 122, GroupLayout.PREFERRED_SIZE))
                            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                                .addComponent(filterButton)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(copyButton)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(printButton)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(viewTotalStocks)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(viewStockCardButton)))
                        .addContainerGap()))));
        // Gives the group, item name and site fields the same width whatever their own preferred
        // sizes are.
        layout.linkSize(SwingConstants.HORIZONTAL, new Component[] {groupField, itemNameField, siteCodeField});

        // Vertical layout, top to bottom: site, category, group, item name, date with the
        // checkbox, the button row, the table, and the total row. Only the table stretches when
        // the window grows.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(siteCodeField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel6))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(categoryCodeField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel7))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(groupField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel3))
                .addGap(8, 8, 8)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(itemNameField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel4))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addComponent(withQuantityField, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
                    .addComponent(jLabel5, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(dateField, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(printButton)
                    .addComponent(copyButton)
                    .addComponent(filterButton)
                    .addComponent(viewStockCardButton)
                    .addComponent(viewTotalStocks))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 165, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(totalField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel1)
                    .addComponent(viewImageButton))
                .addContainerGap()));

        // Keeps each lookup field the same height as its label, so the label lines up with the
        // lookup control.
        layout.linkSize(SwingConstants.VERTICAL, new Component[] {jLabel6, siteCodeField});

        layout.linkSize(SwingConstants.VERTICAL, new Component[] {categoryCodeField, jLabel7});

        // Sizes the window to the layout's preferred sizes, such as the 722-pixel minimum table
        // width and 165-pixel table height.
        pack();
    }// </editor-fold>                        

    private void copyButtonActionPerformed(ActionEvent evt)
    {                                           
        copyToClipboard();
    }                                          

    /**
     * Prints the rows now in the table using the report named Inventory_1.
     */
    private void printButtonActionPerformed(ActionEvent evt)
    {                                            
        try
        {
            ReportLoader.loadReport("Inventory_1", resultTable.getFilteredModel());
        }
        catch (JRException ex)
        {
            // A JRException from loading the report is shown to the user as a message, and the
            // form stays open.
            JOptionPane.showMessageDialog(this, ex.getMessage());
        }
    }                                           

    /**
     * Opens the stock card for the selected item at the chosen site. With no row selected nothing
     * happens.
     */
    private void viewStockCardButtonActionPerformed(ActionEvent evt)
    {                                                    
        if (resultTable.getSelectedRow() != -1)
        {
            // Column 0 holds item.ItemCode, the first column of the query in loadData.
            String itemCode = resultTable.getValueAt(resultTable.getSelectedRow(), 0).toString();
            // Site stays null when no site is chosen, and the dialog is then built without a site
            // code.
            String site = null;
            if (siteCodeField.getEntity() != null)
                site = ((Site) siteCodeField.getEntity()).getSiteCode();
            StockCardDialog dialog = new StockCardDialog(null, null, site, itemCode, entityManager);
            java.awt.Point p = viewStockCardButton.getLocationOnScreen();
            p.move(p.x - dialog.getWidth() + viewStockCardButton.getWidth() + 5, p.y + viewStockCardButton.getHeight() + 5);
            dialog.setLocationRelativeTo(null);
            dialog.loadData();
            dialog.setVisible(true);
            
            // Once setVisible returns, a primary key beginning with "DR" makes the delivery
            // receipt with that number open. Any other key, or none, opens nothing more.
            if (dialog.getPrimaryKey() != null && dialog.getPrimaryKey().toString().startsWith("DR"))
            {
                ReportLoader.showDeliveryReceipt(dialog.getPrimaryKey().toString(), entityManager);
            }
        }
    }                                                   

    /**
     * Shows the stored picture of the selected item. It returns at once when no row is selected
     * and does nothing when no Image row has that item's code as its key.
     */
    private void viewImageButtonActionPerformed(ActionEvent evt)
    {                                                
        if (resultTable.getSelectedRow() == -1)
            return;
        // Looks the item up by the code in column 0, then uses that item's code as the key of its
        // Image row.
        Item item = entityManager.find(Item.class, resultTable.getValueAt(resultTable.getSelectedRow(), 0).toString());
        Image image = entityManager.find(Image.class, item.getItemCode());
        if (image != null)
        {
            ImageDialog imageDialog = new ImageDialog(null, true);
            imageDialog.setImage(image.getImageIcon().getImage());
            imageDialog.setLocationRelativeTo(this);
            imageDialog.setVisible(true);
        }
    }                                               

    /**
     * Opens the stock dialog for the selected item, labelled with the item's text. With no row
     * selected nothing happens.
     */
    private void viewTotalStocksActionPerformed(ActionEvent evt)
    {                                                
        if (resultTable.getSelectedRow() != -1)
        {
            String itemCode = resultTable.getValueAt(resultTable.getSelectedRow(), 0).toString();
            // Stays empty when no Item matches the code, so the dialog still opens, just without a
            // description.
            String itemDesc = "";
            Item item = entityManager.find(Item.class, itemCode);
            if (item != null)
                itemDesc = item.toString();

            InventoryDialog dialog = new InventoryDialog(null, itemCode, itemDesc, null, entityManager);
            java.awt.Point p = viewTotalStocks.getLocationOnScreen();
            p.move(p.x - dialog.getWidth() + viewTotalStocks.getWidth() + 5, p.y + viewTotalStocks.getHeight() + 5);
            dialog.setLocationRelativeTo(null);
            dialog.loadData();
            dialog.setVisible(true);
        }
    }                                               

    /**
     * Adds up column totalColIndex over every row and shows the sum in the total field. An empty
     * table gives 0, shown as 0.00. Example: Ending values 10.0, 2.5 and 0.0 give 12.5, shown as
     * 12.50.
     */
    private void refreshTotal()
    {
        double total = 0;
        if (resultTable.getRowCount() > 0)
        {
            for (int i = 0; i < resultTable.getRowCount(); i++)
            {
                // The cast needs each cell to hold a Double at run time. getValueAt here goes
                // through the table's view, so the sum covers the rows the table shows.
                total += (double) resultTable.getValueAt(i, totalColIndex);
            }
        }
        totalField.setValue(total);
    }
    
    /**
     * Runs a load: it refuses to query without a site, because loadData joins on the chosen site's
     * code.
     */
    @Override
    protected void performFilter(ActionEvent evt)
    {
        if (siteCodeField.getEntity() == null)
        {
            // Tells the user that Site is required, using the logged-in user's message text, and
            // leaves the table as it was.
            JOptionPane.showMessageDialog(this, LoginInfo.getUser().msgValueRequired("Site"));
            return;
        }

        // loadData has to come first, since it sets totalColIndex and fills the rows that
        // refreshTotal adds up.
        loadData();
        refreshTotal();
    }
    
    // Escapes user text for use inside a quoted SQL string literal
    private static String escapeSql(String text)
    {
        // Example: the text it's\ becomes it''s\\, so inside the quotes both the apostrophe and
        // the backslash are read as plain characters.
        return text.replace("\\", "\\\\").replace("'", "''");
    }
    
    /**
     * Builds one SQL statement with a row per inventory item, runs it, styles the columns, and
     * then fills in the Beginning column. The result has 18 columns in this order: Code, Category,
     * Group, Item Description, Beginning, Received, ADJ IN, Assembly In, Trans IN, Sales, ADJ OUT,
     * Assembly Out, Trans OUT, Ending, Unit, Cost/Unit, Cost, MOQ. The fixed column indexes used
     * below depend on this order.
     */
    private void loadData()
    {
        StringBuilder sb = new StringBuilder();
        // Every date test compares DATE(...) with this yyyy-MM-dd text. The daily columns use '='
        // and Ending and Cost use '<=', so they count everything up to and including the chosen
        // day.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        
        sb.append("   SELECT item.ItemCode 'Code' ");
        sb.append("         ,CategoryName 'Category' ");
        sb.append("         ,ItemGroupDesc 'Group' ");
        sb.append("         ,ItemDesc 'Item Description' ");
        // The query returns 0 here as a placeholder; the loop at the end of this method overwrites
        // it with the value worked out from the other columns.
        sb.append("         ,0 AS 'Beginning' ");
        // Received is the sum of RR receipts with status A or F at this site on the chosen day, in
        // use units. When BuyUnit equals UseUnit it is ReceivedQuantity times conversion,
        // otherwise the stored ConvertedQuantity. Example: 2 received with conversion 12 counts as
        // 24. IFNULL turns "no rows" into 0.
        sb.append("         ,IFNULL((SELECT SUM(CASE WHEN item.BuyUnit = item.UseUnit THEN ReceivedQuantity * item.conversion ELSE ConvertedQuantity END) FROM receiving JOIN receivingsummary ON receivingsummary.ReceivingNo = receiving.ReceivingNo WHERE ItemCode = item.ItemCode AND (receivingsummary.Status = 'A' OR receivingsummary.Status = 'F') AND receivingsummary.SiteCode = site.SiteCode AND receivingsummary.TypeCode = 'RR' AND DATE(ActualReceivedDate) = '").append(sdf.format(dateField.getDate())).append("'), 0) AS 'Received' ");
        // Same as Received but for ADJ receipts, and when the units differ it uses
        // ReceivedQuantity rather than ConvertedQuantity.
        sb.append("         ,IFNULL((SELECT SUM(CASE WHEN item.BuyUnit = item.UseUnit THEN ReceivedQuantity * item.conversion ELSE ReceivedQuantity END) FROM receiving JOIN receivingsummary ON receivingsummary.ReceivingNo = receiving.ReceivingNo WHERE ItemCode = item.ItemCode AND (receivingsummary.Status = 'A' OR receivingsummary.Status = 'F') AND receivingsummary.SiteCode = site.SiteCode AND receivingsummary.TypeCode = 'ADJ' AND DATE(ActualReceivedDate) = '").append(sdf.format(dateField.getDate())).append("'), 0) AS 'ADJ IN' ");
        // Receipts of type AS, counted like Received.
        sb.append("         ,IFNULL((SELECT SUM(CASE WHEN item.BuyUnit = item.UseUnit THEN ReceivedQuantity * item.conversion ELSE ConvertedQuantity END) FROM receiving JOIN receivingsummary ON receivingsummary.ReceivingNo = receiving.ReceivingNo WHERE ItemCode = item.ItemCode AND (receivingsummary.Status = 'A' OR receivingsummary.Status = 'F') AND receivingsummary.SiteCode = site.SiteCode AND receivingsummary.TypeCode = 'AS' AND DATE(ActualReceivedDate) = '").append(sdf.format(dateField.getDate())).append("'), 0) AS 'Assembly In' ");
        // Transfers with status A or F on the chosen day whose SiteCode2 matches, meaning stock
        // moved into this site.
        sb.append("         ,IFNULL((SELECT SUM(transfer.Quantity) FROM transfer JOIN transfersummary ON transfersummary.TransferNo = transfer.TransferNo WHERE ItemCode = item.ItemCode AND SiteCode2 = SiteCode AND (transfersummary.Status = 'A' OR transfersummary.Status = 'F') AND DATE(TransferDate) = '").append(sdf.format(dateField.getDate())).append("'), 0) 'Trans IN' ");
        // Sales counts IV and POS withdrawals not cancelled (status other than C) on that day. It
        // goes through itemitem, so a sold Item1 adds its ReceivedQuantity times itemitem.Quantity
        // to each component Item2. Example: 3 sold, with 2 of this item in each, adds 6. Rows with
        // a TableID count only when the withdrawal number starts with the site's BranchCode.
        sb.append("         ,IFNULL((SELECT SUM(ReceivedQuantity * CASE WHEN Item1 = withdrawal.ItemCode THEN itemitem.Quantity ELSE 1 END) FROM withdrawal JOIN withdrawalsummary ON withdrawal.WithdrawalNo = withdrawalsummary.WithdrawalNo JOIN itemitem ON Item1 = withdrawal.ItemCode WHERE Item2 = item.ItemCode AND withdrawalsummary.SiteCode = site.SiteCode AND withdrawalsummary.Status <> 'C' AND withdrawalsummary.TypeCode IN ('IV','POS') AND (withdrawalsummary.TableID IS NULL OR withdrawalsummary.WithdrawalNo LIKE CONCAT(site.BranchCode,'%')) AND DATE(DeliveryDate) = '").append(sdf.format(dateField.getDate())).append("'),0) AS 'Sales' ");
        // Withdrawals of type ADJ that are not cancelled, at this site on that day.
        sb.append("         ,IFNULL((SELECT SUM(ReceivedQuantity) FROM withdrawal JOIN withdrawalsummary ON withdrawal.WithdrawalNo = withdrawalsummary.WithdrawalNo WHERE withdrawal.ItemCode = item.ItemCode AND SiteCode = site.SiteCode AND withdrawalsummary.Status <> 'C' AND withdrawalsummary.TypeCode = 'ADJ' AND DATE(DeliveryDate) = '").append(sdf.format(dateField.getDate())).append("'),0) AS 'ADJ OUT' ");
        sb.append("         ,IFNULL((SELECT SUM(ReceivedQuantity) FROM withdrawal JOIN withdrawalsummary ON withdrawal.WithdrawalNo = withdrawalsummary.WithdrawalNo WHERE withdrawal.ItemCode = item.ItemCode AND SiteCode = site.SiteCode AND withdrawalsummary.Status <> 'C' AND withdrawalsummary.TypeCode = 'AS' AND DATE(DeliveryDate) = '").append(sdf.format(dateField.getDate())).append("'),0) AS 'Assembly Out' ");
        // Transfers out of this site, where SiteCode1 matches, on that day.
        sb.append("         ,IFNULL((SELECT SUM(transfer.Quantity) FROM transfer JOIN transfersummary ON transfersummary.TransferNo = transfer.TransferNo WHERE ItemCode = item.ItemCode AND SiteCode1 = SiteCode AND (transfersummary.Status = 'A' OR transfersummary.Status = 'F') AND DATE(TransferDate) = '").append(sdf.format(dateField.getDate())).append("'), 0) 'Trans OUT' ");
        // Ending is the running balance up to and including the chosen day: non-ADJ receipts plus
        // ADJ receipts, minus IV/POS sales through itemitem, minus all other withdrawals, plus
        // transfers in, minus transfers out. Each term uses the same rules as its daily column.
        sb.append("         ,IFNULL((SELECT SUM(CASE WHEN item.BuyUnit = item.UseUnit THEN ReceivedQuantity * item.conversion ELSE ConvertedQuantity END) FROM receiving JOIN receivingsummary ON receivingsummary.ReceivingNo = receiving.ReceivingNo WHERE ItemCode = item.ItemCode AND TypeCode <> 'ADJ' AND (receivingsummary.Status = 'A' OR receivingsummary.Status = 'F') AND receivingsummary.SiteCode = site.SiteCode AND DATE(ActualReceivedDate) <= '").append(sdf.format(dateField.getDate())).append("'), 0) ");
        sb.append("         +IFNULL((SELECT SUM(CASE WHEN item.BuyUnit = item.UseUnit THEN ReceivedQuantity * item.conversion ELSE ReceivedQuantity END) FROM receiving JOIN receivingsummary ON receivingsummary.ReceivingNo = receiving.ReceivingNo WHERE ItemCode = item.ItemCode AND TypeCode = 'ADJ' AND (receivingsummary.Status = 'A' OR receivingsummary.Status = 'F') AND receivingsummary.SiteCode = site.SiteCode AND DATE(ActualReceivedDate) <= '").append(sdf.format(dateField.getDate())).append("'), 0) ");
        sb.append("         -IFNULL((SELECT SUM(ReceivedQuantity * CASE WHEN Item1 = withdrawal.ItemCode THEN itemitem.Quantity ELSE 1 END) FROM withdrawal JOIN withdrawalsummary ON withdrawal.WithdrawalNo = withdrawalsummary.WithdrawalNo JOIN itemitem ON Item1 = withdrawal.ItemCode WHERE Item2 = item.ItemCode AND SiteCode = site.SiteCode AND withdrawalsummary.Status <> 'C' AND withdrawalsummary.TypeCode IN ('IV','POS') AND (withdrawalsummary.TableID IS NULL OR withdrawalsummary.WithdrawalNo LIKE CONCAT(site.BranchCode,'%')) AND DATE(DeliveryDate) <= '").append(sdf.format(dateField.getDate())).append("'),0) ");
        // All withdrawal types other than IV and POS are taken off here, so ADJ, AS and any other
        // type lower the balance.
        sb.append("         -IFNULL((SELECT SUM(ReceivedQuantity) FROM withdrawal JOIN withdrawalsummary ON withdrawal.WithdrawalNo = withdrawalsummary.WithdrawalNo WHERE withdrawal.ItemCode = item.ItemCode AND SiteCode = site.SiteCode AND TypeCode NOT IN ('IV','POS') AND withdrawalsummary.Status <> 'C' AND DATE(DeliveryDate) <= '").append(sdf.format(dateField.getDate())).append("'),0) ");
        sb.append("         +IFNULL((SELECT SUM(transfer.Quantity) FROM transfer JOIN transfersummary ON transfersummary.TransferNo = transfer.TransferNo WHERE ItemCode = item.ItemCode AND SiteCode2 = SiteCode AND (transfersummary.Status = 'A' OR transfersummary.Status = 'F') AND DATE(TransferDate) <= '").append(sdf.format(dateField.getDate())).append("'), 0) ");
        sb.append("         -IFNULL((SELECT SUM(transfer.Quantity) FROM transfer JOIN transfersummary ON transfersummary.TransferNo = transfer.TransferNo WHERE ItemCode = item.ItemCode AND SiteCode1 = SiteCode AND (transfersummary.Status = 'A' OR transfersummary.Status = 'F') AND DATE(TransferDate) <= '").append(sdf.format(dateField.getDate())).append("'), 0) ");
        sb.append(" AS 'Ending' ");
        sb.append("         ,UseUnit 'Unit' ");
        // Items with no Cost get 0, which also makes their Cost column 0.
        sb.append("         ,IFNULL(Cost, 0) 'Cost/Unit' ");
        // Cost repeats the whole Ending expression and multiplies it by Cost, so it is the value
        // of the stock on hand. Example: Ending 24 at 1.50 a unit gives 36. Any change to the
        // Ending formula has to be made here as well.
        sb.append("         ,(IFNULL((SELECT SUM(CASE WHEN item.BuyUnit = item.UseUnit THEN ReceivedQuantity * item.conversion ELSE ConvertedQuantity END) FROM receiving JOIN receivingsummary ON receivingsummary.ReceivingNo = receiving.ReceivingNo WHERE ItemCode = item.ItemCode AND TypeCode <> 'ADJ' AND (receivingsummary.Status = 'A' OR receivingsummary.Status = 'F') AND receivingsummary.SiteCode = site.SiteCode AND DATE(ActualReceivedDate) <= '").append(sdf.format(dateField.getDate())).append("'), 0) ");
        sb.append("         +IFNULL((SELECT SUM(CASE WHEN item.BuyUnit = item.UseUnit THEN ReceivedQuantity * item.conversion ELSE ReceivedQuantity END) FROM receiving JOIN receivingsummary ON receivingsummary.ReceivingNo = receiving.ReceivingNo WHERE ItemCode = item.ItemCode AND TypeCode = 'ADJ' AND (receivingsummary.Status = 'A' OR receivingsummary.Status = 'F') AND receivingsummary.SiteCode = site.SiteCode AND DATE(ActualReceivedDate) <= '").append(sdf.format(dateField.getDate())).append("'), 0) ");
        sb.append("         -IFNULL((SELECT SUM(ReceivedQuantity * CASE WHEN Item1 = withdrawal.ItemCode THEN itemitem.Quantity ELSE 1 END) FROM withdrawal JOIN withdrawalsummary ON withdrawal.WithdrawalNo = withdrawalsummary.WithdrawalNo JOIN itemitem ON Item1 = withdrawal.ItemCode WHERE Item2 = item.ItemCode AND SiteCode = site.SiteCode AND withdrawalsummary.Status <> 'C' AND withdrawalsummary.TypeCode IN ('IV','POS') AND (withdrawalsummary.TableID IS NULL OR withdrawalsummary.WithdrawalNo LIKE CONCAT(site.BranchCode,'%')) AND DATE(DeliveryDate) <= '").append(sdf.format(dateField.getDate())).append("'),0) ");
        sb.append("         -IFNULL((SELECT SUM(ReceivedQuantity) FROM withdrawal JOIN withdrawalsummary ON withdrawal.WithdrawalNo = withdrawalsummary.WithdrawalNo WHERE withdrawal.ItemCode = item.ItemCode AND withdrawalsummary.SiteCode = site.SiteCode AND TypeCode NOT IN ('IV','POS') AND withdrawalsummary.Status <> 'C' AND DATE(DeliveryDate) <= '").append(sdf.format(dateField.getDate())).append("'),0) ");
        sb.append("         +IFNULL((SELECT SUM(transfer.Quantity) FROM transfer JOIN transfersummary ON transfersummary.TransferNo = transfer.TransferNo WHERE ItemCode = item.ItemCode AND SiteCode2 = SiteCode AND (transfersummary.Status = 'A' OR transfersummary.Status = 'F') AND DATE(TransferDate) <= '").append(sdf.format(dateField.getDate())).append("'), 0) ");
        sb.append("         -IFNULL((SELECT SUM(transfer.Quantity) FROM transfer JOIN transfersummary ON transfersummary.TransferNo = transfer.TransferNo WHERE ItemCode = item.ItemCode AND SiteCode1 = SiteCode AND (transfersummary.Status = 'A' OR transfersummary.Status = 'F') AND DATE(TransferDate) <= '").append(sdf.format(dateField.getDate())).append("'), 0)) * IFNULL(Cost,0) 'Cost' ");
        // MOQ shows the item's Safety value, or 0 when it is null.
        sb.append("         ,IFNULL(Safety, 0) 'MOQ' ");
        
        sb.append("     FROM item ");
        sb.append("     JOIN itemgroup ");
        sb.append("       ON itemgroup.ItemGroupCode = item.ItemGroupCode ");
        sb.append("     JOIN category ");
        sb.append("       ON category.CategoryCode = itemgroup.CategoryCode ");
        // The join has no link to item, so every item row is paired with the one chosen site. That
        // gives the subqueries site.SiteCode and site.BranchCode to test against.
        sb.append("     JOIN site ");
        sb.append("       ON site.SiteCode = '").append(escapeSql(((Site) siteCodeField.getEntity()).getSiteCode())).append("' ");
        // Only items flagged with Inventory = 1 are listed.
        sb.append("    WHERE Inventory = 1 ");

        // With the box checked, an item stays only if its net movement on the chosen day is not
        // zero. This is the Ending formula with '=' in place of '<='. Example: 5 received and 5
        // sold that day nets 0, so the item is dropped even though both columns show 5.
        if (withQuantityField.isSelected())
        {
            sb.append("         AND (IFNULL((SELECT SUM(CASE WHEN item.BuyUnit = item.UseUnit THEN ReceivedQuantity * item.conversion ELSE ConvertedQuantity END) FROM receiving JOIN receivingsummary ON receivingsummary.ReceivingNo = receiving.ReceivingNo WHERE ItemCode = item.ItemCode AND TypeCode <> 'ADJ' AND (receivingsummary.Status = 'A' OR receivingsummary.Status = 'F') AND receivingsummary.SiteCode = site.SiteCode AND DATE(ActualReceivedDate) = '").append(sdf.format(dateField.getDate())).append("'), 0) ");
            sb.append("         +IFNULL((SELECT SUM(CASE WHEN item.BuyUnit = item.UseUnit THEN ReceivedQuantity * item.conversion ELSE ReceivedQuantity END) FROM receiving JOIN receivingsummary ON receivingsummary.ReceivingNo = receiving.ReceivingNo WHERE ItemCode = item.ItemCode AND TypeCode = 'ADJ' AND (receivingsummary.Status = 'A' OR receivingsummary.Status = 'F') AND receivingsummary.SiteCode = site.SiteCode AND DATE(ActualReceivedDate) = '").append(sdf.format(dateField.getDate())).append("'), 0) ");
            sb.append("         -IFNULL((SELECT SUM(ReceivedQuantity * CASE WHEN Item1 = withdrawal.ItemCode THEN itemitem.Quantity ELSE 1 END) FROM withdrawal JOIN withdrawalsummary ON withdrawal.WithdrawalNo = withdrawalsummary.WithdrawalNo JOIN itemitem ON Item1 = withdrawal.ItemCode WHERE Item2 = item.ItemCode AND SiteCode = site.SiteCode AND withdrawalsummary.Status <> 'C' AND withdrawalsummary.TypeCode IN ('IV','POS') AND (withdrawalsummary.TableID IS NULL OR withdrawalsummary.WithdrawalNo LIKE CONCAT(site.BranchCode,'%')) AND DATE(DeliveryDate) = '").append(sdf.format(dateField.getDate())).append("'),0) ");
            sb.append("         -IFNULL((SELECT SUM(ReceivedQuantity) FROM withdrawal JOIN withdrawalsummary ON withdrawal.WithdrawalNo = withdrawalsummary.WithdrawalNo WHERE withdrawal.ItemCode = item.ItemCode AND SiteCode = site.SiteCode AND TypeCode NOT IN ('IV','POS') AND withdrawalsummary.Status <> 'C' AND DATE(DeliveryDate) = '").append(sdf.format(dateField.getDate())).append("'),0) ");
            sb.append("         +IFNULL((SELECT SUM(transfer.Quantity) FROM transfer JOIN transfersummary ON transfersummary.TransferNo = transfer.TransferNo WHERE ItemCode = item.ItemCode AND SiteCode2 = SiteCode AND (transfersummary.Status = 'A' OR transfersummary.Status = 'F') AND DATE(TransferDate) = '").append(sdf.format(dateField.getDate())).append("'), 0) ");
            sb.append("         -IFNULL((SELECT SUM(transfer.Quantity) FROM transfer JOIN transfersummary ON transfersummary.TransferNo = transfer.TransferNo WHERE ItemCode = item.ItemCode AND SiteCode1 = SiteCode AND (transfersummary.Status = 'A' OR transfersummary.Status = 'F') AND DATE(TransferDate) = '").append(sdf.format(dateField.getDate())).append("'), 0)) != 0 ");
        }
        
        // The category, group and item-name filters each narrow the list only when filled in. User
        // text is passed through escapeSql before it goes between quotes.
        if (categoryCodeField.getEntity() != null)
            sb.append("  AND category.CategoryCode = '").append(escapeSql(((Category) categoryCodeField.getEntity()).getCategoryCode())).append("' ");
        
        // Group matches anywhere in ItemGroupDesc, so "beef" also matches "Ground Beef".
        if (!groupField.getText().isEmpty())
            sb.append("  AND ItemGroupDesc LIKE '%").append(escapeSql(groupField.getText())).append("%' ");
        
        // Item name matches a substring of either ItemSpecs or ItemDesc.
        if (!itemNameField.getText().isEmpty())
            sb.append("  AND (ItemSpecs LIKE '%").append(escapeSql(itemNameField.getText())).append("%' OR ItemDesc LIKE '%").append(escapeSql(itemNameField.getText())).append("%'  ) ");
        
        // Sorts by Category, then Group, then Item Description, the second to fourth columns.
        sb.append("ORDER BY 2,3,4 ");
        
        // Replaces the table's columns and rows with the result, which is why widths and renderers
        // are set again after every load.
        resultTable.loadResultSet(getResultSet(sb.toString()));
        
        // Widens the Item Description column.
        resultTable.getColumnModel().getColumn(3).setPreferredWidth(250);
        
        // Gives all 18 columns, 0 to 17, the same renderer.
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
        resultTable.getColumnModel().getColumn(16).setCellRenderer(belowMinimumRenderer);
        resultTable.getColumnModel().getColumn(17).setCellRenderer(belowMinimumRenderer);
        
        // Narrows column 15, Cost/Unit.
        resultTable.getColumnModel().getColumn(15).setPreferredWidth(5);
        
        // Column 13 is Ending, so the figure in the total field is the total stock on hand at the
        // end of the chosen day.
        totalColIndex = 13;
        baseSorter = null;
        
        // Works out Beginning backward from Ending for each row: Ending plus the day's outflows
        // (Trans OUT, Assembly Out, ADJ OUT, Sales) minus the day's inflows (Trans IN, Assembly
        // In, ADJ IN, Received). Example: Ending 10, Received 5, Sales 3 gives 10 + 3 - 5 = 8. The
        // casts need every one of these cells to hold a Double.
        for (int i = 0; i < resultTable.getRowCount(); i++)
        {
            double beginning = 0;
            beginning = (double) resultTable.getValueAt(i, 13) + (double) resultTable.getValueAt(i, 12) + (double) resultTable.getValueAt(i, 11) + (double) resultTable.getValueAt(i, 10) + (double) resultTable.getValueAt(i, 9) - (double) resultTable.getValueAt(i, 8) - (double) resultTable.getValueAt(i, 7) - (double) resultTable.getValueAt(i, 6) - (double) resultTable.getValueAt(i, 5);
            // Writes into column 4 through the table's view, so row i here is the same row the
            // getValueAt calls above read from.
            resultTable.setValueAt(beginning, i, 4);
        }
    }
    
    /**
     * Adds nothing to the superclass's form-load behavior.
     */
    @Override
    protected void formLoad()
    {
        super.formLoad();
    }
    
    // Variables declaration - do not modify                     
    private lookup.BaseLookup categoryCodeField;
    private javax.swing.JButton copyButton;
    private com.toedter.calendar.JDateChooser dateField;
    /**
     * Created in initComponents and given to BaseReport. The dialogs opened from this form share
     * it.
     */
    private javax.persistence.EntityManager entityManager;
    private javax.swing.JButton filterButton;
    private javax.swing.JTextField groupField;
    private javax.swing.JTextField itemNameField;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.ButtonGroup meatOrSupplies;
    private javax.swing.JButton printButton;
    /**
     * Holds the query result; column 0 must stay the item code, because every row action reads it
     * from there.
     */
    private control.ResultSetTable resultTable;
    /**
     * Must hold a Site entity before a load, because loadData casts it to Site and uses its code
     * in the site join.
     */
    private lookup.BaseLookup siteCodeField;
    private javax.swing.ButtonGroup summaryOrDetail;
    /**
     * Read-only; only refreshTotal writes it.
     */
    private javax.swing.JFormattedTextField totalField;
    private javax.swing.JButton viewImageButton;
    private javax.swing.JButton viewStockCardButton;
    private javax.swing.JButton viewTotalStocks;
    /**
     * Decides whether loadData adds its "net movement on the day is not zero" condition.
     */
    private javax.swing.JCheckBox withQuantityField;
    // End of variables declaration                   
}

/*
 * Builds an inventory-on-hand report for one site as of a chosen day, shown in a sortable table
 * with a running quantity total. The user picks a site, which is required, plus an optional
 * category, group text, item-name text and cut-off date, then triggers the filter; performFilter
 * validates the site, loadData builds and runs a SQL summary over receivings, and refreshTotal
 * sums the Quantity column of the loaded rows. loadData sets totalColIndex, which refreshTotal
 * reads, so the two must run in that order. Buttons on the selected row open a stock card, an
 * all-stock view or the item's image, and the loaded rows can be copied or printed.
 */
package form.report;

import com.toedter.calendar.JDateChooser;

import common.ImageDialog;
import common.LoginInfo;
import common.ReportLoader;

import control.ResultSetTable;

import entity.Category;
import entity.Image;
import entity.Item;
import entity.Site;

import java.awt.Dimension;
import java.awt.Point;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import javax.persistence.EntityManager;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

import lookup.BaseLookup;
import lookup.InventoryDialog;
import lookup.StockCardDialog;

import net.sf.jasperreports.engine.JRException;

public class DayInventory extends BaseReport {

    /**
     * Column index that refreshTotal sums. It stays -1 until loadData sets it to 5, so
     * refreshTotal is only meaningful after a load, or on an empty table, where its loop never
     * reads a cell.
     */
    int totalColIndex = -1;

    // Variables declaration - do not modify                     
    private BaseLookup categoryCodeField;
    private JButton copyButton;
    private JDateChooser dateField;
    private EntityManager entityManager;
    private JButton filterButton;
    private JTextField groupField;
    private JTextField itemNameField;
    private JLabel jLabel1;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JScrollPane jScrollPane1;
    private ButtonGroup meatOrSupplies;
    private JButton printButton;
    private ResultSetTable resultTable;
    private BaseLookup siteCodeField;
    private ButtonGroup summaryOrDetail;
    private JFormattedTextField totalField;
    private JButton viewImageButton;
    private JButton viewStockCardButton;
    private JButton viewTotalStocks;
    private JCheckBox withQuantityField;
    // End of variables declaration                   

    public DayInventory() {
        // Must run first, because every setBase call below hands an already-built component
        // (table, entity manager, filter button, group field) to the base class.
        initComponents();
        setBaseTable(resultTable);
        setBaseEntityManager(entityManager);
        setBaseFilterButton(filterButton);
        setBaseFilterField(groupField);
        // The site lookup starts on the logged-in user's site, so a load can run without the user
        // picking one; performFilter still refuses to load if the site is cleared.
        siteCodeField.setEntity(LoginInfo.getSite());

        PropertyChangeListener pcs = new PropertyChangeListener() {
            @Override
            public void propertyChange(PropertyChangeEvent evt) {
                if (!evt.getPropertyName().equals("entity")) {
                }
                if (evt.getPropertyName().equals("date")) {
                }
            }
        };

        dateField.addPropertyChangeListener(pcs);
        setFieldProperties(dateField);
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DATE, 0);
        // The chooser starts at the current moment; adding 0 days leaves the calendar unchanged,
        // so the default cut-off is today.
        dateField.setDate(cal.getTime());
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">                          
    private void initComponents() {

        // At design time no entity manager is made; otherwise a new factory for the persistence
        // unit "PU" is created on each construction of this form, and this manager serves both the
        // report query and the lookups from the buttons.
        entityManager = java.beans.Beans.isDesignTime() ? null : javax.persistence.Persistence.createEntityManagerFactory("PU").createEntityManager();
        summaryOrDetail = new javax.swing.ButtonGroup();
        meatOrSupplies = new javax.swing.ButtonGroup();
        jScrollPane1 = new javax.swing.JScrollPane();
        resultTable = new ResultSetTable();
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

        resultTable.setAutoCreateRowSorter(true);
        // The table starts with no rows and no columns; the real columns come from the query
        // result that loadData loads.
        resultTable.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {

            },
            new String [] {

            }
        ));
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

        groupField.setName("groupField"); // NOI18N

        filterButton.setMnemonic('L');
        filterButton.setText("Load");
        filterButton.setName("filterButton"); // NOI18N

        totalField.setEditable(false);
        // Read-only display of the summed quantity with grouping and two decimals, so a total of
        // 1234.5 shows as "1,234.50".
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

        jLabel3.setText("Group:");
        jLabel3.setName("jLabel3"); // NOI18N

        itemNameField.setName("itemNameField"); // NOI18N

        jLabel4.setText("Item Name:");
        jLabel4.setName("jLabel4"); // NOI18N

        siteCodeField.setLookupType(lookup.BaseLookup.LookupType.Site);
        siteCodeField.setName("siteCodeField"); // NOI18N

        jLabel6.setText("Site:");
        jLabel6.setName("jLabel6"); // NOI18N

        // Checked by default, so the first load leaves out receiving lines whose remaining
        // quantity is below 0.01.
        withQuantityField.setSelected(true);
        withQuantityField.setText("with Quantity only");
        withQuantityField.setName("withQuantityField"); // NOI18N

        viewImageButton.setMnemonic('v');
        viewImageButton.setText("View Image");
        viewImageButton.setName("viewImageButton"); // NOI18N
        viewImageButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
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
        viewTotalStocks.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                viewTotalStocksActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 722, Short.MAX_VALUE)
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                                .addGap(6, 6, 6)
                                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                                    .addComponent(jLabel4)
                                    .addComponent(jLabel6)
                                    .addComponent(jLabel5)
                                    .addComponent(jLabel3)
                                    .addComponent(jLabel7))
                                .addGap(12, 12, 12)
                                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                                    .addComponent(dateField, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                    .addComponent(siteCodeField, javax.swing.GroupLayout.DEFAULT_SIZE, 203, Short.MAX_VALUE)
                                    .addComponent(groupField, javax.swing.GroupLayout.DEFAULT_SIZE, 200, Short.MAX_VALUE)
                                    .addComponent(itemNameField, javax.swing.GroupLayout.DEFAULT_SIZE, 200, Short.MAX_VALUE)
                                    .addComponent(categoryCodeField, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(withQuantityField)
                                .addGap(0, 0, Short.MAX_VALUE))
                            .addGroup(layout.createSequentialGroup()
                                .addComponent(viewImageButton)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(jLabel1)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(totalField, javax.swing.GroupLayout.PREFERRED_SIZE, 122, javax.swing.GroupLayout.PREFERRED_SIZE))
                            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                                .addComponent(filterButton)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(copyButton)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(printButton)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(viewTotalStocks)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(viewStockCardButton)))
                        .addContainerGap())))
        );

        // Gives the site, group and item-name fields one shared width so the filter column lines
        // up.
        layout.linkSize(javax.swing.SwingConstants.HORIZONTAL, new java.awt.Component[] {groupField, itemNameField, siteCodeField});

        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                    .addComponent(siteCodeField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel6))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(categoryCodeField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel7))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(groupField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel3))
                .addGap(8, 8, 8)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(itemNameField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel4))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                    .addComponent(withQuantityField, javax.swing.GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
                    .addComponent(jLabel5, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(dateField, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(printButton)
                    .addComponent(copyButton)
                    .addComponent(filterButton)
                    .addComponent(viewStockCardButton)
                    .addComponent(viewTotalStocks))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 165, Short.MAX_VALUE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(totalField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel1)
                    .addComponent(viewImageButton))
                .addContainerGap())
        );

        // Keeps the site label and its lookup the same height, which the TRAILING alignment of
        // that row relies on; the category row below is linked the same way.
        layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] {jLabel6, siteCodeField});

        layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] {categoryCodeField, jLabel7});

        // Sizes the window to the preferred sizes set by the layout above.
        pack();
    }// </editor-fold>                        

    private void copyButtonActionPerformed(java.awt.event.ActionEvent evt) {                                           
        copyToClipboard();
    }                                          

    private void printButtonActionPerformed(java.awt.event.ActionEvent evt) {
        try {
            // Prints the "Inventory_1" report from the table's filtered model, so the report holds
            // the rows currently shown rather than every loaded row; a report error is shown to
            // the user as a message box.
            ReportLoader.loadReport("Inventory_1", resultTable.getFilteredModel());
        } catch (JRException ex) {
            JOptionPane.showMessageDialog(this, ex.getMessage());
        }
    }

    private void viewStockCardButtonActionPerformed(java.awt.event.ActionEvent evt) {
        // With no row selected, nothing happens. getSelectedRow and getValueAt both use the
        // displayed row order, so a user-applied sort does not misalign them.
        if (resultTable.getSelectedRow() != -1) {
            // Column 0 is the 'Code' column of the report query, so this is the item code of the
            // selected line.
            String itemCode = resultTable.getValueAt(resultTable.getSelectedRow(), 0).toString();
            String site = null;
            // The stock card gets the site code when a site is chosen, and null otherwise.
            if (siteCodeField.getEntity() != null) {
                site = ((Site) siteCodeField.getEntity()).getSiteCode();
            }

            StockCardDialog dialog = new StockCardDialog(null, null, site, itemCode, entityManager);

            Point p = viewStockCardButton.getLocationOnScreen();
            p.move(p.x - dialog.getWidth() + viewStockCardButton.getWidth() + 5, p.y + viewStockCardButton.getHeight() + 5);

            dialog.setLocationRelativeTo(null);
            dialog.setPreferredSize(new Dimension(800, 700));
            // Data is loaded before the dialog is shown, so it opens already filled.
            dialog.loadData();
            dialog.setVisible(true);
            // After setVisible returns, a primary key whose text starts with "DR" is opened as a
            // delivery receipt; any other key, or none, opens nothing further.
            if (dialog.getPrimaryKey() != null) {
                if (dialog.getPrimaryKey().toString().startsWith("DR")) {
                    ReportLoader.showDeliveryReceipt(dialog.getPrimaryKey().toString(), entityManager);
                }
            }

        }
    }

    private void viewImageButtonActionPerformed(java.awt.event.ActionEvent evt) {
        if (resultTable.getSelectedRow() == -1) {
            return;
        }
        // Looks up the item by the code in column 0, then looks up its image under the same item
        // code.
        Item item = entityManager.find(Item.class, resultTable.getValueAt(resultTable.getSelectedRow(), 0).toString());
        Image image = entityManager.find(Image.class, item.getItemCode());
        // An item without an image opens nothing and shows no message.
        if (image != null) {
            ImageDialog imageDialog = new ImageDialog(null, true);
            imageDialog.setImage(image.getImageIcon().getImage());
            imageDialog.setLocationRelativeTo(this);
            imageDialog.setVisible(true);
        }

    }

    private void viewTotalStocksActionPerformed(java.awt.event.ActionEvent evt) {
        if (resultTable.getSelectedRow() != -1) {
            String itemCode = resultTable.getValueAt(resultTable.getSelectedRow(), 0).toString();
            String itemDesc = "";
            // The dialog heading uses the item's toString text; if no item matches the code, an
            // empty description is passed instead.
            Item item = entityManager.find(Item.class, itemCode);
            if (item != null) {
                itemDesc = item.toString();
            }

            InventoryDialog dialog = new InventoryDialog(null, itemCode, itemDesc, null, entityManager);

            Point p = viewTotalStocks.getLocationOnScreen();
            p.move(p.x - dialog.getWidth() + viewTotalStocks.getWidth() + 5, p.y + viewTotalStocks.getHeight() + 5);

            dialog.setLocationRelativeTo(null);
            // Loads the dialog's rows before showing it, the same order as the stock card button.
            dialog.loadData();
            dialog.setVisible(true);
        }
    }                                               

    /**
     * Adds up column totalColIndex across every row the table reports and shows the sum; for rows
     * holding 2.5, 4 and 1.25 the field shows "7.75".
     */
    private void refreshTotal() {
        double total = 0;
        if (resultTable.getRowCount() > 0) {
            for (int i = 0; i < resultTable.getRowCount(); i++) {
                // The cast unboxes a Double, so each cell in that column must hold a Double;
                // quantity values of another type would fail here.
                total += (double) resultTable.getValueAt(i, totalColIndex);
            }
        }
        // With no rows the total stays 0 and the field shows "0.00".
        totalField.setValue(total);
    }

    @Override
    protected void performFilter(java.awt.event.ActionEvent evt) {
        // The site is required because loadData dereferences the chosen site without a null check;
        // without one a message is shown and the previous rows and total stay as they were.
        if (siteCodeField.getEntity() == null) {
            JOptionPane.showMessageDialog(this, LoginInfo.getUser().msgValueRequired("Site"));
            return;
        }
        // loadData must come first: it reloads the rows and sets totalColIndex, which refreshTotal
        // then sums.
        loadData();
        refreshTotal();
    }

    // Escapes user text for use inside a quoted SQL string literal.
    private static String escapeSql(String value) {
        // Doubles each backslash and each single quote, so O'Neil becomes O''Neil and a\b becomes
        // a\\b inside the quoted literal.
        return value.replace("\\", "\\\\").replace("'", "''");
    }

    /**
     * Builds one SQL text from the filter fields, runs it through getResultSet, loads the result
     * into the table and fixes the Quantity column's renderer and index.
     */
    private void loadData() {
        // Only the date part is written, so the time of day held by the chooser has no effect on
        // the cut-off.
        SimpleDateFormat yyyyMMdd = new SimpleDateFormat("yyyy-MM-dd");
        StringBuilder sb = new StringBuilder();

        sb.append("  SELECT receiving.ItemCode 'Code' ");
        sb.append("        ,ItemGroupDesc 'Group' ");
        sb.append("        ,ItemDesc 'Description' ");
        sb.append("        ,Packaging 'Model' ");
        sb.append("        ,ItemSpecs 'Color' ");
        // Remaining quantity per receiving line is received minus issued minus returned, with
        // IFNULL counting a missing return as 0; 10 received, 3 issued and no return leaves 7, and
        // the lines are summed per item.
        sb.append("        ,SUM(ReceivedQuantity - IssuedQuantity - IFNULL(ReturnQuantity,0)) 'Quantity' ");
        sb.append("        ,BuyUnit 'Unit' ");
        sb.append("    FROM receiving ");
        sb.append("    JOIN item ");
        sb.append("      ON item.ItemCode = receiving.ItemCode ");
        sb.append("    JOIN itemgroup ");
        sb.append("      ON item.ItemGroupCode = itemgroup.ItemGroupCode ");
        sb.append("    JOIN receivingsummary ");
        sb.append("      ON receivingsummary.ReceivingNo = receiving.ReceivingNo ");
        // An always-true start lets every optional condition below begin with AND, whichever of
        // them are added.
        sb.append("   WHERE 1 = 1 ");
        if (withQuantityField.isSelected()) {
            // This check applies to each receiving line before summing, so a line with 0.004 left
            // is dropped, while lines that each hold at least 0.01 all count toward the item's
            // sum.
            sb.append("     AND (ReceivedQuantity - IssuedQuantity - IFNULL(ReturnQuantity,0)) >= 0.01 ");
        }
        sb.append("     AND receivingsummary.Status IN ('A','F') ");
        // The site code comes from the lookup performFilter has already checked for null, and is
        // escaped before it is placed between quotes.
        sb.append("     AND receivingsummary.SiteCode = '").append(escapeSql(((Site) siteCodeField.getEntity()).getSiteCode())).append("' ");
        sb.append(" AND Inventory = 2 ");
        // Opens a parenthesised block so the optional group, name and category tests sit together;
        // the 1=1 keeps it valid when none of them is added, and the closing parenthesis follows
        // them.
        sb.append(" AND (1=1 ");
        if (groupField.getText() != null && !groupField.getText().isEmpty()) {
            // Group text matches anywhere in the group code or the group description, so "pa"
            // matches both a code containing PA and a description containing "paint".
            sb.append("  AND (item.ItemGroupCode LIKE '%").append(escapeSql(groupField.getText())).append("%' ");
            sb.append("  OR ItemGroupDesc LIKE '%").append(escapeSql(groupField.getText())).append("%') ");
        }
        if (itemNameField.getText() != null && !itemNameField.getText().isEmpty()) {
            // Item-name text matches anywhere in the description or the specs; combined with the
            // group test by AND, both must hold when both fields are filled.
            sb.append("  AND (ItemDesc LIKE '%").append(escapeSql(itemNameField.getText())).append("%' ");
            sb.append("  OR ItemSpecs LIKE '%").append(escapeSql(itemNameField.getText())).append("%') ");
        }
        if (categoryCodeField.getEntity() != null) {
            // A category is optional; when chosen, only items with exactly that category code are
            // kept.
            sb.append("  AND CategoryCode = '").append(escapeSql(((Category) categoryCodeField.getEntity()).getCategoryCode())).append("'  ");
        }
        sb.append("  ) ");
        // DATE() drops the time of the received timestamp, so every line received on the chosen
        // day itself is included, together with all earlier ones.
        sb.append(" AND DATE(ActualReceivedDate) <= '").append(yyyyMMdd.format(dateField.getDate())).append("' ");
        // One result row per item code, description, specs and unit, with Quantity summed across
        // all matching receiving lines.
        sb.append("GROUP BY receiving.ItemCode ");
        sb.append("        ,ItemDesc ");
        sb.append("        ,ItemSpecs ");
        sb.append("        ,BuyUnit ");
        // Rows are ordered by Group, Description, Model and Color, the second to fifth select
        // columns.
        sb.append("ORDER BY 2, 3, 4, 5 ");
        resultTable.loadResultSet(getResultSet(sb.toString()));
        // Index 5 is Quantity in the select list (Code 0, Group 1, Description 2, Model 3, Color
        // 4, Quantity 5); refreshTotal sums the same index, so reordering the select list means
        // changing both this line and the next.
        resultTable.getColumnModel().getColumn(5).setCellRenderer(quantityRenderer);
        totalColIndex = 5;
        baseSorter = null;
    }

    @Override
    protected void formLoad() {
        // Adds nothing to the base form load; the site and date defaults are set in the
        // constructor instead.
        super.formLoad();
    }

}

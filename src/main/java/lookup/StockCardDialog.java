/*
 * Builds a stock card for one item: receipts and withdrawals are unioned into one list with In and
 * Out columns and sorted by date, and format then fills Balance with a running total. Both halves
 * take the same escaped item code, optional escaped site code and raw filter, so the filter must
 * be valid in each half. No entity class is set, and the key read on confirm is the receiving or
 * withdrawal number in column 0.
 */
package lookup;

import java.awt.Frame;

import javax.persistence.EntityManager;

import renderer.DateRenderer;
import renderer.QuantityRenderer;

public class StockCardDialog extends LookupDialog {

	/**
	 * Creates new form StockCardDialog
	 */
	public StockCardDialog(Frame parent, String filter, String siteCode, String itemCode, EntityManager entityManager) {

		super(parent, entityManager);

		setTitle("Stock Card");

		query.append("    SELECT receiving.ReceivingNo 'System #' ");
		query.append("          ,ActualReceivedDate 'Date' ");
		query.append("          ,SupplierName 'Supplier / Customer' ");
		query.append("          ,ReceiptNo 'Document #' ");
		query.append("          ,CONCAT(item.ItemDesc, ' ', IFNULL(Packaging,''), ' ', IFNULL(ItemSpecs,'')) 'Description' ");
		query.append("          ,BatchNo 'IMEI' ");
		// In is received minus returned, with a missing return counted as 0; Out and Balance are
		// empty in this half.
		query.append("          ,ReceivedQuantity - IFNULL(ReturnQuantity,0) 'In' ");
		query.append("          ,NULL 'Out' ");
		query.append("          ,NULL 'Balance' ");
		query.append("          ,Lazada 'Cost' ");
		query.append("          ,PreparedBy 'User' ");
		query.append("      FROM receivingsummary ");
		query.append("      JOIN receiving ");
		query.append("        ON receiving.ReceivingNo = receivingsummary.ReceivingNo ");
		query.append("      JOIN item ");
		query.append("        ON item.ItemCode = receiving.ItemCode ");
		query.append(" LEFT JOIN supplier ");
		query.append("        ON supplier.SupplierCode = receivingsummary.SupplierCode ");
		query.append("     WHERE item.ItemCode = '").append(escape(itemCode)).append("' ");
		query.append("       AND receivingsummary.Status IN ('A','F') ");
		
		if (siteCode != null)
			query.append("      AND SiteCode = '").append(escape(siteCode)).append("' ");

		if (filter != null)
			query.append(filter);

		// UNION ALL keeps duplicate rows; each column below lines up by position with the first
		// select, whose aliases name the result.
		query.append(" UNION ALL ");
		
		query.append("    SELECT withdrawal.WithdrawalNo ");
		// ADJ withdrawals take the receiving's received date; the others use the withdrawal
		// document date.
		query.append("          ,CASE WHEN withdrawalsummary.TypeCode = 'ADJ' THEN ActualReceivedDate ELSE withdrawalsummary.DocumentDate END ");
		query.append("          ,CustomerName ");
		query.append("          ,DocumentNo ");
		query.append("          ,CONCAT(item.ItemDesc, ' ', IFNULL(Packaging,''), ' ', IFNULL(ItemSpecs,'')) 'Description' ");
		query.append("          ,BatchNo ");
		query.append("          ,NULL ");
		// The withdrawal's quantity fills the Out column.
		query.append("          ,withdrawal.ReceivedQuantity ");
		query.append("          ,NULL ");
		query.append("          ,Lazada ");
		query.append("          ,withdrawalsummary.PreparedBy ");
		query.append("      FROM withdrawalsummary ");
		query.append("      JOIN withdrawal ");
		query.append("        ON withdrawal.WithdrawalNo = withdrawalsummary.WithdrawalNo ");
		query.append("      JOIN receiving ");
		query.append("        ON receiving.ReceivingID = withdrawal.ReceivingID ");
		query.append("      JOIN receivingsummary ");
		query.append("        ON receivingsummary.ReceivingNo = receiving.ReceivingNo ");
		query.append("      JOIN item ");
		query.append("        ON item.ItemCode = withdrawal.ItemCode ");
		query.append(" LEFT JOIN customer ");
		query.append("        ON customer.CustomerCode = withdrawalsummary.CustomerCode ");
		query.append("     WHERE item.ItemCode = '").append(escape(itemCode)).append("' ");

		if (siteCode != null)
			query.append("   AND withdrawalsummary.SiteCode = '").append(escape(siteCode)).append("' ");

		// TRANS withdrawals count only with status A; other types count whatever their status, as
		// long as the quantity is positive and no memo number is set.
		query.append("       AND ((withdrawalsummary.TypeCode = 'TRANS' AND withdrawalsummary.Status = 'A') ");
		query.append("        OR (withdrawalsummary.TypeCode <> 'TRANS')) ");
		query.append("       AND withdrawal.ReceivedQuantity > 0 ");
		query.append("       AND withdrawal.MemoNo IS NULL ");

		if (filter != null)
			query.append(filter);

		// Orders both halves together by column 2, the date, which is the order the running
		// balance follows.
		query.append("  ORDER BY 2 ");
	}
			
	@Override
	protected void format() {

		QuantityRenderer quantityRenderer = new QuantityRenderer();
		
		table.getColumnModel().getColumn(1).setCellRenderer(new DateRenderer());
		table.getColumnModel().getColumn(6).setCellRenderer(quantityRenderer);
		table.getColumnModel().getColumn(7).setCellRenderer(quantityRenderer);
		table.getColumnModel().getColumn(8).setCellRenderer(quantityRenderer);
		table.getColumnModel().getColumn(0).setPreferredWidth(100);
		table.getColumnModel().getColumn(1).setPreferredWidth(80);
		table.getColumnModel().getColumn(2).setPreferredWidth(150);
		table.getColumnModel().getColumn(4).setPreferredWidth(200);
		table.getColumnModel().getColumn(5).setPreferredWidth(150);
		
	    // Walks the rows in view order; e.g. In 10 then Out 3 gives balances 10 and 7, and a row
	    // with neither keeps the previous balance.
	    double running = 0;
	    
	    // running balance: add "In", subtract "Out"
	    for(int i = 0; i < table.getRowCount(); i++) {
	      
	    	if (table.getValueAt(i, 6) != null)
	    		running += Double.valueOf(table.getValueAt(i, 6).toString());
	      
	    	if (table.getValueAt(i, 7) != null)
	    		running -= Double.valueOf(table.getValueAt(i, 7).toString());
	      
	      table.setValueAt(running, i, 8);
	    }
	    
	    // Lays the table out again after widths and values have changed.
	    table.doLayout();
	}
}

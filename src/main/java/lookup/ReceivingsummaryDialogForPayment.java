/*
 * Builds the lookup query for receiving headers that still have money owed. Receiving lines are
 * joined to their header and supplier, and lines already settled are dropped. The remaining lines
 * are summed per header into a Balance column. Bind values go into the inherited parameters list
 * in the same order as the ? markers. format() styles result columns by their position in the
 * SELECT list.
 */
package lookup;

import entity.Receivingsummary;

import java.awt.Frame;

import javax.persistence.EntityManager;

import renderer.AmountRenderer;
import renderer.DateRenderer;

/**
 * Lists receiving headers whose lines still have an unpaid balance, of siteCode when it is given.
 */
public class ReceivingsummaryDialogForPayment extends LookupDialog {

	public ReceivingsummaryDialogForPayment(Frame parent, String filter, String siteCode, EntityManager entityManager) {

		super(parent, entityManager);

		setTitle("Receiving List for Payment");

		query.append("    SELECT receivingsummary.ReceivingNo 'System #' ");
		query.append("          ,receivingsummary.ActualReceivedDate 'Date' ");
		query.append("          ,receivingsummary.ReceiptNo 'Document #' ");
		query.append("          ,supplier.SupplierName 'Supplier' ");
		// The sum covers only lines that pass the WHERE test. For example, lines of 100 paid 100
		// and 50 paid 20 give a Balance of 30.
		query.append("          ,SUM(receiving.Amount - receiving.PaidAmount) 'Balance' ");
		query.append("      FROM receivingsummary ");
		query.append("      JOIN receiving ");
		query.append("        ON receiving.ReceivingNo = receivingsummary.ReceivingNo ");
		// The LEFT JOIN keeps a header whose supplier code has no match; its Supplier cell is then
		// null.
		query.append(" LEFT JOIN supplier ");
		query.append("        ON supplier.SupplierCode = receivingsummary.SupplierCode ");
		// The 0.01 margin counts a line with less than a hundredth left as settled, so that line
		// neither shows nor adds to the sum.
		query.append("     WHERE receiving.Amount - receiving.PaidAmount > 0.01 ");

		// The filter follows a complete condition, so it must begin with AND.
		if (filter != null)
			query.append(filter);

		if (siteCode != null) {
			query.append("   AND receivingsummary.SiteCode = ? ");
			parameters.add(siteCode);
		}

		// Every selected column that is not summed is grouped, so one row comes out per header.
		query.append("  GROUP BY receivingsummary.ReceivingNo, receivingsummary.ActualReceivedDate, receivingsummary.ReceiptNo, supplier.SupplierName ");
		query.append("  ORDER BY receivingsummary.ActualReceivedDate, receivingsummary.ReceivingNo ");

		entityClass = Receivingsummary.class;
	}

	@Override
	protected void format() {

		table.getColumnModel().getColumn(0).setPreferredWidth(100);
		table.getColumnModel().getColumn(1).setCellRenderer(new DateRenderer());
		table.getColumnModel().getColumn(3).setPreferredWidth(250);
		// Index 4 is the summed Balance; index 2, Document #, keeps its default width.
		table.getColumnModel().getColumn(4).setCellRenderer(new AmountRenderer());
	}
}

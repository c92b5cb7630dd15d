/*
 * The constructor builds a SQL lookup of receiving headers, newest received date first with
 * receiving number breaking ties; format widens the number and supplier columns and renders dates
 * with DateRenderer.
 */
package lookup;

import entity.Receivingsummary;

import java.awt.Frame;

import javax.persistence.EntityManager;

import renderer.DateRenderer;

/**
 * Lists receiving headers, of siteCode when it is given.
 */
public class ReceivingsummaryDialog extends LookupDialog {

	public ReceivingsummaryDialog(Frame parent, String filter, String siteCode, EntityManager entityManager) {

		super(parent, entityManager);

		setTitle("Receiving List");

		query.append("    SELECT receivingsummary.ReceivingNo 'System #' ");
		query.append("          ,receivingsummary.ActualReceivedDate 'Date' ");
		query.append("          ,receivingsummary.ReceiptNo 'Document #' ");
		query.append("          ,supplier.SupplierName 'Supplier' ");
		query.append("      FROM receivingsummary ");
		query.append(" LEFT JOIN supplier ");
		query.append("        ON supplier.SupplierCode = receivingsummary.SupplierCode ");
		// 1 = 1 gives filter and the site condition a WHERE to follow, so each can begin with AND
		// whether or not the other is present.
		query.append("     WHERE 1 = 1 ");

		if (filter != null)
			query.append(filter);

		if (siteCode != null) {
			query.append("   AND receivingsummary.SiteCode = ? ");
			parameters.add(siteCode);
		}

		query.append("  ORDER BY receivingsummary.ActualReceivedDate DESC, receivingsummary.ReceivingNo DESC ");

		entityClass = Receivingsummary.class;
	}

	@Override
	protected void format() {

		table.getColumnModel().getColumn(0).setPreferredWidth(100);
		table.getColumnModel().getColumn(1).setCellRenderer(new DateRenderer());
		table.getColumnModel().getColumn(3).setPreferredWidth(250);
	}
}

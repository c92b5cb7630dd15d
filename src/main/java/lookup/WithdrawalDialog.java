/*
 * Builds the lookup query for withdrawal lines, with their header, their item and the batch number
 * of the receiving line each one came from. Optional conditions are added only for non-null
 * arguments. Each ? marker is paired with a value pushed to parameters right after it, so
 * typeCode, customerCode and siteCode bind in that order. Rows come newest first, then by header
 * number and line sequence. format() hides the ID and styles quantity and price.
 */
package lookup;

import entity.Withdrawal;

import java.awt.Frame;

import javax.persistence.EntityManager;

import renderer.AmountRenderer;
import renderer.DateRenderer;
import renderer.QuantityRenderer;

/**
 * Lists the lines of the customer's non-cancelled headers of typeCode, of siteCode when it is
 * given; with isPayment only headers that are paid. A null customerCode lists every customer.
 * The filter may name WithdrawalID unqualified, so withdrawal is the only table here that has it.
 */
public class WithdrawalDialog extends LookupDialog {

	public WithdrawalDialog(Frame parent, String typeCode, String customerCode, boolean isPayment, String siteCode, String filter, EntityManager entityManager) {

		super(parent, entityManager);

		setTitle("Withdrawal List");

		query.append("    SELECT withdrawal.WithdrawalID 'ID' ");
		query.append("          ,withdrawalsummary.WithdrawalNo 'System #' ");
		query.append("          ,withdrawalsummary.DocumentDate 'Date' ");
		query.append("          ,withdrawalsummary.DocumentNo 'Document #' ");
		query.append("          ,CONCAT(item.ItemDesc, ' ', IFNULL(item.Packaging,''), ' ', IFNULL(item.ItemSpecs,'')) 'Item Description' ");
		// A correlated subquery reads the BatchNo of the receiving row whose ReceivingID this
		// withdrawal line carries; the cell is null when no row matches.
		query.append("          ,(SELECT receiving.BatchNo FROM receiving WHERE receiving.ReceivingID = withdrawal.ReceivingID) 'IMEI' ");
		query.append("          ,withdrawal.ReceivedQuantity 'Quantity' ");
		query.append("          ,withdrawal.Price 'Price' ");
		query.append("      FROM withdrawal ");
		query.append("      JOIN withdrawalsummary ");
		query.append("        ON withdrawalsummary.WithdrawalNo = withdrawal.WithdrawalNo ");
		query.append("      JOIN item ");
		query.append("        ON item.ItemCode = withdrawal.ItemCode ");
		query.append("     WHERE withdrawalsummary.Status <> 'C' ");
		query.append("       AND withdrawalsummary.TypeCode = ? ");
		// typeCode is always bound, so it always takes the first ? position.
		parameters.add(typeCode);

		// When customerCode is null no condition is added and no value is pushed, so the later
		// values shift forward to match the remaining markers.
		if (customerCode != null) {
			query.append("   AND withdrawalsummary.CustomerCode = ? ");
			parameters.add(customerCode);
		}

		if (siteCode != null) {
			query.append("   AND withdrawalsummary.SiteCode = ? ");
			parameters.add(siteCode);
		}

		// This condition is a fixed literal, so no parameter is added for it.
		if (isPayment)
			query.append("   AND withdrawalsummary.PaymentStatus = 'P' ");

		// The filter is appended after every bound condition and before ORDER BY, so it must begin
		// with AND.
		if (filter != null)
			query.append(filter);

		query.append("  ORDER BY withdrawalsummary.DocumentDate DESC, withdrawalsummary.WithdrawalNo, withdrawal.Seq ");

		entityClass = Withdrawal.class;
	}

	@Override
	protected void format() {

		// A maximum width of 0 hides the ID column while its value stays in each row.
		table.getColumnModel().getColumn(0).setMaxWidth(0);
		table.getColumnModel().getColumn(1).setPreferredWidth(100);
		table.getColumnModel().getColumn(2).setCellRenderer(new DateRenderer());
		table.getColumnModel().getColumn(4).setPreferredWidth(250);
		// Index 5 is the IMEI column from the subquery.
		table.getColumnModel().getColumn(5).setPreferredWidth(130);
		table.getColumnModel().getColumn(6).setCellRenderer(new QuantityRenderer());
		// Index 7 is Price, shown as an amount.
		table.getColumnModel().getColumn(7).setCellRenderer(new AmountRenderer());
	}
}

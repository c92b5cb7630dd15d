/*
 * Builds the lookup query for withdrawal headers whose Status is not 'C', with the customer name.
 * siteCode adds a bound condition when it is given. The newest date comes first, and within one
 * date the highest number comes first. format() styles columns by their position.
 */
package lookup;

import entity.Withdrawalsummary;

import java.awt.Frame;

import javax.persistence.EntityManager;

import renderer.DateRenderer;

/**
 * Lists withdrawal headers that are not cancelled, of siteCode when it is given.
 */
public class WithdrawalsummaryDialog extends LookupDialog {

	public WithdrawalsummaryDialog(Frame parent, String filter, String siteCode, EntityManager entityManager) {

		super(parent, entityManager);

		setTitle("Withdrawal List");

		query.append("    SELECT withdrawalsummary.WithdrawalNo 'System #' ");
		query.append("          ,withdrawalsummary.DocumentDate 'Date' ");
		query.append("          ,withdrawalsummary.DocumentNo 'Document #' ");
		query.append("          ,customer.CustomerName 'Customer' ");
		query.append("      FROM withdrawalsummary ");
		// The LEFT JOIN keeps headers whose customer code has no match; their Customer cell is
		// null.
		query.append(" LEFT JOIN customer ");
		query.append("        ON customer.CustomerCode = withdrawalsummary.CustomerCode ");
		query.append("     WHERE withdrawalsummary.Status <> 'C' ");

		// The filter is appended before the site condition, so it must start with AND and leave
		// the ? for siteCode as the last marker.
		if (filter != null)
			query.append(filter);

		if (siteCode != null) {
			query.append("   AND withdrawalsummary.SiteCode = ? ");
			parameters.add(siteCode);
		}

		// Both keys are DESC, so the latest number comes first within a date.
		query.append("  ORDER BY withdrawalsummary.DocumentDate DESC, withdrawalsummary.WithdrawalNo DESC ");

		entityClass = Withdrawalsummary.class;
	}

	@Override
	protected void format() {

		table.getColumnModel().getColumn(0).setPreferredWidth(100);
		table.getColumnModel().getColumn(1).setCellRenderer(new DateRenderer());
		table.getColumnModel().getColumn(3).setPreferredWidth(250);
	}
}

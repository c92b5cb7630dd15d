/*
 * The constructor builds a SQL lookup of withdrawal headers, oldest document date first with
 * withdrawal number breaking ties; format widens the number and customer columns and renders the
 * date column with DateRenderer.
 */
package lookup;

import entity.Withdrawalsummary;

import java.awt.Frame;

import javax.persistence.EntityManager;

import renderer.DateRenderer;

/**
 * Lists approved withdrawal headers that have not been picked yet.
 */
public class PickAndPackDialog extends LookupDialog {

	public PickAndPackDialog(Frame parent, String filter, EntityManager entityManager) {

		super(parent, entityManager);

		setTitle("Pick and Pack List");

		query.append("    SELECT withdrawalsummary.WithdrawalNo 'System #' ");
		query.append("          ,withdrawalsummary.DocumentDate 'Date' ");
		query.append("          ,withdrawalsummary.DocumentNo 'Document #' ");
		query.append("          ,customer.CustomerName 'Customer' ");
		query.append("      FROM withdrawalsummary ");
		// LEFT JOIN keeps withdrawals whose customer code matches no customer; their Customer cell
		// is then NULL.
		query.append(" LEFT JOIN customer ");
		query.append("        ON customer.CustomerCode = withdrawalsummary.CustomerCode ");
		query.append("     WHERE withdrawalsummary.Status = 'A' ");
		query.append("       AND withdrawalsummary.Pickeddate IS NULL ");

		// filter follows the Pickeddate test, so it must begin with AND or OR.
		if (filter != null)
			query.append(filter);

		query.append("  ORDER BY withdrawalsummary.DocumentDate, withdrawalsummary.WithdrawalNo ");

		entityClass = Withdrawalsummary.class;
	}

	@Override
	protected void format() {

		table.getColumnModel().getColumn(0).setPreferredWidth(100);
		table.getColumnModel().getColumn(1).setCellRenderer(new DateRenderer());
		table.getColumnModel().getColumn(3).setPreferredWidth(250);
	}
}

/*
 * Builds the lookup query for transfer lines. Each line is joined to its header for number, date
 * and the two site codes, and to its item for a combined description. Newest transfers come first,
 * and lines within one transfer are sorted by item description. format() hides the ID column and
 * styles the others by their position in the SELECT list.
 */
package lookup;

import entity.Transfer;

import java.awt.Frame;

import javax.persistence.EntityManager;

import renderer.DateRenderer;
import renderer.QuantityRenderer;

/**
 * Lists transfer lines with their header.
 */
public class TransferDialog extends LookupDialog {

	public TransferDialog(Frame parent, String filter, EntityManager entityManager) {

		super(parent, entityManager);

		setTitle("Transfer List");

		query.append("    SELECT transfer.TransferID 'ID' ");
		query.append("          ,transfersummary.TransferNo 'System #' ");
		query.append("          ,transfersummary.TransferDate 'Date' ");
		query.append("          ,transfersummary.SiteCode1 'From' ");
		query.append("          ,transfersummary.SiteCode2 'To' ");
		// IFNULL turns a missing packaging or spec into an empty string, since CONCAT would
		// otherwise make the whole description null.
		query.append("          ,CONCAT(item.ItemDesc, ' ', IFNULL(item.Packaging,''), ' ', IFNULL(item.ItemSpecs,'')) 'Item Description' ");
		query.append("          ,transfer.Quantity 'Quantity' ");
		query.append("      FROM transfer ");
		query.append("      JOIN transfersummary ");
		query.append("        ON transfersummary.TransferNo = transfer.TransferNo ");
		query.append("      JOIN item ");
		query.append("        ON item.ItemCode = transfer.ItemCode ");
		// 1 = 1 is always true, so the filter can always start with AND.
		query.append("     WHERE 1 = 1 ");

		if (filter != null)
			query.append(filter);

		query.append("  ORDER BY transfersummary.TransferDate DESC, transfersummary.TransferNo, item.ItemDesc ");

		entityClass = Transfer.class;
	}

	@Override
	protected void format() {

		// A maximum width of 0 hides the ID column while its value stays in each row.
		table.getColumnModel().getColumn(0).setMaxWidth(0);
		table.getColumnModel().getColumn(1).setPreferredWidth(100);
		table.getColumnModel().getColumn(2).setCellRenderer(new DateRenderer());
		table.getColumnModel().getColumn(5).setPreferredWidth(250);
		// Index 6 is Quantity; the From and To columns keep default widths.
		table.getColumnModel().getColumn(6).setCellRenderer(new QuantityRenderer());
	}
}

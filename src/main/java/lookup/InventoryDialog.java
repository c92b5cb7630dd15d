/*
 * The constructor sums, per site, what remains of one item across its receiving lines, binding
 * itemCode to the ? placeholder through parameters; format widens the site column and renders the
 * total with QuantityRenderer.
 */
package lookup;

import java.awt.Frame;

import javax.persistence.EntityManager;

import renderer.QuantityRenderer;

/**
 * Shows each site's available quantity of one item: received - issued - returned over approved
 * or fulfilled receivings. Rows are not entities.
 */
public class InventoryDialog extends LookupDialog {

	public InventoryDialog(Frame parent, String itemCode, String itemDesc, String filter, EntityManager entityManager) {

		super(parent, entityManager);

		setTitle(itemDesc);

		query.append("    SELECT site.SiteCode 'Code' ");
		query.append("          ,site.SiteName 'Site' ");
		// IFNULL counts a missing issued or returned quantity as zero: received 10, issued NULL,
		// returned 2 gives 8 rather than a NULL that SUM would skip.
		query.append("          ,SUM(receiving.ReceivedQuantity - IFNULL(receiving.IssuedQuantity,0) - IFNULL(receiving.ReturnQuantity,0)) 'Available' ");
		query.append("      FROM receiving ");
		query.append("      JOIN receivingsummary ");
		query.append("        ON receivingsummary.ReceivingNo = receiving.ReceivingNo ");
		query.append("      JOIN site ");
		query.append("        ON site.SiteCode = receivingsummary.SiteCode ");
		query.append("     WHERE receivingsummary.Status IN ('A', 'F') ");
		query.append("       AND receiving.ItemCode = ? ");
		parameters.add(itemCode);

		// filter comes after the item test and before GROUP BY, so it must start with AND or OR.
		if (filter != null)
			query.append(filter);

		query.append("  GROUP BY site.SiteCode, site.SiteName ");
		query.append("  ORDER BY site.SiteName ");
	}

	@Override
	protected void format() {

		table.getColumnModel().getColumn(1).setPreferredWidth(250);
		table.getColumnModel().getColumn(2).setCellRenderer(new QuantityRenderer());
	}
}

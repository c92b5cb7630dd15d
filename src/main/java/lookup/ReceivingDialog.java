/*
 * Lists receiving lines that still have stock left, showing a combined item description, IMEI, use
 * unit and remaining quantity, for picking through the LookupDialog flow. The first constructor
 * narrows the list to summaries with status A or F and item groups with Inventory 2, and
 * optionally to one site and one customer. The second applies only the remaining-quantity test and
 * the caller's filter. format hides the ID column, which still serves as the key at index 0.
 */
package lookup;

import entity.Receiving;

import java.awt.Frame;

import javax.persistence.EntityManager;

import renderer.AmountRenderer;

public class ReceivingDialog extends LookupDialog {

	/**
	 * Creates new form ReceivingDialog
	 */
	public ReceivingDialog(Frame parent, String siteCode, String customerCode, String filter, EntityManager entityManager) {

		super(parent, entityManager);

		setTitle("Receiving List");

		query.append("    SELECT ReceivingID 'ID'");
		query.append("          ,CONCAT(ItemDesc, ' ', IFNULL(Packaging,''), ' ', IFNULL(ItemSpecs,'')) 'Item Description' ");
		query.append("          ,BatchNo 'IMEI' ");
		query.append("          ,UnitOfMeasureDesc 'Unit' ");
		query.append("          ,ReceivedQuantity - IssuedQuantity 'Quantity' ");
		query.append("      FROM receiving ");
		query.append("      JOIN item ");
		query.append("        ON item.ItemCode = receiving.ItemCode ");
		query.append("      JOIN unitofmeasure ");
		query.append("        ON item.UseUnit = unitofmeasure.UnitOfMeasureCode ");
		query.append("      JOIN itemgroup ");
		query.append("        ON item.ItemGroupCode = itemgroup.ItemGroupCode ");
		query.append("      JOIN receivingsummary ");
		query.append("        ON receivingsummary.ReceivingNo = receiving.ReceivingNo ");
		query.append(" LEFT JOIN customer ");
		query.append("        ON customer.CustomerCode = receiving.CustomerCode ");
		query.append("     WHERE receivingsummary.Status IN ('A', 'F') ");
		query.append("       AND itemgroup.Inventory = 2 ");
		// Remaining is received minus issued and must exceed 0.01; e.g. 10 received and 9.995
		// issued leaves 0.005, so that line is excluded.
		query.append("       AND ReceivedQuantity - IssuedQuantity > 0.01 ");
		
		// The caller's filter is appended raw after the fixed conditions, so it must begin with
		// AND.
		if (filter != null)
			query.append(filter);
		
		// The site code goes in as an escaped literal, while the customer code below is bound as a
		// ? parameter.
		if (siteCode != null)
			query.append("   AND receivingsummary.SiteCode = '").append(escape(siteCode)).append("' ");

		if (customerCode != null) {
			query.append("   AND customer.CustomerCode = ? ");
			parameters.add(customerCode);
		}

		query.append("  ORDER BY ItemDesc, ItemSpecs ");
		
		entityClass = Receiving.class;
	}

	public ReceivingDialog(Frame parent, String filter, EntityManager entityManager) {

		super(parent, entityManager);

		setTitle("Receiving List");

		query.append("    SELECT ReceivingID 'ID'");
		query.append("          ,CONCAT(ItemDesc, ' ', IFNULL(Packaging,''), ' ', IFNULL(ItemSpecs,'')) 'Item Description' ");
		query.append("          ,BatchNo 'IMEI' ");
		query.append("          ,UnitOfMeasureDesc 'Unit' ");
		query.append("          ,ReceivedQuantity - IssuedQuantity 'Quantity' ");
		query.append("      FROM receiving ");
		query.append("      JOIN item ");
		query.append("        ON item.ItemCode = receiving.ItemCode ");
		query.append("      JOIN unitofmeasure ");
		query.append("        ON item.UseUnit = unitofmeasure.UnitOfMeasureCode ");
		query.append("      JOIN itemgroup ");
		query.append("        ON item.ItemGroupCode = itemgroup.ItemGroupCode ");
		query.append("      JOIN receivingsummary ");
		query.append("        ON receivingsummary.ReceivingNo = receiving.ReceivingNo ");
		// 1 = 1 gives the appended conditions a WHERE clause to join with AND.
		query.append("     WHERE 1 =1  ");
		query.append("       AND ReceivedQuantity - IssuedQuantity > 0.01 ");
		
		if (filter != null)
			query.append(filter);
		
		query.append("  ORDER BY ItemDesc, ItemSpecs ");
		
		entityClass = Receiving.class;
	}
			
	@Override
	protected void format() {

		// Max width 0 hides the ID column; LookupDialog still reads the key from it at index 0.
		table.getColumnModel().getColumn(0).setMaxWidth(0);
		table.getColumnModel().getColumn(1).setPreferredWidth(250);
		table.getColumnModel().getColumn(2).setPreferredWidth(130);
		table.getColumnModel().getColumn(3).setMaxWidth(90);
		table.getColumnModel().getColumn(4).setMaxWidth(90);
		table.getColumnModel().getColumn(4).setCellRenderer(new AmountRenderer());
	}
}

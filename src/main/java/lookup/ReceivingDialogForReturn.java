/*
 * Lists receiving lines that still have quantity neither issued nor returned, with the customer
 * name, for choosing a line through the LookupDialog flow. Units come from the item's buy unit.
 * The caller's raw filter and an optional escaped site code narrow the list.
 */
package lookup;

import entity.Receiving;

import java.awt.Frame;

import javax.persistence.EntityManager;

import renderer.AmountRenderer;

public class ReceivingDialogForReturn extends LookupDialog {

	/**
	 * Creates new form ReceivingDialogForReturn
	 */
	public ReceivingDialogForReturn(Frame parent, String siteCode, String filter, EntityManager entityManager) {

		super(parent, entityManager);

		setTitle("Receiving List");

		query.append("    SELECT ReceivingID 'ID'");
		query.append("          ,ItemDesc 'Description' ");
		query.append("          ,ItemSpecs 'Specs' ");
		query.append("          ,BatchNo 'IMEI' ");
		query.append("          ,UnitOfMeasureDesc 'Unit' ");
		query.append("          ,ReceivedQuantity - IssuedQuantity 'Quantity' ");
		query.append("          ,CustomerName 'Customer' ");
		query.append("      FROM receiving ");
		query.append("      JOIN item ");
		query.append("        ON item.ItemCode = receiving.ItemCode ");
		query.append("      JOIN unitofmeasure ");
		query.append("        ON item.BuyUnit = unitofmeasure.UnitOfMeasureCode ");
		query.append("      JOIN itemgroup ");
		query.append("        ON item.ItemGroupCode = itemgroup.ItemGroupCode ");
		query.append("      JOIN receivingsummary ");
		query.append("        ON receivingsummary.ReceivingNo = receiving.ReceivingNo ");
		query.append(" LEFT JOIN customer ");
		query.append("        ON customer.CustomerCode = receiving.CustomerCode ");
		query.append("     WHERE receivingsummary.Status IN ('A', 'F') ");
		// Received minus issued minus returned must exceed 0.01; e.g. 10 received, 6 issued and 4
		// returned leaves 0, so that line is excluded.
		query.append("       AND ReceivedQuantity - IssuedQuantity - ReturnQuantity > 0.01 ");
		
		if (filter != null)
			query.append(filter);
		
		if (siteCode != null)
			query.append("   AND receivingsummary.SiteCode = '").append(escape(siteCode)).append("' ");

		query.append("  ORDER BY ItemDesc, ItemSpecs ");
		
		entityClass = Receiving.class;
	}

	@Override
	protected void format() {

		table.getColumnModel().getColumn(0).setMaxWidth(30);
		table.getColumnModel().getColumn(4).setMaxWidth(90);
		table.getColumnModel().getColumn(5).setMaxWidth(90);
		// Column 5 is the remaining quantity, drawn with the amount renderer.
		table.getColumnModel().getColumn(5).setCellRenderer(new AmountRenderer());
	}
}

/*
 * The constructor builds a SQL lookup of purchasing lines, joining the item's description,
 * packaging and specs into one text beside the buy unit's name; format hides the ID column and
 * renders both quantity columns with one shared QuantityRenderer.
 */
package lookup;

import entity.Purchasing;

import java.awt.Frame;

import javax.persistence.EntityManager;

import renderer.QuantityRenderer;

/**
 * Lists purchasing lines with quantity still to receive. siteCode is not used: purchasing lines
 * carry no site.
 */
public class PurchasingDialog extends LookupDialog {

	public PurchasingDialog(Frame parent, String filter, String siteCode, EntityManager entityManager) {

		super(parent, entityManager);

		setTitle("Purchasing List");

		query.append("    SELECT purchasing.PurchasingID 'ID' ");
		// IFNULL turns missing packaging or specs into empty text, since CONCAT with any NULL
		// argument yields NULL.
		query.append("          ,CONCAT(item.ItemDesc, ' ', IFNULL(item.Packaging,''), ' ', IFNULL(item.ItemSpecs,'')) 'Item Description' ");
		query.append("          ,unitofmeasure.UnitOfMeasureDesc 'Unit' ");
		query.append("          ,purchasing.OrderQuantity 'Ordered' ");
		query.append("          ,purchasing.OrderQuantity - purchasing.ReceivedQuantity 'Quantity' ");
		query.append("      FROM purchasing ");
		query.append("      JOIN item ");
		query.append("        ON item.ItemCode = purchasing.ItemCode ");
		query.append("      JOIN unitofmeasure ");
		query.append("        ON item.BuyUnit = unitofmeasure.UnitOfMeasureCode ");
		// Quantity is ordered minus received; a line ordered 10 and received 9.995 leaves 0.005
		// and is left out.
		query.append("     WHERE purchasing.OrderQuantity - purchasing.ReceivedQuantity > 0.01 ");

		if (filter != null)
			query.append(filter);

		query.append("  ORDER BY item.ItemDesc, item.ItemSpecs ");

		entityClass = Purchasing.class;
	}

	@Override
	protected void format() {

		QuantityRenderer quantityRenderer = new QuantityRenderer();

		// A maximum width of 0 keeps the ID in the row while hiding it from view.
		table.getColumnModel().getColumn(0).setMaxWidth(0);
		table.getColumnModel().getColumn(1).setPreferredWidth(250);
		table.getColumnModel().getColumn(2).setMaxWidth(90);
		table.getColumnModel().getColumn(3).setCellRenderer(quantityRenderer);
		table.getColumnModel().getColumn(4).setCellRenderer(quantityRenderer);
	}
}

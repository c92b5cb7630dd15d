/*
 * Lists items with status A and Inventory 1, showing group, combined description, cost as price
 * and buy unit, for picking through the LookupDialog flow. The caller's filter is appended raw
 * before the ordering.
 */
package lookup;

import entity.Item;

import java.awt.Frame;

import javax.persistence.EntityManager;

import renderer.DecimalRenderer;

public class ServicesDialog extends LookupDialog {

	public ServicesDialog(Frame parent, String filter, EntityManager entityManager) {
		// Delegates with a null site.
		this(parent, null, filter, entityManager);
	}

	/**
	 * Creates new form ServicesDialog
	 */
	public ServicesDialog(Frame parent, String site, String filter, EntityManager entityManager) {

		super(parent, entityManager);

		// Caching is off, so every loadData call queries the database afresh.
		bCache = false;

		setTitle("Item List");

		query.append("    SELECT item.ItemCode 'Code' ");
		query.append("          ,ItemGroupDesc 'Group' ");
		query.append("          ,CONCAT(ItemDesc, ' ', IFNULL(Packaging,''), ' ', IFNULL(ItemSpecs,'')) 'Description' ");
		query.append("          ,Cost 'Price' ");
		query.append("          ,UnitOfMeasureDesc 'Unit' ");
		query.append("      FROM item ");
		query.append("      JOIN unitofmeasure ");
		query.append("        ON item.BuyUnit = unitofmeasure.UnitOfMeasureCode ");
		query.append(" LEFT JOIN itemgroup ");
		query.append("        ON itemgroup.ItemGroupCode = item.ItemGroupCode ");
		query.append(" LEFT JOIN category ");
		query.append("        ON category.CategoryCode = itemgroup.CategoryCode ");
		query.append(" LEFT JOIN brand ");
		query.append("        ON brand.BrandCode = item.Type ");
		query.append("     WHERE item.Status = 'A' ");
		query.append("       AND Inventory = 1 ");
		
		if (filter != null)
			query.append(filter);
		
		query.append("  ORDER BY ItemDesc, ItemSpecs ");
		
		entityClass = Item.class;
	}
			
	@Override
	protected void format() {

		table.getColumnModel().getColumn(2).setPreferredWidth(250);
		// Column 3 is the price, drawn with the decimal renderer.
		table.getColumnModel().getColumn(3).setCellRenderer(new DecimalRenderer());
		table.getColumnModel().getColumn(4).setPreferredWidth(50);
	}
}

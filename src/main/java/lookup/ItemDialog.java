/*
 * Lookup dialog that lists active items marked Inventory = 2 with their group, a combined
 * description, the stock available and the buying unit, sorted by description and then specs.
 */
package lookup;

import entity.Item;

import java.awt.Frame;

import javax.persistence.EntityManager;

import renderer.QuantityRenderer;

public class ItemDialog extends LookupDialog {

    public ItemDialog(Frame parent, String filter, EntityManager em) {
        this(parent,null, filter, em);
    }

    /** Creates new form ItemDialog */
    public ItemDialog(Frame parent,String site,String filter, EntityManager em) {
        super(parent, em);
        bCache = false;
        setTitle("Item List");
        query.append("    SELECT item.ItemCode 'Code' ");
        query.append("          ,ItemGroupDesc 'Group' ");
        // IFNULL keeps a missing packaging or spec from turning the whole description into NULL.
        query.append("          ,CONCAT(ItemDesc, ' ', IFNULL(Packaging,''), ' ', IFNULL(ItemSpecs,'')) 'Description' ");
        // Available is received minus issued minus returned, summed over all receiving rows for
        // the item, with null issued or returned counted as 0. Example: received 10, issued 3,
        // returned null gives 7. An item with no receiving rows shows 0.
        query.append("          ,IFNULL((SELECT SUM(ReceivedQuantity - IFNULL(IssuedQuantity,0) - IFNULL(ReturnQuantity,0)) FROM receiving WHERE receiving.ItemCode = item.ItemCode),0) 'Available' ");
        query.append("          ,UnitOfMeasureDesc 'Unit' ");
        query.append("      FROM item ");
        // The inner join leaves out any item whose BuyUnit has no matching unit of measure.
        query.append("      JOIN unitofmeasure ");
        query.append("        ON item.BuyUnit = unitofmeasure.UnitOfMeasureCode ");
        query.append(" LEFT JOIN itemgroup ");
        query.append("        ON itemgroup.ItemGroupCode = item.ItemGroupCode ");
        query.append(" LEFT JOIN category ");
        query.append("        ON category.CategoryCode = itemgroup.CategoryCode ");
        query.append(" LEFT JOIN brand ");
        query.append("        ON brand.BrandCode = item.Type ");
        query.append("     WHERE item.Status = 'A' ");
        query.append("       AND Inventory = 2 ");
        // The filter is appended straight after the WHERE conditions, so it has to begin with a
        // connective such as AND.
        if(filter != null)
            query.append(filter);
        query.append("  ORDER BY ItemDesc, ItemSpecs ");
        entityClass = Item.class;
    }

    /**
     * Column indexes follow the SELECT order: 2 is Description, 3 is Available and 4 is Unit.
     */
    @Override
    protected void format(){
        table.getColumnModel().getColumn(2).setPreferredWidth(250);
        table.getColumnModel().getColumn(3).setCellRenderer(new QuantityRenderer());
        table.getColumnModel().getColumn(4).setPreferredWidth(50);
    }

}

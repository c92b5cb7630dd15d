/*
 * Lookup dialog that lists the items in group EXPENSES by code and description, sorted by
 * description, with an optional extra SQL condition.
 */
package lookup;

import entity.Item;

import java.awt.Frame;

import javax.persistence.EntityManager;

import renderer.QuantityRenderer;

public class ItemExpenseDialog extends LookupDialog {

    public ItemExpenseDialog(Frame parent, String type, EntityManager em) {
        this(parent,null, type, em);
    }

    public ItemExpenseDialog(Frame parent,String site, String type, EntityManager em) {
        this(parent, site,null, type, em);
    }

    /** Creates new form ItemExpenseDialog */
    public ItemExpenseDialog(Frame parent,String site,String filter, String type, EntityManager em) {
        super(parent, em);
        bCache = true;
        setTitle("Item List");
        query.append("    SELECT ItemCode 'Code' ");
        query.append("          ,ItemDesc 'Description' ");
        query.append("      FROM item ");
        query.append("      JOIN system ");
        // Joining on 1 = 1 pairs each item with every row of the system table; none of that
        // table's columns are selected.
        query.append("        ON 1 = 1 ");
        query.append("     WHERE item.ItemGroupCode = 'EXPENSES'  ");
        // The filter is appended straight after the WHERE condition, so it has to begin with a
        // connective such as AND.
        if(filter != null)
            query.append(filter);
        query.append("  ORDER BY ItemDesc ");
        entityClass = Item.class;
    }

    @Override
    protected void format(){
        table.getColumnModel().getColumn(0).setPreferredWidth(120);
        table.getColumnModel().getColumn(1).setPreferredWidth(500);
        // The query selects two columns, so the third column is formatted only when one is
        // present.
        if(table.getColumnModel().getColumnCount() > 2) {
            table.getColumnModel().getColumn(2).setPreferredWidth(100);
            table.getColumnModel().getColumn(2).setCellRenderer(new QuantityRenderer());
        }
    }

}

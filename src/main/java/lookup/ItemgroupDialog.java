/*
 * The constructor builds a SQL lookup of active item group codes and descriptions, sorted by
 * description, in the inherited query; format sizes both columns.
 */
package lookup;

import entity.Itemgroup;

import java.awt.Frame;

import javax.persistence.EntityManager;

/**
 * Lists the active item groups; filter is appended to the WHERE conditions.
 */
public class ItemgroupDialog extends LookupDialog {

    public ItemgroupDialog(Frame parent, String filter, EntityManager entityManager) {
        super(parent, entityManager);
        setTitle("Item Group List");
        query.append("SELECT ItemGroupCode 'Code' ");
        query.append(",ItemGroupDesc 'Description' ");
        query.append("FROM itemgroup ");
        query.append("WHERE Status = 'A' ");
        // filter follows the Status test directly, so it must start with AND or OR; null adds
        // nothing.
        if (filter != null)
            query.append(filter);
        query.append(" ORDER BY ItemGroupDesc ");
        entityClass = Itemgroup.class;
    }

    @Override
    protected void format() {
        table.getColumnModel().getColumn(0).setPreferredWidth(80);
        table.getColumnModel().getColumn(1).setPreferredWidth(250);
    }
}

/*
 * Builds the lookup query for units of measure whose Status is 'A', listing code and description
 * sorted by description. format() widens the description column.
 */
package lookup;

import entity.Unitofmeasure;

import java.awt.Frame;

import javax.persistence.EntityManager;

/**
 * Lists the active units of measure; filter is appended to the WHERE conditions.
 */
public class UnitofmeasureDialog extends LookupDialog {

    public UnitofmeasureDialog(Frame parent, String filter, EntityManager entityManager) {
        super(parent, entityManager);
        setTitle("Unit of Measure List");
        query.append("SELECT UnitOfMeasureCode 'Code' ");
        query.append(",UnitOfMeasureDesc 'Description' ");
        query.append("FROM unitofmeasure ");
        query.append("WHERE Status = 'A' ");
        // The filter follows the Status condition, so it must begin with AND.
        if (filter != null)
            query.append(filter);
        // The leading space keeps ORDER BY apart from a filter that ends without one.
        query.append(" ORDER BY UnitOfMeasureDesc ");
        entityClass = Unitofmeasure.class;
    }

    @Override
    protected void format() {
        table.getColumnModel().getColumn(0).setPreferredWidth(80);
        table.getColumnModel().getColumn(1).setPreferredWidth(250);
    }
}

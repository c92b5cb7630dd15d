/*
 * Builds the lookup query for salesmen whose Status is 'A', listing code and name sorted by name.
 * format() widens the name column.
 */
package lookup;

import entity.Salesman;

import java.awt.Frame;

import javax.persistence.EntityManager;

/**
 * Lists the active salesmen; filter is appended to the WHERE conditions.
 */
public class SalesmanDialog extends LookupDialog {

    public SalesmanDialog(Frame parent, String filter, EntityManager entityManager) {
        super(parent, entityManager);
        setTitle("Salesman List");
        query.append("SELECT SalesManCode 'Code' ");
        query.append(",SalesManName 'Name' ");
        query.append("FROM salesman ");
        query.append("WHERE Status = 'A' ");
        // The filter comes after a complete condition, so it must start with its own AND.
        if (filter != null)
            query.append(filter);
        // The leading space keeps ORDER BY apart from a filter that ends without one.
        query.append(" ORDER BY SalesManName ");
        entityClass = Salesman.class;
    }

    @Override
    protected void format() {
        table.getColumnModel().getColumn(0).setPreferredWidth(80);
        table.getColumnModel().getColumn(1).setPreferredWidth(250);
    }
}

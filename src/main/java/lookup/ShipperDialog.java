/*
 * Builds the lookup query for shippers whose Status is 'A', listing code and name sorted by name.
 * format() widens the name column.
 */
package lookup;

import entity.Shipper;

import java.awt.Frame;

import javax.persistence.EntityManager;

/**
 * Lists the active shippers; filter is appended to the WHERE conditions.
 */
public class ShipperDialog extends LookupDialog {

    public ShipperDialog(Frame parent, String filter, EntityManager entityManager) {
        super(parent, entityManager);
        setTitle("Shipper List");
        query.append("SELECT ShipperCode 'Code' ");
        query.append(",ShipperName 'Name' ");
        query.append("FROM shipper ");
        query.append("WHERE Status = 'A' ");
        // The filter follows the Status test, so it must open with AND.
        if (filter != null)
            query.append(filter);
        // The leading space keeps ORDER BY apart from a filter ending without one.
        query.append(" ORDER BY ShipperName ");
        entityClass = Shipper.class;
    }

    @Override
    protected void format() {
        table.getColumnModel().getColumn(0).setPreferredWidth(80);
        table.getColumnModel().getColumn(1).setPreferredWidth(250);
    }
}

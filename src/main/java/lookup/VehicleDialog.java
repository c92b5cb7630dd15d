/*
 * Builds the lookup query for vehicles whose Status is 'A', listing code and name sorted by name.
 * format() widens the name column.
 */
package lookup;

import entity.Vehicle;

import java.awt.Frame;

import javax.persistence.EntityManager;

/**
 * Lists the active vehicles; filter is appended to the WHERE conditions.
 */
public class VehicleDialog extends LookupDialog {

    public VehicleDialog(Frame parent, String filter, EntityManager entityManager) {
        super(parent, entityManager);
        setTitle("Vehicle List");
        query.append("SELECT VehicleCode 'Code' ");
        query.append(",VehicleName 'Name' ");
        query.append("FROM vehicle ");
        query.append("WHERE Status = 'A' ");
        // The filter is joined to the Status test, so it must open with AND.
        if (filter != null)
            query.append(filter);
        // The leading space separates ORDER BY from the filter.
        query.append(" ORDER BY VehicleName ");
        entityClass = Vehicle.class;
    }

    @Override
    protected void format() {
        table.getColumnModel().getColumn(0).setPreferredWidth(80);
        table.getColumnModel().getColumn(1).setPreferredWidth(250);
    }
}

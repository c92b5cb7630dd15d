/*
 * The constructor builds a SQL lookup of active department codes and names, sorted by name, in the
 * inherited query; format sizes both columns.
 */
package lookup;

import entity.Department;

import java.awt.Frame;

import javax.persistence.EntityManager;

/**
 * Lists the active departments; filter is appended to the WHERE conditions.
 */
public class DepartmentDialog extends LookupDialog {

    public DepartmentDialog(Frame parent, String filter, EntityManager entityManager) {
        super(parent, entityManager);
        setTitle("Department List");
        query.append("SELECT DepartmentCode 'Code' ");
        query.append(",DepartmentName 'Name' ");
        query.append("FROM department ");
        query.append("WHERE Status = 'A' ");
        // filter follows the Status test directly, so it must start with AND or OR; null adds
        // nothing.
        if (filter != null)
            query.append(filter);
        query.append(" ORDER BY DepartmentName ");
        entityClass = Department.class;
    }

    @Override
    protected void format() {
        table.getColumnModel().getColumn(0).setPreferredWidth(80);
        table.getColumnModel().getColumn(1).setPreferredWidth(250);
    }
}

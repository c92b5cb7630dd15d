/*
 * Builds the lookup query for user groups whose Status is 'A', listing code and name sorted by
 * name. format() widens the name column.
 */
package lookup;

import entity.Usergroup;

import java.awt.Frame;

import javax.persistence.EntityManager;

/**
 * Lists the active user groups; filter is appended to the WHERE conditions.
 */
public class UsergroupDialog extends LookupDialog {

    public UsergroupDialog(Frame parent, String filter, EntityManager entityManager) {
        super(parent, entityManager);
        setTitle("User Group List");
        query.append("SELECT GroupCode 'Code' ");
        query.append(",GroupName 'Name' ");
        query.append("FROM usergroup ");
        query.append("WHERE Status = 'A' ");
        // The filter comes after a complete condition, so it needs its own leading AND.
        if (filter != null)
            query.append(filter);
        // The leading space keeps ORDER BY apart from a filter lacking a trailing blank.
        query.append(" ORDER BY GroupName ");
        entityClass = Usergroup.class;
    }

    @Override
    protected void format() {
        table.getColumnModel().getColumn(0).setPreferredWidth(80);
        table.getColumnModel().getColumn(1).setPreferredWidth(250);
    }
}

/*
 * Builds the lookup query for sections whose Status is 'A', listing code and name sorted by name.
 * format() widens the name column.
 */
package lookup;

import entity.Section;

import java.awt.Frame;

import javax.persistence.EntityManager;

/**
 * Lists the active sections; filter is appended to the WHERE conditions.
 */
public class SectionDialog extends LookupDialog {

    public SectionDialog(Frame parent, String filter, EntityManager entityManager) {
        super(parent, entityManager);
        setTitle("Section List");
        query.append("SELECT SectionCode 'Code' ");
        query.append(",SectionName 'Name' ");
        query.append("FROM section ");
        query.append("WHERE Status = 'A' ");
        // The filter is joined to the Status test, so it has to begin with AND.
        if (filter != null)
            query.append(filter);
        // The leading space separates ORDER BY from a filter with no trailing blank.
        query.append(" ORDER BY SectionName ");
        entityClass = Section.class;
    }

    @Override
    protected void format() {
        table.getColumnModel().getColumn(0).setPreferredWidth(80);
        table.getColumnModel().getColumn(1).setPreferredWidth(250);
    }
}

/*
 * Builds the lookup query for terms whose Status is 'A', listing code and name sorted by name.
 * format() widens the name column.
 */
package lookup;

import entity.Terms;

import java.awt.Frame;

import javax.persistence.EntityManager;

/**
 * Lists the active terms; filter is appended to the WHERE conditions.
 */
public class TermsDialog extends LookupDialog {

    public TermsDialog(Frame parent, String filter, EntityManager entityManager) {
        super(parent, entityManager);
        setTitle("Terms List");
        query.append("SELECT TermCode 'Code' ");
        query.append(",TermName 'Name' ");
        query.append("FROM terms ");
        query.append("WHERE Status = 'A' ");
        // The filter is added to the Status test, so it must begin with AND.
        if (filter != null)
            query.append(filter);
        // The leading space separates ORDER BY from the filter.
        query.append(" ORDER BY TermName ");
        entityClass = Terms.class;
    }

    @Override
    protected void format() {
        table.getColumnModel().getColumn(0).setPreferredWidth(80);
        table.getColumnModel().getColumn(1).setPreferredWidth(250);
    }
}

/*
 * Builds the lookup query for sites whose Status is 'A', listing code and name sorted by name.
 * format() widens the name column.
 */
package lookup;

import entity.Site;

import java.awt.Frame;

import javax.persistence.EntityManager;

/**
 * Lists the active sites; filter is appended to the WHERE conditions.
 */
public class SiteDialog extends LookupDialog {

    public SiteDialog(Frame parent, String filter, EntityManager entityManager) {
        super(parent, entityManager);
        setTitle("Site List");
        query.append("SELECT SiteCode 'Code' ");
        query.append(",SiteName 'Name' ");
        query.append("FROM site ");
        query.append("WHERE Status = 'A' ");
        // The filter extends the Status condition, so it needs a leading AND.
        if (filter != null)
            query.append(filter);
        // The leading space separates ORDER BY from the filter text.
        query.append(" ORDER BY SiteName ");
        entityClass = Site.class;
    }

    @Override
    protected void format() {
        table.getColumnModel().getColumn(0).setPreferredWidth(80);
        table.getColumnModel().getColumn(1).setPreferredWidth(250);
    }
}

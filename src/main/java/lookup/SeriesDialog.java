/*
 * Builds the lookup query for all series, listing code and description sorted by description.
 * format() widens the description column.
 */
package lookup;

import entity.Series;

import java.awt.Frame;

import javax.persistence.EntityManager;

/**
 * Lists all series; filter is appended to the WHERE conditions.
 */
public class SeriesDialog extends LookupDialog {

    public SeriesDialog(Frame parent, String filter, EntityManager entityManager) {
        super(parent, entityManager);
        setTitle("Series List");
        query.append("SELECT SeriesCode 'Code' ");
        query.append(",SeriesDesc 'Description' ");
        query.append("FROM series ");
        // 1 = 1 is always true, so a filter can start with AND even though series has no status
        // test.
        query.append("WHERE 1 = 1 ");
        if (filter != null)
            query.append(filter);
        // The leading space keeps ORDER BY apart from the filter text.
        query.append(" ORDER BY SeriesDesc ");
        entityClass = Series.class;
    }

    @Override
    protected void format() {
        table.getColumnModel().getColumn(0).setPreferredWidth(80);
        table.getColumnModel().getColumn(1).setPreferredWidth(250);
    }
}

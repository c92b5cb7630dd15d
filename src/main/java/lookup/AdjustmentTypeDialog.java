/*
 * The constructor assembles a SQL lookup of active transaction type codes and descriptions into
 * the inherited query, and format sizes the two result columns.
 */
package lookup;

import entity.Transactiontype;

import java.awt.Frame;

import javax.persistence.EntityManager;

/**
 * Lists the active transaction types; filter is appended to the WHERE conditions.
 */
public class AdjustmentTypeDialog extends LookupDialog {

    public AdjustmentTypeDialog(Frame parent, String filter, EntityManager entityManager) {
        super(parent, entityManager);
        setTitle("Adjustment Type List");
        query.append("SELECT TypeCode 'Code' ");
        query.append(",TypeDesc 'Description' ");
        query.append("FROM transactiontype ");
        query.append("WHERE Status = 'A' ");
        // filter goes between the Status test and ORDER BY, so it must open with AND or OR; null
        // adds nothing.
        if (filter != null)
            query.append(filter);
        query.append(" ORDER BY TypeDesc ");
        entityClass = Transactiontype.class;
    }

    @Override
    protected void format() {
        table.getColumnModel().getColumn(0).setPreferredWidth(80);
        table.getColumnModel().getColumn(1).setPreferredWidth(250);
    }
}

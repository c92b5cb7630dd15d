/*
 * The constructor builds a SQL lookup of active bank codes and names, sorted by name, in the
 * inherited query; format sizes its two columns.
 */
package lookup;

import entity.Bank;

import java.awt.Frame;

import javax.persistence.EntityManager;

/**
 * Lists the active banks; filter is appended to the WHERE conditions.
 */
public class BankDialog extends LookupDialog {

    public BankDialog(Frame parent, String filter, EntityManager entityManager) {
        super(parent, entityManager);
        setTitle("Bank List");
        query.append("SELECT BankCode 'Code' ");
        query.append(",BankName 'Name' ");
        query.append("FROM bank ");
        query.append("WHERE Status = 'A' ");
        // filter follows the Status test directly, so it must start with AND or OR.
        if (filter != null)
            query.append(filter);
        query.append(" ORDER BY BankName ");
        entityClass = Bank.class;
    }

    @Override
    protected void format() {
        table.getColumnModel().getColumn(0).setPreferredWidth(80);
        table.getColumnModel().getColumn(1).setPreferredWidth(250);
    }
}

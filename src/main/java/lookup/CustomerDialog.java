/*
 * Lookup dialog that lists active customers with their salesman's name, using a native SQL query
 * whose chosen rows map to the Customer entity.
 */
package lookup;

import entity.Customer;

import java.awt.Frame;

import javax.persistence.EntityManager;

public class CustomerDialog extends LookupDialog {

    /** Creates new form CustomerDialog */
    @SuppressWarnings("unchecked")
    public CustomerDialog(Frame parent,String filter, EntityManager entityManager) {
        super(parent, entityManager);
        setTitle("Customer List");
        query.append("SELECT CustomerCode 'Code' ");
        query.append(",IdentificationNo 'Identification No' ");
        query.append(",CustomerName 'Name' ");
        query.append(",SalesManName 'Salesman' ");
        query.append(",Address 'Address' ");
        query.append("FROM customer ");
        // The LEFT JOIN keeps customers with no matching salesman; their Salesman column is null.
        query.append("LEFT JOIN salesman ");
        query.append("ON salesman.SalesManCode = customer.SalesManCode ");
        query.append("WHERE customer.Status = 'A' ");
        entityClass = Customer.class;
    }

    /**
     * Widens only the first column, the customer code.
     */
    @Override
    protected void format() {
       table.getColumnModel().getColumn(0).setPreferredWidth(80);
    }
}

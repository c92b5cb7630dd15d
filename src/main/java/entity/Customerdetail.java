/*
 * Maps a row of the customerdetail table that belongs to one Customer, linked through the
 * CustomerCode join column. Its key is a Long the database generates on insert, so a new instance
 * has a null id until it is persisted; equals, hashCode and toString each handle that null.
 * Construction only runs BaseEntity's create(), and every setter stores the value and reports old
 * and new values through changeSupport. getSaveError requires only the customer link.
 */
package entity;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * A detail row of a customer.
 */
@Entity
@Table(name = "customerdetail")
public class Customerdetail extends BaseEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * IDENTITY leaves the value to the database's auto-increment; the provider fills the field
     * after the insert, so it is null before then.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "CustomerDetailID", nullable = false)
    private Long customerDetailID;
    /**
     * Holds the owning Customer; the row stores that customer's CustomerCode.
     */
    @JoinColumn(name = "CustomerCode", referencedColumnName = "CustomerCode")
    @ManyToOne
    private Customer customerCode;
    @Basic(optional = false)
    @Column(name = "CreatedID", nullable = false, length = 15)
    private String createdID;
    @Basic(optional = false)
    @Column(name = "CreatedDate", nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Date createdDate;
    @Column(name = "UpdatedID", length = 15)
    private String updatedID;
    @Column(name = "UpdatedDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date updatedDate;

    /**
     * There is no status field here, so create() is the only setup.
     */
    public Customerdetail() {
        create();
    }

    public Long getCustomerDetailID() {
        return customerDetailID;
    }

    public void setCustomerDetailID(Long customerDetailID) {
        // Captures the old value first so listeners on changeSupport get both; every setter in
        // this class does the same.
        Long oldCustomerDetailID = this.customerDetailID;
        this.customerDetailID = customerDetailID;
        changeSupport.firePropertyChange("customerDetailID", oldCustomerDetailID, customerDetailID);
    }

    public Customer getCustomerCode() {
        return customerCode;
    }

    public void setCustomerCode(Customer customerCode) {
        Customer oldCustomerCode = this.customerCode;
        this.customerCode = customerCode;
        changeSupport.firePropertyChange("customerCode", oldCustomerCode, customerCode);
    }

    @Override
    public String getCreatedID() {
        return createdID;
    }

    @Override
    public void setCreatedID(String createdID) {
        String oldCreatedID = this.createdID;
        this.createdID = createdID;
        changeSupport.firePropertyChange("createdID", oldCreatedID, createdID);
    }

    @Override
    public Date getCreatedDate() {
        return createdDate;
    }

    @Override
    public void setCreatedDate(Date createdDate) {
        Date oldCreatedDate = this.createdDate;
        this.createdDate = createdDate;
        changeSupport.firePropertyChange("createdDate", oldCreatedDate, createdDate);
    }

    @Override
    public String getUpdatedID() {
        return updatedID;
    }

    @Override
    public void setUpdatedID(String updatedID) {
        String oldUpdatedID = this.updatedID;
        this.updatedID = updatedID;
        changeSupport.firePropertyChange("updatedID", oldUpdatedID, updatedID);
    }

    @Override
    public Date getUpdatedDate() {
        return updatedDate;
    }

    @Override
    public void setUpdatedDate(Date updatedDate) {
        Date oldUpdatedDate = this.updatedDate;
        this.updatedDate = updatedDate;
        changeSupport.firePropertyChange("updatedDate", oldUpdatedDate, updatedDate);
    }

    @Override
    public Object getPrimarykey() {
        // Null until the database has assigned the id.
        return customerDetailID;
    }

    @Override
    public String getSaveError() {
        // A null customer yields msgValueRequired("Customer"); nothing else is checked.
        if (customerCode == null) {
            return msgValueRequired("Customer");
        } else {
            return msgNoError();
        }
    }

    @Override
    public int hashCode() {
        // The hash is 0 while the id is null and becomes the id's hash once it is assigned, so it
        // changes across the insert.
        return customerDetailID != null ? customerDetailID.hashCode() : 0;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Customerdetail)) {
            return false;
        }
        Customerdetail other = (Customerdetail) object;
        // With a null id only the same instance matches, so two unsaved details are never equal.
        // Once ids exist they are compared, and a saved detail never equals an unsaved one because
        // Long.equals(null) is false.
        return customerDetailID == null ? this == object : customerDetailID.equals(other.customerDetailID);
    }

    @Override
    public String toString() {
        // Returns null, not a string, while the id is unset.
        return customerDetailID != null ? customerDetailID.toString() : null;
    }
}

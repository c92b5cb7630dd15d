/*
 * Maps one row of the branchdatasummary table to a bean keyed by the string branchDataNo, which
 * also drives equals, hashCode, toString and getPrimarykey. Each setter stores the new value and
 * then reports the old and new values through changeSupport, inherited from BaseEntity, so bound
 * listeners see every edit. A new instance runs BaseEntity's create(), then starts with status 'N'
 * and an empty list of Branchdata rows. That list is the inverse side of the relation, owned by
 * the branchDataNo field of Branchdata. getSaveError asks only for a linked customer.
 */
package entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * A day's sales of a branch, with one line per payment type. A new one has status 'N'.
 */
@Entity
@Table(name = "branchdatasummary")
public class Branchdatasummary extends BaseEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Primary key with no generator, so the caller must assign it before persisting; up to 45
     * characters.
     */
    @Id
    @Basic(optional = false)
    @Column(name = "BranchDataNo", nullable = false, length = 45)
    private String branchDataNo;
    /**
     * TemporalType.DATE keeps only the calendar day in the column, so any time of day on the Date
     * is dropped when stored.
     */
    @Column(name = "TransactionDate")
    @Temporal(TemporalType.DATE)
    private Date transactionDate;
    /**
     * Joins on the customer's CustomerCode column; getSaveError refuses a summary while this is
     * null.
     */
    @JoinColumn(name = "CustomerFrom", referencedColumnName = "CustomerCode")
    @ManyToOne
    private Customer customerFrom;
    @Column(name = "TransactionType", length = 15)
    private String transactionType;
    @JoinColumn(name = "PreparedBy", referencedColumnName = "UserCode")
    @ManyToOne
    private User preparedBy;
    /**
     * TIMESTAMP keeps the time of day as well, unlike transactionDate above.
     */
    @Column(name = "PreparedDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date preparedDate;
    /**
     * Boxed Double so the column can hold null when no price has been set.
     */
    @Column(name = "Price")
    private Double price;
    @Column(name = "Remarks")
    private String remarks;
    /**
     * A primitive char can't be null, which fits the non-null column; the constructor starts it at
     * 'N'.
     */
    @Basic(optional = false)
    @Column(name = "Status", nullable = false)
    private char status;
    /**
     * Inverse side of the relation: JPA writes the link from Branchdata's branchDataNo field, so
     * adding a row to this list alone stores nothing; set the owning field on each Branchdata too.
     */
    @OneToMany(mappedBy = "branchDataNo")
    private List<Branchdata> branchdataList;
    /**
     * CreatedID and CreatedDate map to non-null columns and must be filled before an insert; the
     * Updated pair may stay null.
     */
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
     * Defaults are set after create(), so status is 'N' and the list is empty but not null once
     * construction ends, whatever create() assigns.
     */
    public Branchdatasummary() {
        create();
        status = 'N';
        branchdataList = new ArrayList<Branchdata>();
    }

    public String getBranchDataNo() {
        return branchDataNo;
    }

    public void setBranchDataNo(String branchDataNo) {
        // Keeps the old value before overwriting so listeners on changeSupport receive both; every
        // setter below follows the same order.
        String oldBranchDataNo = this.branchDataNo;
        this.branchDataNo = branchDataNo;
        changeSupport.firePropertyChange("branchDataNo", oldBranchDataNo, branchDataNo);
    }

    public Date getTransactionDate() {
        return transactionDate;
    }

    public void setTransactionDate(Date transactionDate) {
        Date oldTransactionDate = this.transactionDate;
        this.transactionDate = transactionDate;
        changeSupport.firePropertyChange("transactionDate", oldTransactionDate, transactionDate);
    }

    public Customer getCustomerFrom() {
        return customerFrom;
    }

    public void setCustomerFrom(Customer customerFrom) {
        Customer oldCustomerFrom = this.customerFrom;
        this.customerFrom = customerFrom;
        changeSupport.firePropertyChange("customerFrom", oldCustomerFrom, customerFrom);
    }

    public String getTransactionType() {
        return transactionType;
    }

    public void setTransactionType(String transactionType) {
        String oldTransactionType = this.transactionType;
        this.transactionType = transactionType;
        changeSupport.firePropertyChange("transactionType", oldTransactionType, transactionType);
    }

    public User getPreparedBy() {
        return preparedBy;
    }

    public void setPreparedBy(User preparedBy) {
        User oldPreparedBy = this.preparedBy;
        this.preparedBy = preparedBy;
        changeSupport.firePropertyChange("preparedBy", oldPreparedBy, preparedBy);
    }

    public Date getPreparedDate() {
        return preparedDate;
    }

    public void setPreparedDate(Date preparedDate) {
        Date oldPreparedDate = this.preparedDate;
        this.preparedDate = preparedDate;
        changeSupport.firePropertyChange("preparedDate", oldPreparedDate, preparedDate);
    }

    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        Double oldPrice = this.price;
        this.price = price;
        changeSupport.firePropertyChange("price", oldPrice, price);
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        String oldRemarks = this.remarks;
        this.remarks = remarks;
        changeSupport.firePropertyChange("remarks", oldRemarks, remarks);
    }

    public char getStatus() {
        return status;
    }

    public void setStatus(char status) {
        char oldStatus = this.status;
        this.status = status;
        changeSupport.firePropertyChange("status", oldStatus, status);
    }

    public List<Branchdata> getBranchdataList() {
        // Returns the field itself, not a copy, and there is no setter, so callers add or remove
        // rows through this reference.
        return branchdataList;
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
        // Returns the same key that equals and hashCode use.
        return branchDataNo;
    }

    @Override
    public String getSaveError() {
        // Only the customer link is checked: null yields msgValueRequired("Customer"), anything
        // else msgNoError().
        if (customerFrom == null) {
            return msgValueRequired("Customer");
        } else {
            return msgNoError();
        }
    }

    @Override
    public int hashCode() {
        // A null key hashes to 0, which keeps this consistent with equals below.
        return branchDataNo != null ? branchDataNo.hashCode() : 0;
    }

    @Override
    public boolean equals(Object object) {
        // instanceof also turns away null. When both keys are null the objects count as equal,
        // e.g. two fresh summaries with no branchDataNo compare equal and share hash 0.
        if (!(object instanceof Branchdatasummary)) {
            return false;
        }
        Branchdatasummary other = (Branchdatasummary) object;
        return branchDataNo == null ? other.branchDataNo == null : branchDataNo.equals(other.branchDataNo);
    }

    @Override
    public String toString() {
        // Returns null while branchDataNo is unset.
        return branchDataNo;
    }
}

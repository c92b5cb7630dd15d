/*
 * Maps one row of the branchdata table: a database-generated numeric key, links through join
 * columns to the Branchdatasummary row it belongs to and to an Item, an optional price and
 * remarks, and the usual audit fields. Setters report old and new values through the inherited
 * changeSupport, including when a linked entity is replaced. Only the item is required for saving.
 * Until the database assigns the key, an instance is equal only to itself.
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
 * One line of a branch-data summary: the total of one payment type.
 */
@Entity
@Table(name = "branchdata")
public class Branchdata extends BaseEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * IDENTITY leaves the key null until the row is inserted, so getPrimarykey returns null and
     * hashCode 0 for a new instance before it is persisted and flushed.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "BranchDataID", nullable = false)
    private Long branchDataID;
    /**
     * Holds the summary entity itself, joined on BranchDataNo; nothing here marks the relation as
     * required, so it may stay null.
     */
    @JoinColumn(name = "BranchDataNo", referencedColumnName = "BranchDataNo")
    @ManyToOne
    private Branchdatasummary branchDataNo;
    /**
     * Likewise holds the Item entity, joined on ItemCode; getSaveError is what makes it required.
     */
    @JoinColumn(name = "ItemCode", referencedColumnName = "ItemCode")
    @ManyToOne
    private Item itemCode;
    /**
     * A Double, so a missing price is null rather than 0.
     */
    @Column(name = "Price")
    private Double price;
    @Column(name = "Remarks")
    private String remarks;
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

    public Branchdata() {
        create();
    }

    public Long getBranchDataID() {
        return branchDataID;
    }

    public void setBranchDataID(Long branchDataID) {
        Long oldBranchDataID = this.branchDataID;
        this.branchDataID = branchDataID;
        changeSupport.firePropertyChange("branchDataID", oldBranchDataID, branchDataID);
    }

    public Branchdatasummary getBranchDataNo() {
        return branchDataNo;
    }

    public void setBranchDataNo(Branchdatasummary branchDataNo) {
        Branchdatasummary oldBranchDataNo = this.branchDataNo;
        this.branchDataNo = branchDataNo;
        changeSupport.firePropertyChange("branchDataNo", oldBranchDataNo, branchDataNo);
    }

    public Item getItemCode() {
        return itemCode;
    }

    public void setItemCode(Item itemCode) {
        Item oldItemCode = this.itemCode;
        this.itemCode = itemCode;
        changeSupport.firePropertyChange("itemCode", oldItemCode, itemCode);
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
        return branchDataID;
    }

    @Override
    public String getSaveError() {
        // Only the item is checked: a row with no summary or no price still passes.
        if (itemCode == null) {
            return msgValueRequired("Item");
        } else {
            return msgNoError();
        }
    }

    @Override
    public int hashCode() {
        // Unsaved rows all hash to 0; once the ID is assigned the hash becomes the ID's, so the
        // row's bucket in a hashed collection changes at that point.
        return branchDataID != null ? branchDataID.hashCode() : 0;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Branchdata)) {
            return false;
        }
        Branchdata other = (Branchdata) object;
        // With no ID, equality falls back to identity, so two new rows with identical content stay
        // distinct; with an ID, rows are equal when their IDs match, whatever else differs, and a
        // saved row never equals an unsaved one.
        return branchDataID == null ? this == object : branchDataID.equals(other.branchDataID);
    }

    @Override
    public String toString() {
        // Returns the remarks, which may be null.
        return remarks;
    }
}

/*
 * Maps one row of the itemgroup table: a coded and described grouping of items that links to a
 * Category and to a Series, and carries an inventory setting, a serial flag and a status. As in
 * the other entities, each setter records the old value, assigns the new one and passes both to
 * changeSupport for bound listeners. getSaveError requires a non-empty code and description before
 * the row may be saved. Equality, hashing and the primary key all use the code.
 */
package entity;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * An item group, keyed by itemGroupCode. inventory is 0 direct expense, 1 service charge, 2 inventory.
 */
@Entity
@Table(name = "itemgroup")
public class Itemgroup extends BaseEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    @Id
    @Basic(optional = false)
    @Column(name = "ItemGroupCode", nullable = false, length = 45)
    private String itemGroupCode;
    @Basic(optional = false)
    @Column(name = "ItemGroupDesc", nullable = false, length = 100)
    private String itemGroupDesc;
    /**
     * categoryCode and seriesCode hold the joined rows; neither join column is marked
     * non-nullable, so a group may have no category or no series.
     */
    @JoinColumn(name = "CategoryCode", referencedColumnName = "CategoryCode")
    @ManyToOne
    private Category categoryCode;
    @JoinColumn(name = "SeriesCode", referencedColumnName = "SeriesCode")
    @ManyToOne
    private Series seriesCode;
    /**
     * Boxed Integer, so it may be null as well as one of the coded values; nothing here checks its
     * range.
     */
    @Column(name = "Inventory")
    private Integer inventory;
    /**
     * Primitive boolean on a non-nullable column, so a new group reads false until
     * setWithSerial(true) is called.
     */
    @Basic(optional = false)
    @Column(name = "WithSerial", nullable = false)
    private boolean withSerial;
    @Basic(optional = false)
    @Column(name = "Status", nullable = false)
    private char status;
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
     * Only status gets a starting value here; with no code or description set, a fresh group fails
     * getSaveError until both are filled.
     */
    public Itemgroup() {
        create();
        status = 'A';
    }

    public String getItemGroupCode() {
        return itemGroupCode;
    }

    public void setItemGroupCode(String itemGroupCode) {
        String oldItemGroupCode = this.itemGroupCode;
        this.itemGroupCode = itemGroupCode;
        changeSupport.firePropertyChange("itemGroupCode", oldItemGroupCode, itemGroupCode);
    }

    public String getItemGroupDesc() {
        return itemGroupDesc;
    }

    public void setItemGroupDesc(String itemGroupDesc) {
        String oldItemGroupDesc = this.itemGroupDesc;
        this.itemGroupDesc = itemGroupDesc;
        changeSupport.firePropertyChange("itemGroupDesc", oldItemGroupDesc, itemGroupDesc);
    }

    public Category getCategoryCode() {
        return categoryCode;
    }

    public void setCategoryCode(Category categoryCode) {
        Category oldCategoryCode = this.categoryCode;
        this.categoryCode = categoryCode;
        changeSupport.firePropertyChange("categoryCode", oldCategoryCode, categoryCode);
    }

    public Series getSeriesCode() {
        return seriesCode;
    }

    public void setSeriesCode(Series seriesCode) {
        Series oldSeriesCode = this.seriesCode;
        this.seriesCode = seriesCode;
        changeSupport.firePropertyChange("seriesCode", oldSeriesCode, seriesCode);
    }

    public Integer getInventory() {
        return inventory;
    }

    public void setInventory(Integer inventory) {
        Integer oldInventory = this.inventory;
        this.inventory = inventory;
        changeSupport.firePropertyChange("inventory", oldInventory, inventory);
    }

    public boolean isWithSerial() {
        return withSerial;
    }

    public void setWithSerial(boolean withSerial) {
        boolean oldWithSerial = this.withSerial;
        this.withSerial = withSerial;
        changeSupport.firePropertyChange("withSerial", oldWithSerial, withSerial);
    }

    public char getStatus() {
        return status;
    }

    public void setStatus(char status) {
        char oldStatus = this.status;
        this.status = status;
        changeSupport.firePropertyChange("status", oldStatus, status);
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
        return itemGroupCode;
    }

    @Override
    public String getSaveError() {
        // Both fields are rejected when empty as well as when null; the code is tested first, so a
        // group missing both reports Code.
        if (itemGroupCode == null || itemGroupCode.isEmpty()) {
            return msgValueRequired("Code");
        } else if (itemGroupDesc == null || itemGroupDesc.isEmpty()) {
            return msgValueRequired("Description");
        } else {
            return msgNoError();
        }
    }

    @Override
    public int hashCode() {
        return itemGroupCode != null ? itemGroupCode.hashCode() : 0;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Itemgroup)) {
            return false;
        }
        Itemgroup other = (Itemgroup) object;
        // Two groups with a null code compare equal and both hash to 0.
        return itemGroupCode == null ? other.itemGroupCode == null : itemGroupCode.equals(other.itemGroupCode);
    }

    @Override
    public String toString() {
        // Description when set, otherwise the code; the result is null only when both are null.
        return itemGroupDesc != null ? itemGroupDesc : itemGroupCode;
    }
}

/*
 * Maps a row of the brand table to a bean keyed by the caller-assigned string brandCode, which
 * drives equals, hashCode and getPrimarykey. Construction runs BaseEntity's create() and then sets
 * status 'A'; the one-argument constructor chains to that before storing the code. Every setter
 * keeps the old value, stores the new one and reports both through changeSupport. getSaveError
 * checks the code before the name, and toString prefers the name over the code.
 */
package entity;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * A brand master record, keyed by brandCode.
 */
@Entity
@Table(name = "brand")
public class Brand extends BaseEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * No generator, so the code must be set by the caller; up to 45 characters.
     */
    @Id
    @Basic(optional = false)
    @Column(name = "BrandCode", nullable = false, length = 45)
    private String brandCode;
    /**
     * Non-null column of up to 100 characters; getSaveError also rejects an empty name.
     */
    @Basic(optional = false)
    @Column(name = "BrandName", nullable = false, length = 100)
    private String brandName;
    /**
     * Primitive char, never null; new brands start at 'A'.
     */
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
     * Status is assigned after create(), so a new brand holds 'A' whatever create() sets.
     */
    public Brand() {
        create();
        status = 'A';
    }

    /**
     * Calls this() first so create() and the 'A' default are in place, then writes the field
     * directly rather than through setBrandCode, so no change event fires for the code.
     */
    public Brand(String brandCode) {
        this();
        this.brandCode = brandCode;
    }

    public String getBrandCode() {
        return brandCode;
    }

    public void setBrandCode(String brandCode) {
        // Old value is kept before the write so changeSupport can pass both to listeners; the
        // other setters repeat this order.
        String oldBrandCode = this.brandCode;
        this.brandCode = brandCode;
        changeSupport.firePropertyChange("brandCode", oldBrandCode, brandCode);
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        String oldBrandName = this.brandName;
        this.brandName = brandName;
        changeSupport.firePropertyChange("brandName", oldBrandName, brandName);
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
        return brandCode;
    }

    @Override
    public String getSaveError() {
        // Checks stop at the first failure: with code and name both empty, only the "Code" message
        // comes back. isEmpty doesn't trim, so a code of a single space passes.
        if (brandCode == null || brandCode.isEmpty()) {
            return msgValueRequired("Code");
        } else if (brandName == null || brandName.isEmpty()) {
            return msgValueRequired("Name");
        } else {
            return msgNoError();
        }
    }

    @Override
    public int hashCode() {
        // A null code hashes to 0, matching equals.
        return brandCode != null ? brandCode.hashCode() : 0;
    }

    @Override
    public boolean equals(Object object) {
        // Two brands whose codes are both null compare equal; instanceof also rejects null.
        if (!(object instanceof Brand)) {
            return false;
        }
        Brand other = (Brand) object;
        return brandCode == null ? other.brandCode == null : brandCode.equals(other.brandCode);
    }

    @Override
    public String toString() {
        // Falls back to the code while the name is null, e.g. new Brand("B01") prints B01 until a
        // name is set; an empty name is returned as is.
        return brandName != null ? brandName : brandCode;
    }
}

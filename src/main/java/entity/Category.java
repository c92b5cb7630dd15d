/*
 * Maps a row of the category table to a bean keyed by the string categoryCode, which the caller
 * assigns and which equals, hashCode and getPrimarykey all use. Construction runs BaseEntity's
 * create() and then sets status 'A'; the constructor taking a code chains to it and then stores
 * the code. Each setter keeps the old value, writes the new one and passes both to changeSupport
 * so listeners see the edit. getSaveError demands a non-empty code and name, and toString shows
 * the name when there is one.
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
 * A category master record, keyed by categoryCode.
 */
@Entity
@Table(name = "category")
public class Category extends BaseEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    @Id
    @Basic(optional = false)
    @Column(name = "CategoryCode", nullable = false, length = 45)
    private String categoryCode;
    /**
     * Column is non-null and up to 100 characters; getSaveError refuses an empty name as well.
     */
    @Basic(optional = false)
    @Column(name = "CategoryName", nullable = false, length = 100)
    private String categoryName;
    /**
     * Primitive char, so never null; defaults to 'A' in the constructor.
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
     * Status is set after create() returns, so a fresh category holds 'A' regardless of what
     * create() does.
     */
    public Category() {
        create();
        status = 'A';
    }

    /**
     * this() runs first, then the field is assigned directly instead of through setCategoryCode,
     * so no property change is reported for the code.
     */
    public Category(String categoryCode) {
        this();
        this.categoryCode = categoryCode;
    }

    public String getCategoryCode() {
        return categoryCode;
    }

    public void setCategoryCode(String categoryCode) {
        // Reading the old value before the write lets changeSupport send both; the setters below
        // use the same order.
        String oldCategoryCode = this.categoryCode;
        this.categoryCode = categoryCode;
        changeSupport.firePropertyChange("categoryCode", oldCategoryCode, categoryCode);
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        String oldCategoryName = this.categoryName;
        this.categoryName = categoryName;
        changeSupport.firePropertyChange("categoryName", oldCategoryName, categoryName);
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
        return categoryCode;
    }

    @Override
    public String getSaveError() {
        // The code is checked before the name and the first failure wins, so an all-empty category
        // reports only "Code". A whitespace-only value is not empty to isEmpty and passes.
        if (categoryCode == null || categoryCode.isEmpty()) {
            return msgValueRequired("Code");
        } else if (categoryName == null || categoryName.isEmpty()) {
            return msgValueRequired("Name");
        } else {
            return msgNoError();
        }
    }

    @Override
    public int hashCode() {
        // Null code gives hash 0, in line with equals.
        return categoryCode != null ? categoryCode.hashCode() : 0;
    }

    @Override
    public boolean equals(Object object) {
        // Categories with null codes on both sides count as equal; instanceof makes a null
        // argument return false.
        if (!(object instanceof Category)) {
            return false;
        }
        Category other = (Category) object;
        return categoryCode == null ? other.categoryCode == null : categoryCode.equals(other.categoryCode);
    }

    @Override
    public String toString() {
        // Falls back to the code when the name is null, e.g. new Category("C1") prints C1 until a
        // name is set; an empty name is returned unchanged.
        return categoryName != null ? categoryName : categoryCode;
    }
}

/*
 * Maps one row of the access table to an entity keyed by its code, with creator and creation time
 * required and updater and update time optional. Every setter keeps the old value and reports the
 * change through the inherited changeSupport, so bound components see edits. getSaveError checks
 * only that the code is present, and equality, hashing and toString all rest on the code alone.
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
 * An access right, such as "Sales Order - Print".
 */
@Entity
@Table(name = "access")
public class Access extends BaseEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    @Id
    @Basic(optional = false)
    @Column(name = "AccessCode", nullable = false, length = 100)
    private String accessCode;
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
     * JPA builds loaded rows through this constructor too, so create() runs for them before the
     * stored values are put into the fields.
     */
    public Access() {
        create();
    }

    public String getAccessCode() {
        return accessCode;
    }

    public void setAccessCode(String accessCode) {
        String oldAccessCode = this.accessCode;
        this.accessCode = accessCode;
        // The old value is read before assignment so listeners receive both old and new.
        changeSupport.firePropertyChange("accessCode", oldAccessCode, accessCode);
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
        return accessCode;
    }

    @Override
    public String getSaveError() {
        // An empty code is rejected like a null one; a code made of spaces passes.
        if (accessCode == null || accessCode.isEmpty()) {
            return msgValueRequired("Code");
        } else {
            return msgNoError();
        }
    }

    @Override
    public int hashCode() {
        // A null code hashes to 0, matching equals, under which two instances with null codes are
        // equal.
        return accessCode != null ? accessCode.hashCode() : 0;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Access)) {
            return false;
        }
        Access other = (Access) object;
        // Because the check is instanceof rather than class equality, a subclass instance with the
        // same code also counts as equal.
        return accessCode == null ? other.accessCode == null : accessCode.equals(other.accessCode);
    }

    @Override
    public String toString() {
        // Returns null while the code is unset.
        return accessCode;
    }
}

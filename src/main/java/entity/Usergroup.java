/*
 * Maps one row of the usergroup table to a bean whose setters report each old and new value
 * through the inherited changeSupport. User and Usergroupaccess refer to this entity through its
 * GroupCode column. A new instance runs the inherited create() and starts with status 'A', and the
 * one-argument constructor chains to that before it sets the code. getSaveError checks the code,
 * then the name. equals and hashCode rest on groupCode alone.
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
 * A usergroup master record, keyed by groupCode.
 */
@Entity
@Table(name = "usergroup")
public class Usergroup extends BaseEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    @Id
    @Basic(optional = false)
    @Column(name = "GroupCode", nullable = false, length = 45)
    private String groupCode;
    @Basic(optional = false)
    @Column(name = "GroupName", nullable = false, length = 100)
    private String groupName;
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

    public Usergroup() {
        // create() runs before status is assigned, so a new group always starts at 'A'.
        create();
        status = 'A';
    }

    public Usergroup(String groupCode) {
        // Chains to the no-argument constructor so create() and the default status run before the
        // code is stored.
        this();
        this.groupCode = groupCode;
    }

    public String getGroupCode() {
        return groupCode;
    }

    public void setGroupCode(String groupCode) {
        // Keeps the old code so the change event can report both values; every setter below
        // follows the same order.
        String oldGroupCode = this.groupCode;
        this.groupCode = groupCode;
        changeSupport.firePropertyChange("groupCode", oldGroupCode, groupCode);
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        String oldGroupName = this.groupName;
        this.groupName = groupName;
        changeSupport.firePropertyChange("groupName", oldGroupName, groupName);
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
        return groupCode;
    }

    @Override
    public String getSaveError() {
        // Stops at the first missing field. For example, groupCode "" with groupName "" gives only
        // msgValueRequired("Code"). A name of only spaces passes, since isEmpty does not trim.
        if (groupCode == null || groupCode.isEmpty()) {
            return msgValueRequired("Code");
        } else if (groupName == null || groupName.isEmpty()) {
            return msgValueRequired("Name");
        } else {
            return msgNoError();
        }
    }

    @Override
    public int hashCode() {
        // Hashes on groupCode alone, consistent with equals; null gives 0.
        return groupCode != null ? groupCode.hashCode() : 0;
    }

    @Override
    public boolean equals(Object object) {
        // Returns false for null too, because instanceof is false for null.
        if (!(object instanceof Usergroup)) {
            return false;
        }
        Usergroup other = (Usergroup) object;
        // Two groups that both have a null code are equal; otherwise codes are compared exactly,
        // including case.
        return groupCode == null ? other.groupCode == null : groupCode.equals(other.groupCode);
    }

    @Override
    public String toString() {
        // Prefers the group name, then the code; returns null if neither is set.
        return groupName != null ? groupName : groupCode;
    }
}

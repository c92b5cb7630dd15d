/*
 * Maps a usergroupaccess row that links one Usergroup to one Access entity through their GroupCode
 * and AccessCode columns. The row has its own database-generated key and a status that starts at
 * 'A' after the inherited create() runs. Setters report each change through changeSupport.
 * getSaveError requires both links, group first. Equality uses the generated ID once it exists and
 * object identity before that.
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
 * Gives a user group an access code while its status is 'A'.
 */
@Entity
@Table(name = "usergroupaccess")
public class Usergroupaccess extends BaseEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "UserGroupAccessID", nullable = false)
    private Long userGroupAccessID;
    @JoinColumn(name = "GroupCode", referencedColumnName = "GroupCode")
    @ManyToOne
    private Usergroup groupCode;
    @JoinColumn(name = "AccessCode", referencedColumnName = "AccessCode")
    @ManyToOne
    private Access accessCode;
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

    public Usergroupaccess() {
        // create() runs first and status is assigned after it, so a new link always starts at 'A'.
        create();
        status = 'A';
    }

    public Long getUserGroupAccessID() {
        return userGroupAccessID;
    }

    public void setUserGroupAccessID(Long userGroupAccessID) {
        // Setting the ID directly also changes what hashCode and equals return from then on.
        Long oldUserGroupAccessID = this.userGroupAccessID;
        this.userGroupAccessID = userGroupAccessID;
        changeSupport.firePropertyChange("userGroupAccessID", oldUserGroupAccessID, userGroupAccessID);
    }

    public Usergroup getGroupCode() {
        return groupCode;
    }

    public void setGroupCode(Usergroup groupCode) {
        // Captures the old group first so the event carries both the old and the new entity.
        Usergroup oldGroupCode = this.groupCode;
        this.groupCode = groupCode;
        changeSupport.firePropertyChange("groupCode", oldGroupCode, groupCode);
    }

    public Access getAccessCode() {
        return accessCode;
    }

    public void setAccessCode(Access accessCode) {
        Access oldAccessCode = this.accessCode;
        this.accessCode = accessCode;
        changeSupport.firePropertyChange("accessCode", oldAccessCode, accessCode);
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
        return userGroupAccessID;
    }

    @Override
    public String getSaveError() {
        // The group is checked before the access. For example, with both null only
        // msgValueRequired("Group") is returned. Only null references are rejected, so the linked
        // entities themselves are not validated here.
        if (groupCode == null) {
            return msgValueRequired("Group");
        } else if (accessCode == null) {
            return msgValueRequired("Access");
        } else {
            return msgNoError();
        }
    }

    @Override
    public int hashCode() {
        // All unsaved links hash to 0, and the hash changes once an ID is assigned. An instance
        // added to a hash-based collection before insert therefore ends up in a different bucket
        // afterwards.
        return userGroupAccessID != null ? userGroupAccessID.hashCode() : 0;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Usergroupaccess)) {
            return false;
        }
        Usergroupaccess other = (Usergroupaccess) object;
        // Without an ID a link equals only itself, so two unsaved links to the same group and
        // access stay distinct. Once IDs exist they decide equality, and other fields are ignored.
        return userGroupAccessID == null ? this == object : userGroupAccessID.equals(other.userGroupAccessID);
    }

    @Override
    public String toString() {
        // Shows the linked Access's own text, and returns null when no access is set.
        return accessCode != null ? accessCode.toString() : null;
    }
}

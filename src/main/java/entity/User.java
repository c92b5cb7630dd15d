/*
 * Maps one row of the user table to a bean holding a name, a password, and references to a
 * Usergroup and a Site through their GroupCode and SiteCode columns. Each setter reports its old
 * and new value through the inherited changeSupport. A new instance runs the inherited create()
 * and starts with status 'A'. getSaveError requires only the user code and the name.
 * getPrimarykey, equals and hashCode all rest on userCode.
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
 * A user who logs in with userCode and password; the group decides the rights.
 */
@Entity
@Table(name = "user")
public class User extends BaseEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    @Id
    @Basic(optional = false)
    @Column(name = "UserCode", nullable = false, length = 15)
    private String userCode;
    @Basic(optional = false)
    @Column(name = "UserName", nullable = false, length = 100)
    private String userName;
    @Column(name = "Password", length = 45)
    private String password;
    @JoinColumn(name = "GroupCode", referencedColumnName = "GroupCode")
    @ManyToOne
    private Usergroup groupCode;
    @JoinColumn(name = "SiteCode", referencedColumnName = "SiteCode")
    @ManyToOne
    private Site siteCode;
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

    public User() {
        // The inherited create() runs first and status is set after it, so a new user always
        // starts at 'A'.
        create();
        status = 'A';
    }

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        // Captures the old code first so the event reports both values; every setter here uses the
        // same order.
        String oldUserCode = this.userCode;
        this.userCode = userCode;
        changeSupport.firePropertyChange("userCode", oldUserCode, userCode);
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        String oldUserName = this.userName;
        this.userName = userName;
        changeSupport.firePropertyChange("userName", oldUserName, userName);
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        // Like the other setters, this passes both the old and the new password strings to the
        // change event, so every registered listener receives them.
        String oldPassword = this.password;
        this.password = password;
        changeSupport.firePropertyChange("password", oldPassword, password);
    }

    public Usergroup getGroupCode() {
        return groupCode;
    }

    public void setGroupCode(Usergroup groupCode) {
        // Fires with the old and new Usergroup objects, not their codes.
        Usergroup oldGroupCode = this.groupCode;
        this.groupCode = groupCode;
        changeSupport.firePropertyChange("groupCode", oldGroupCode, groupCode);
    }

    public Site getSiteCode() {
        return siteCode;
    }

    public void setSiteCode(Site siteCode) {
        Site oldSiteCode = this.siteCode;
        this.siteCode = siteCode;
        changeSupport.firePropertyChange("siteCode", oldSiteCode, siteCode);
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
        return userCode;
    }

    @Override
    public String getSaveError() {
        // The code is checked first. For example, userCode null with userName "Ann" returns
        // msgValueRequired("Code"). Group, site and password play no part in the check.
        // Whitespace-only values pass because isEmpty does not trim.
        if (userCode == null || userCode.isEmpty()) {
            return msgValueRequired("Code");
        } else if (userName == null || userName.isEmpty()) {
            return msgValueRequired("Name");
        } else {
            return msgNoError();
        }
    }

    @Override
    public int hashCode() {
        // Uses userCode only, to match equals; a null code gives 0.
        return userCode != null ? userCode.hashCode() : 0;
    }

    @Override
    public boolean equals(Object object) {
        // instanceof is false for null, so equals(null) returns false.
        if (!(object instanceof User)) {
            return false;
        }
        User other = (User) object;
        // Two users that both have a null code count as equal; otherwise codes are compared
        // case-sensitively.
        return userCode == null ? other.userCode == null : userCode.equals(other.userCode);
    }

    @Override
    public String toString() {
        // Shows the user name when set, else the code, else null.
        return userName != null ? userName : userCode;
    }
}

/*
 * Maps one row of the site table as a JPA entity with a code, a name, an optional branch code held
 * as a plain string, a status character and created/updated audit fields. Each setter passes the
 * old and new value to the inherited changeSupport under the property's name. getSaveError
 * requires the code and the name but not the branch. Identity in equals, hashCode and
 * getPrimarykey comes from siteCode alone.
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
 * A site master record, keyed by siteCode.
 */
@Entity
@Table(name = "site")
public class Site extends BaseEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    @Id
    @Basic(optional = false)
    @Column(name = "SiteCode", nullable = false, length = 45)
    private String siteCode;
    @Basic(optional = false)
    @Column(name = "SiteName", nullable = false, length = 100)
    private String siteName;
    @Column(name = "BranchCode", length = 45)
    private String branchCode;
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
     * create() runs before status is assigned, so each new site starts with status 'A'.
     */
    public Site() {
        create();
        status = 'A';
    }

    /**
     * Calls this() first so create() and the default status apply. The code is then stored in the
     * field directly, so changeSupport is not called for it.
     */
    public Site(String siteCode) {
        this();
        this.siteCode = siteCode;
    }

    public String getSiteCode() {
        return siteCode;
    }

    public void setSiteCode(String siteCode) {
        // Holds the previous code so that both the old and the new code reach changeSupport. The
        // other setters follow the same order.
        String oldSiteCode = this.siteCode;
        this.siteCode = siteCode;
        changeSupport.firePropertyChange("siteCode", oldSiteCode, siteCode);
    }

    public String getSiteName() {
        return siteName;
    }

    public void setSiteName(String siteName) {
        String oldSiteName = this.siteName;
        this.siteName = siteName;
        changeSupport.firePropertyChange("siteName", oldSiteName, siteName);
    }

    public String getBranchCode() {
        return branchCode;
    }

    /**
     * branchCode is only a string column here; setting it does not look up or check any branch,
     * and getSaveError ignores it.
     */
    public void setBranchCode(String branchCode) {
        String oldBranchCode = this.branchCode;
        this.branchCode = branchCode;
        changeSupport.firePropertyChange("branchCode", oldBranchCode, branchCode);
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
        return siteCode;
    }

    @Override
    public String getSaveError() {
        // Reports one problem at a time, checking the code before the name. With code "S1" and
        // name null the Name message comes back. A blank name of spaces is not caught, because
        // isEmpty tests length only.
        if (siteCode == null || siteCode.isEmpty()) {
            return msgValueRequired("Code");
        } else if (siteName == null || siteName.isEmpty()) {
            return msgValueRequired("Name");
        } else {
            return msgNoError();
        }
    }

    @Override
    public int hashCode() {
        // The hash comes from the key alone, so a site must not change its code while it sits in a
        // hash-based collection. A null code hashes to 0.
        return siteCode != null ? siteCode.hashCode() : 0;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Site)) {
            return false;
        }
        Site other = (Site) object;
        // Name, branch and status are not compared, so any two sites with a null code are equal.
        return siteCode == null ? other.siteCode == null : siteCode.equals(other.siteCode);
    }

    @Override
    public String toString() {
        // Returns the name, or the code when the name is null. The result is null when both are
        // unset.
        return siteName != null ? siteName : siteCode;
    }
}

/*
 * Maps a row of the system table as a JPA entity with an Integer key, a site code held as a plain
 * string, and created/updated audit fields. Setters pass old and new values to the inherited
 * changeSupport. getSaveError requires only that site is not null. Inside package entity the name
 * System refers to this class rather than java.lang.System, because same-package types take
 * precedence over java.lang, so the standard class must be written in full as java.lang.System.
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
 * Settings of this installation; the row with key 1 names the site the program runs for.
 */
@Entity
@Table(name = "system")
public class System extends BaseEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * The key is never assigned inside this class. Callers set it with setPrimarykey, and it is
     * read back only through getPrimarykey, typed as Object.
     */
    @Id
    @Basic(optional = false)
    @Column(name = "PrimaryKey", nullable = false)
    private Integer primarykey;
    @Column(name = "Site", length = 45)
    private String site;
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
     * Only calls create(); key and site both stay null until set, and there is no status field.
     */
    public System() {
        create();
    }

    /**
     * There is no typed getter to pair with this setter, so code reading the key casts the Object
     * from getPrimarykey.
     */
    public void setPrimarykey(Integer primarykey) {
        Integer oldPrimarykey = this.primarykey;
        this.primarykey = primarykey;
        changeSupport.firePropertyChange("primarykey", oldPrimarykey, primarykey);
    }

    public String getSite() {
        return site;
    }

    public void setSite(String site) {
        String oldSite = this.site;
        this.site = site;
        changeSupport.firePropertyChange("site", oldSite, site);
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
        return primarykey;
    }

    @Override
    public String getSaveError() {
        // Only null fails here. An empty site string is accepted, whereas the other master
        // entities reject empty required values too.
        if (site == null) {
            return msgValueRequired("Site");
        } else {
            return msgNoError();
        }
    }

    @Override
    public int hashCode() {
        // Uses the Integer key alone, so changing it while the object is in a hash-based
        // collection leaves a stale hash. A null key gives 0.
        return primarykey != null ? primarykey.hashCode() : 0;
    }

    @Override
    public boolean equals(Object object) {
        // System here is this entity type, so an instance of java.lang.System can never match.
        if (!(object instanceof System)) {
            return false;
        }
        System other = (System) object;
        // Two settings rows with null keys compare equal; site and audit fields are not
        // considered.
        return primarykey == null ? other.primarykey == null : primarykey.equals(other.primarykey);
    }

    @Override
    public String toString() {
        // Returns the site alone, which is null until setSite has been called.
        return site;
    }
}

/*
 * Maps a request row that holds nothing but a database-generated key and the audit fields shared
 * with the other entities. Setters pass old and new values to the inherited changeSupport, and
 * getSaveError never reports a problem. Equality follows the key and falls back to identity while
 * the key is unset.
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
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * A request that receiving lines may refer to.
 */
@Entity
@Table(name = "request")
public class Request extends BaseEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "RequestID", nullable = false)
    private Long requestID;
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

    public Request() {
        // The inherited create() is the only setup a new request gets, since it has no fields of
        // its own to give defaults.
        create();
    }

    public Long getRequestID() {
        return requestID;
    }

    public void setRequestID(Long requestID) {
        Long oldRequestID = this.requestID;
        this.requestID = requestID;
        changeSupport.firePropertyChange("requestID", oldRequestID, requestID);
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
        return requestID;
    }

    @Override
    public String getSaveError() {
        // Beyond the key and the audit data there is nothing to validate, so every request passes.
        return msgNoError();
    }

    @Override
    public int hashCode() {
        return requestID != null ? requestID.hashCode() : 0;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Request)) {
            return false;
        }
        Request other = (Request) object;
        // An unsaved request equals only itself; a saved one equals any Request with the same key,
        // even a copy loaded separately.
        return requestID == null ? this == object : requestID.equals(other.requestID);
    }

    @Override
    public String toString() {
        // Returns null rather than text while no key is assigned.
        return requestID != null ? requestID.toString() : null;
    }
}

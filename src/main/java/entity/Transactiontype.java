/*
 * Maps one row of the transactiontype table to a bean whose setters report each old and new value
 * through the inherited changeSupport. A new instance runs the inherited create() and starts with
 * status 'A'. Unlike most of the other master records here, it has no constructor that takes the
 * key, so typeCode has to be set through setTypeCode. getSaveError requires a code and a
 * description but not a series code. equals and hashCode rest on typeCode alone.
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
 * A transaction type such as DR or JO; seriesCode is the prefix its numbers start with.
 */
@Entity
@Table(name = "transactiontype")
public class Transactiontype extends BaseEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    @Id
    @Basic(optional = false)
    @Column(name = "TypeCode", nullable = false, length = 45)
    private String typeCode;
    @Basic(optional = false)
    @Column(name = "TypeDesc", nullable = false, length = 100)
    private String typeDesc;
    @Column(name = "SeriesCode", length = 45)
    private String seriesCode;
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

    public Transactiontype() {
        // create() runs before status is assigned, so a new type always starts at 'A'.
        create();
        status = 'A';
    }

    public String getTypeCode() {
        return typeCode;
    }

    public void setTypeCode(String typeCode) {
        // Captures the previous value first so the change event reports both the old and the new
        // code; every other setter uses the same order.
        String oldTypeCode = this.typeCode;
        this.typeCode = typeCode;
        changeSupport.firePropertyChange("typeCode", oldTypeCode, typeCode);
    }

    public String getTypeDesc() {
        return typeDesc;
    }

    public void setTypeDesc(String typeDesc) {
        String oldTypeDesc = this.typeDesc;
        this.typeDesc = typeDesc;
        changeSupport.firePropertyChange("typeDesc", oldTypeDesc, typeDesc);
    }

    public String getSeriesCode() {
        return seriesCode;
    }

    public void setSeriesCode(String seriesCode) {
        String oldSeriesCode = this.seriesCode;
        this.seriesCode = seriesCode;
        changeSupport.firePropertyChange("seriesCode", oldSeriesCode, seriesCode);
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
        return typeCode;
    }

    @Override
    public String getSaveError() {
        // The code is tested first, so with both fields blank only the code message comes back.
        // For example, typeCode null and typeDesc "" return msgValueRequired("Code").
        // Whitespace-only values pass because isEmpty does not trim.
        if (typeCode == null || typeCode.isEmpty()) {
            return msgValueRequired("Code");
        } else if (typeDesc == null || typeDesc.isEmpty()) {
            return msgValueRequired("Description");
        } else {
            return msgNoError();
        }
    }

    @Override
    public int hashCode() {
        // Based only on typeCode, to stay consistent with equals; a null code gives 0.
        return typeCode != null ? typeCode.hashCode() : 0;
    }

    @Override
    public boolean equals(Object object) {
        // Also returns false for null, since instanceof is false for null.
        if (!(object instanceof Transactiontype)) {
            return false;
        }
        Transactiontype other = (Transactiontype) object;
        // Two types that both have a null code count as equal; otherwise the codes are compared
        // exactly, including case.
        return typeCode == null ? other.typeCode == null : typeCode.equals(other.typeCode);
    }

    @Override
    public String toString() {
        // Shows the description when one is set, falls back to the code otherwise, and yields null
        // when both are missing.
        return typeDesc != null ? typeDesc : typeCode;
    }
}

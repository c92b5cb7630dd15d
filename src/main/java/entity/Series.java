/*
 * Maps one row of the series table as a JPA entity: a code, an optional description, the counter
 * lastSeries, a length value and the created/updated audit fields. There is no status field. Each
 * setter sends the old and new value to the inherited changeSupport, and only the code is checked
 * before a save. Identity in equals, hashCode and getPrimarykey comes from seriesCode.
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
 * A numbering series: lastSeries is the last number given out under the prefix seriesCode.
 */
@Entity
@Table(name = "series")
public class Series extends BaseEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    @Id
    @Basic(optional = false)
    @Column(name = "SeriesCode", nullable = false, length = 45)
    private String seriesCode;
    @Column(name = "SeriesDesc", length = 100)
    private String seriesDesc;
    @Basic(optional = false)
    @Column(name = "LastSeries", nullable = false)
    private Long lastSeries;
    @Basic(optional = false)
    @Column(name = "SeriesLength", nullable = false)
    private int seriesLength;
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
     * create() runs first, then lastSeries is set to 0L, so a fresh series counts from zero.
     * seriesLength keeps the int default 0 until it is set. There is no constructor taking the
     * code, so callers must use setSeriesCode.
     */
    public Series() {
        create();
        lastSeries = 0L;
    }

    public String getSeriesCode() {
        return seriesCode;
    }

    public void setSeriesCode(String seriesCode) {
        String oldSeriesCode = this.seriesCode;
        this.seriesCode = seriesCode;
        changeSupport.firePropertyChange("seriesCode", oldSeriesCode, seriesCode);
    }

    public String getSeriesDesc() {
        return seriesDesc;
    }

    public void setSeriesDesc(String seriesDesc) {
        String oldSeriesDesc = this.seriesDesc;
        this.seriesDesc = seriesDesc;
        changeSupport.firePropertyChange("seriesDesc", oldSeriesDesc, seriesDesc);
    }

    /**
     * Returns the boxed Long as stored, so callers that unbox it rely on it never having been set
     * to null.
     */
    public Long getLastSeries() {
        return lastSeries;
    }

    /**
     * Old and new Long values go to changeSupport as they are, without unboxing.
     */
    public void setLastSeries(Long lastSeries) {
        Long oldLastSeries = this.lastSeries;
        this.lastSeries = lastSeries;
        changeSupport.firePropertyChange("lastSeries", oldLastSeries, lastSeries);
    }

    public int getSeriesLength() {
        return seriesLength;
    }

    public void setSeriesLength(int seriesLength) {
        int oldSeriesLength = this.seriesLength;
        this.seriesLength = seriesLength;
        changeSupport.firePropertyChange("seriesLength", oldSeriesLength, seriesLength);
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
        return seriesCode;
    }

    @Override
    public String getSaveError() {
        // Only the code is required. A series with no description, a lastSeries of 0 and a length
        // of 0 still gets msgNoError().
        if (seriesCode == null || seriesCode.isEmpty()) {
            return msgValueRequired("Code");
        } else {
            return msgNoError();
        }
    }

    @Override
    public int hashCode() {
        // Depends on seriesCode alone. Changing the code of a series held in a hash-based
        // collection leaves it under its old hash. A null code gives 0.
        return seriesCode != null ? seriesCode.hashCode() : 0;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Series)) {
            return false;
        }
        Series other = (Series) object;
        // Counter, length and description are ignored, so two series objects with the same code
        // are equal even if their lastSeries values differ.
        return seriesCode == null ? other.seriesCode == null : seriesCode.equals(other.seriesCode);
    }

    @Override
    public String toString() {
        // Prefers the optional description and falls back to the code. The result is null when
        // both are unset.
        return seriesDesc != null ? seriesDesc : seriesCode;
    }
}

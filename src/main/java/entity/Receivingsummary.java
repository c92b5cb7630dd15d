/*
 * Maps the header row of a receiving document, keyed by a ReceivingNo string that the caller
 * assigns rather than the database. It owns the list of Receiving lines through their receivingNo
 * link. Persisting or merging the header carries those operations on to the lines in the list.
 * getTotalAmount and getOriginalAmount walk the lines on each call and store nothing, so they
 * reflect the list as it stands. getSaveError checks the header's site first and then hands the
 * lines to the inherited list check.
 */
package entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.Basic;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * The header of a receiving document. Its totals are computed from its lines on each call.
 */
@Entity
@Table(name = "receivingsummary")
public class Receivingsummary extends BaseEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    @Id
    @Basic(optional = false)
    @Column(name = "ReceivingNo", nullable = false, length = 45)
    private String receivingNo;
    @JoinColumn(name = "SiteCode", referencedColumnName = "SiteCode")
    @ManyToOne
    private Site siteCode;
    @JoinColumn(name = "SupplierCode", referencedColumnName = "SupplierCode")
    @ManyToOne
    private Supplier supplierCode;
    @JoinColumn(name = "TypeCode", referencedColumnName = "TypeCode")
    @ManyToOne
    private Transactiontype typeCode;
    @Column(name = "ActualReceivedDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date actualReceivedDate;
    @Basic(optional = false)
    @Column(name = "Status", nullable = false)
    private char status;
    /**
     * Only persist and merge cascade, so removing the header does not remove its lines; the link
     * itself is written from each Receiving's receivingNo, not from this list.
     */
    @OneToMany(mappedBy = "receivingNo", cascade = {CascadeType.PERSIST, CascadeType.MERGE})
    private List<Receiving> receivingList;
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

    public Receivingsummary() {
        create();
        status = 'N';
        // An empty list keeps both total methods and getSaveError from meeting a null list on a
        // new header.
        receivingList = new ArrayList<Receiving>();
    }

    public String getReceivingNo() {
        return receivingNo;
    }

    public void setReceivingNo(String receivingNo) {
        String oldReceivingNo = this.receivingNo;
        this.receivingNo = receivingNo;
        changeSupport.firePropertyChange("receivingNo", oldReceivingNo, receivingNo);
    }

    public Site getSiteCode() {
        return siteCode;
    }

    public void setSiteCode(Site siteCode) {
        Site oldSiteCode = this.siteCode;
        this.siteCode = siteCode;
        changeSupport.firePropertyChange("siteCode", oldSiteCode, siteCode);
    }

    public Supplier getSupplierCode() {
        return supplierCode;
    }

    public void setSupplierCode(Supplier supplierCode) {
        Supplier oldSupplierCode = this.supplierCode;
        this.supplierCode = supplierCode;
        changeSupport.firePropertyChange("supplierCode", oldSupplierCode, supplierCode);
    }

    public Transactiontype getTypeCode() {
        return typeCode;
    }

    public void setTypeCode(Transactiontype typeCode) {
        Transactiontype oldTypeCode = this.typeCode;
        this.typeCode = typeCode;
        changeSupport.firePropertyChange("typeCode", oldTypeCode, typeCode);
    }

    public Date getActualReceivedDate() {
        return actualReceivedDate;
    }

    public void setActualReceivedDate(Date actualReceivedDate) {
        Date oldActualReceivedDate = this.actualReceivedDate;
        this.actualReceivedDate = actualReceivedDate;
        changeSupport.firePropertyChange("actualReceivedDate", oldActualReceivedDate, actualReceivedDate);
    }

    public char getStatus() {
        return status;
    }

    public void setStatus(char status) {
        char oldStatus = this.status;
        this.status = status;
        changeSupport.firePropertyChange("status", oldStatus, status);
    }

    public List<Receiving> getReceivingList() {
        // Returns the live list; lines added here are the ones the totals, the validation and the
        // cascade see.
        return receivingList;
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

    // Line amounts, skipping null ones, rounded through round2.
    public Double getTotalAmount() {
        // Example: amounts of 12.5, null and 7.25 add up to 19.75, which is then passed to round2;
        // an empty list passes 0.
        Double totalAmount = 0.0;
        for (Receiving receiving : receivingList) {
            if (receiving.getAmount() != null)
                totalAmount += receiving.getAmount();
        }
        return round2(totalAmount);
    }

    // Received quantity times price before discounts, skipping lines missing either value.
    public Double getOriginalAmount() {
        // Example: a line with quantity 3 and price 4.5 adds 13.5, while a line with a null price
        // adds nothing; unlike getTotalAmount, the sum is returned without rounding.
        Double originalAmount = 0.0;
        for (Receiving receiving : receivingList) {
            if (receiving.getReceivedQuantity() != null && receiving.getPrice() != null)
                originalAmount += receiving.getReceivedQuantity() * receiving.getPrice();
        }
        return originalAmount;
    }

    @Override
    public Object getPrimarykey() {
        return receivingNo;
    }

    @Override
    public String getSaveError() {
        // The site is the only header field checked; supplier, type and received date may be null
        // when saving.
        if (siteCode == null) {
            return msgValueRequired("Site Code");
        }
        // Reached only when a site is set, so a missing site is reported before any line error.
        return getSaveError(receivingList);
    }

    @Override
    public int hashCode() {
        return receivingNo != null ? receivingNo.hashCode() : 0;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Receivingsummary)) {
            return false;
        }
        Receivingsummary other = (Receivingsummary) object;
        // Two headers that both lack a number compare equal, unlike the other entities, where an
        // unsaved instance equals only itself; hashCode gives both 0, so the two stay consistent.
        return receivingNo == null ? other.receivingNo == null : receivingNo.equals(other.receivingNo);
    }

    @Override
    public String toString() {
        // May return null while no number is set.
        return receivingNo;
    }
}

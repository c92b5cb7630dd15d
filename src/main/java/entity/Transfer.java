/*
 * Maps a transfer row that ties a transfer number to one Receiving entity through the ReceivingID
 * join column, alongside the same audit fields as the other entities. Unlike the master records it
 * has a database-generated key and no status field, so the constructor only runs the inherited
 * create(). Setters report each change through changeSupport. getSaveError requires just
 * transferNo, and equality falls back to object identity until the key has been assigned.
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
 * A transfer line drawn from a receiving line; its header is the transfersummary row of transferNo.
 */
@Entity
@Table(name = "transfer")
public class Transfer extends BaseEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "TransferID", nullable = false)
    private Long transferID;
    @Column(name = "TransferNo")
    private String transferNo;
    @JoinColumn(name = "ReceivingID")
    @ManyToOne
    private Receiving receivingID;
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

    public Transfer() {
        // No status is set here, since this entity has no status column.
        create();
    }

    public Long getTransferID() {
        return transferID;
    }

    public void setTransferID(Long transferID) {
        // Setting the ID by hand also changes hashCode and equals from that point on.
        Long oldTransferID = this.transferID;
        this.transferID = transferID;
        changeSupport.firePropertyChange("transferID", oldTransferID, transferID);
    }

    public String getTransferNo() {
        return transferNo;
    }

    public void setTransferNo(String transferNo) {
        String oldTransferNo = this.transferNo;
        this.transferNo = transferNo;
        changeSupport.firePropertyChange("transferNo", oldTransferNo, transferNo);
    }

    public Receiving getReceivingID() {
        return receivingID;
    }

    public void setReceivingID(Receiving receivingID) {
        // The old reference is captured first so the change event carries both the old and the new
        // Receiving.
        Receiving oldReceivingID = this.receivingID;
        this.receivingID = receivingID;
        changeSupport.firePropertyChange("receivingID", oldReceivingID, receivingID);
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
        return transferID;
    }

    @Override
    public String getSaveError() {
        // Only null is rejected, so an empty transferNo passes validation.
        if (transferNo == null) {
            return msgValueRequired("Transfer No");
        } else {
            return msgNoError();
        }
    }

    @Override
    public int hashCode() {
        // Every unsaved instance hashes to 0. Once the ID is set the hash changes, so an instance
        // added to a hash-based collection before insert ends up in a different bucket afterwards.
        return transferID != null ? transferID.hashCode() : 0;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Transfer)) {
            return false;
        }
        Transfer other = (Transfer) object;
        // With no ID yet, an instance equals only itself, so two unsaved transfers with identical
        // data stay distinct. Once IDs are present, they alone decide equality.
        return transferID == null ? this == object : transferID.equals(other.transferID);
    }

    @Override
    public String toString() {
        // Returns null when no transfer number is set.
        return transferNo;
    }
}

/*
 * Maps one return against a receiving line: a link to that line, a quantity and audit fields, with
 * a database-generated key. The quantity is a boxed Double so it can be null in the row. The
 * constructor starts it at 0, and getSaveError fails only when it has been set back to null.
 * Setters report each change through the inherited changeSupport, and equality follows the
 * generated key, falling back to identity before insert.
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
 * A quantity returned from a receiving line.
 */
@Entity
@Table(name = "receivingreturndetail")
public class Receivingreturndetail extends BaseEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "ReceivingReturnDetailID", nullable = false)
    private Long receivingReturnDetailID;
    @JoinColumn(name = "ReceivingID")
    @ManyToOne
    private Receiving receivingID;
    @Column(name = "Quantity")
    private Double quantity;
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

    public Receivingreturndetail() {
        create();
        // Starting at 0 rather than null lets a new return pass getSaveError without a quantity
        // being entered.
        quantity = 0d;
    }

    public Long getReceivingReturnDetailID() {
        return receivingReturnDetailID;
    }

    public void setReceivingReturnDetailID(Long receivingReturnDetailID) {
        Long oldReceivingReturnDetailID = this.receivingReturnDetailID;
        this.receivingReturnDetailID = receivingReturnDetailID;
        changeSupport.firePropertyChange("receivingReturnDetailID", oldReceivingReturnDetailID, receivingReturnDetailID);
    }

    public Receiving getReceivingID() {
        return receivingID;
    }

    public void setReceivingID(Receiving receivingID) {
        Receiving oldReceivingID = this.receivingID;
        this.receivingID = receivingID;
        changeSupport.firePropertyChange("receivingID", oldReceivingID, receivingID);
    }

    public Double getQuantity() {
        return quantity;
    }

    public void setQuantity(Double quantity) {
        Double oldQuantity = this.quantity;
        this.quantity = quantity;
        changeSupport.firePropertyChange("quantity", oldQuantity, quantity);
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
        return receivingReturnDetailID;
    }

    @Override
    public String getSaveError() {
        // Only null is rejected; a zero or negative quantity passes, and the receiving link is not
        // checked here.
        if (quantity == null) {
            return msgValueRequired("Quantity");
        } else {
            return msgNoError();
        }
    }

    @Override
    public int hashCode() {
        // Unsaved instances all hash to 0, which fits equals treating each of them as equal only
        // to itself.
        return receivingReturnDetailID != null ? receivingReturnDetailID.hashCode() : 0;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Receivingreturndetail)) {
            return false;
        }
        Receivingreturndetail other = (Receivingreturndetail) object;
        return receivingReturnDetailID == null ? this == object : receivingReturnDetailID.equals(other.receivingReturnDetailID);
    }

    @Override
    public String toString() {
        // Returns null for an unsaved return, since only the key is shown.
        return receivingReturnDetailID != null ? receivingReturnDetailID.toString() : null;
    }
}

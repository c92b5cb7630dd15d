/*
 * Maps a purchasing row: an item, an ordered quantity, a stored received quantity, the receiving
 * lines that point back to it, and the usual audit fields. The received quantity column is not
 * kept up by itself. recomputeReceivedQuantity must be called after the receiving list changes to
 * re-sum it and fire the usual property event. Setters report old and new values through the
 * inherited changeSupport, and identity follows the generated key.
 */
package entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * A purchase order line; receivedQuantity is the sum of its receiving lines.
 */
@Entity
@Table(name = "purchasing")
public class Purchasing extends BaseEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "PurchasingID", nullable = false)
    private Long purchasingID;
    @JoinColumn(name = "ItemCode", referencedColumnName = "ItemCode")
    @ManyToOne
    private Item itemCode;
    @Basic(optional = false)
    @Column(name = "OrderQuantity", nullable = false)
    private double orderQuantity;
    @Basic(optional = false)
    @Column(name = "ReceivedQuantity", nullable = false)
    private double receivedQuantity;
    @OneToMany(mappedBy = "purchasingID")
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

    public Purchasing() {
        create();
        // Starting with an empty list lets recomputeReceivedQuantity and getReceivingList work on
        // a new object without a null check.
        receivingList = new ArrayList<Receiving>();
    }

    public Long getPurchasingID() {
        return purchasingID;
    }

    public void setPurchasingID(Long purchasingID) {
        Long oldPurchasingID = this.purchasingID;
        this.purchasingID = purchasingID;
        changeSupport.firePropertyChange("purchasingID", oldPurchasingID, purchasingID);
    }

    public Item getItemCode() {
        return itemCode;
    }

    public void setItemCode(Item itemCode) {
        Item oldItemCode = this.itemCode;
        this.itemCode = itemCode;
        changeSupport.firePropertyChange("itemCode", oldItemCode, itemCode);
    }

    public double getOrderQuantity() {
        return orderQuantity;
    }

    public void setOrderQuantity(double orderQuantity) {
        double oldOrderQuantity = this.orderQuantity;
        this.orderQuantity = orderQuantity;
        changeSupport.firePropertyChange("orderQuantity", oldOrderQuantity, orderQuantity);
    }

    public double getReceivedQuantity() {
        return receivedQuantity;
    }

    public void setReceivedQuantity(double receivedQuantity) {
        double oldReceivedQuantity = this.receivedQuantity;
        this.receivedQuantity = receivedQuantity;
        changeSupport.firePropertyChange("receivedQuantity", oldReceivedQuantity, receivedQuantity);
    }

    public List<Receiving> getReceivingList() {
        // Returns the live list, not a copy, so callers that add lines here are editing the same
        // list that recomputeReceivedQuantity reads.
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

    public void recomputeReceivedQuantity() {
        // Example: lines that received 5 and 2.5 give a total of 7.5; with no lines the total is
        // 0, which still overwrites any earlier stored value.
        double total = 0;
        for (Receiving receiving : receivingList) {
            total += receiving.getReceivedQuantity();
        }
        // Goes through the setter rather than the field so listeners are told about the new total.
        setReceivedQuantity(total);
    }

    @Override
    public Object getPrimarykey() {
        return purchasingID;
    }

    @Override
    public String getSaveError() {
        // Only the item is required; the quantities are primitives, are not checked and may be 0.
        if (itemCode == null) {
            return msgValueRequired("Item");
        } else {
            return msgNoError();
        }
    }

    @Override
    public int hashCode() {
        return purchasingID != null ? purchasingID.hashCode() : 0;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Purchasing)) {
            return false;
        }
        Purchasing other = (Purchasing) object;
        return purchasingID == null ? this == object : purchasingID.equals(other.purchasingID);
    }

    @Override
    public String toString() {
        // Shows the item rather than the key, so two purchasing lines for the same item print
        // alike; returns null when no item is set.
        return itemCode != null ? itemCode.toString() : null;
    }
}

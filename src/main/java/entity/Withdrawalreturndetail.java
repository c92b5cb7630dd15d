/*
 * Records a quantity returned against one withdrawal line (withdrawalID) and booked on a
 * withdrawal header (withdrawalNo). Each setter fires a property change event with its old and new
 * value. setQuantity also fires the header's totalAmount event when a header is set. Details order
 * the same way their lines do, and unsaved details, with a null ID, are equal only to themselves.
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
 * A quantity returned against an earlier withdrawal line, booked on the header withdrawalNo.
 */
@Entity
@Table(name = "withdrawalreturndetail")
public class Withdrawalreturndetail extends BaseEntity implements Serializable, Comparable {
    private static final long serialVersionUID = 1L;
    /**
     * Generated by the database on insert, so it is null until the detail is persisted.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "WithdrawalReturnDetailID", nullable = false)
    private Long withdrawalReturnDetailID;
    /**
     * The returned line; compareTo and toString both go through it.
     */
    @JoinColumn(name = "WithdrawalID")
    @ManyToOne
    private Withdrawal withdrawalID;
    @JoinColumn(name = "WithdrawalNo", referencedColumnName = "WithdrawalNo")
    @ManyToOne
    private Withdrawalsummary withdrawalNo;
    /**
     * Starts at 0 from the constructor; setQuantity also fires the header's total event.
     */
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

    /**
     * Sets the quantity field directly, so no header event fires while withdrawalNo is still null.
     */
    public Withdrawalreturndetail() {
        create();
        quantity = 0d;
    }

    public Long getWithdrawalReturnDetailID() {
        return withdrawalReturnDetailID;
    }

    public void setWithdrawalReturnDetailID(Long withdrawalReturnDetailID) {
        Long oldWithdrawalReturnDetailID = this.withdrawalReturnDetailID;
        this.withdrawalReturnDetailID = withdrawalReturnDetailID;
        changeSupport.firePropertyChange("withdrawalReturnDetailID", oldWithdrawalReturnDetailID, withdrawalReturnDetailID);
    }

    public Withdrawal getWithdrawalID() {
        return withdrawalID;
    }

    public void setWithdrawalID(Withdrawal withdrawalID) {
        Withdrawal oldWithdrawalID = this.withdrawalID;
        this.withdrawalID = withdrawalID;
        changeSupport.firePropertyChange("withdrawalID", oldWithdrawalID, withdrawalID);
    }

    public Withdrawalsummary getWithdrawalNo() {
        return withdrawalNo;
    }

    public void setWithdrawalNo(Withdrawalsummary withdrawalNo) {
        Withdrawalsummary oldWithdrawalNo = this.withdrawalNo;
        this.withdrawalNo = withdrawalNo;
        changeSupport.firePropertyChange("withdrawalNo", oldWithdrawalNo, withdrawalNo);
    }

    public Double getQuantity() {
        return quantity;
    }

    // The header's total carries the returns, so its event fires too.
    public void setQuantity(Double quantity) {
        // The header's total is read before the quantity changes. With no header, both the read
        // and the event are skipped, so a detail can take a quantity before it is attached.
        Double oldTotalAmount = withdrawalNo != null ? withdrawalNo.getTotalAmount() : null;
        Double oldQuantity = this.quantity;
        this.quantity = quantity;
        changeSupport.firePropertyChange("quantity", oldQuantity, quantity);
        // The header event fires after the detail's own quantity event, so a listener on either
        // one finds the new quantity already stored.
        if (withdrawalNo != null)
            withdrawalNo.firePropertyChange("totalAmount", oldTotalAmount, withdrawalNo.getTotalAmount());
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

    // Same order as the returned lines.
    @Override
    public int compareTo(Object o) {
        // Delegates to Withdrawal.compareTo, so details order by their lines' seq or, failing
        // that, by item code; withdrawalID must be set on both details.
        return withdrawalID.compareTo(((Withdrawalreturndetail) o).getWithdrawalID());
    }

    @Override
    public Object getPrimarykey() {
        return withdrawalReturnDetailID;
    }

    @Override
    public String getSaveError() {
        // Unlike a withdrawal line's quantity, zero is allowed here; only null and negative values
        // are rejected, in that order.
        if (quantity == null)
            return msgValueRequired("Return Quantity");
        else if (quantity < 0d)
            return msgValueCannotBeNegative("Return Quantity");
        return msgNoError();
    }

    @Override
    public int hashCode() {
        // Unsaved details all hash to 0, consistent with equals treating each of them as identical
        // only to itself.
        return withdrawalReturnDetailID != null ? withdrawalReturnDetailID.hashCode() : 0;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Withdrawalreturndetail)) {
            return false;
        }
        Withdrawalreturndetail other = (Withdrawalreturndetail) object;
        // With a null ID only the same object is equal; once saved, details with the same ID are
        // equal.
        return withdrawalReturnDetailID == null ? this == object : withdrawalReturnDetailID.equals(other.withdrawalReturnDetailID);
    }

    @Override
    public String toString() {
        // Shows the returned line's text, which is its item, or null when no line is set.
        return withdrawalID != null ? withdrawalID.toString() : null;
    }
}

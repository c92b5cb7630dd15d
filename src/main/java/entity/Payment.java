/*
 * Maps one row of the payment table: a paid amount that may point at a Receiving row, at a
 * Withdrawalsummary row, or at both, under a database-generated numeric key. Setters keep the old
 * value, assign the new one and report both through changeSupport. getSaveError puts no condition
 * on saving. Equality uses the key once the database has assigned it, and object identity before
 * that.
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
 * An amount paid against a receiving line or a withdrawal header.
 */
@Entity
@Table(name = "payment")
public class Payment extends BaseEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Generated by the database identity column on insert; null for a payment that has not been
     * saved.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "PaymentID", nullable = false)
    private Long paymentID;
    /**
     * With no referencedColumnName, JPA defaults make the ReceivingID column refer to the primary
     * key of Receiving.
     */
    @JoinColumn(name = "ReceivingID")
    @ManyToOne
    private Receiving receivingID;
    /**
     * Joined on WithdrawalNo; both links are nullable and getSaveError checks neither, so a
     * payment may be linked to one, both or none.
     */
    @JoinColumn(name = "WithdrawalNo", referencedColumnName = "WithdrawalNo")
    @ManyToOne
    private Withdrawalsummary withdrawalNo;
    /**
     * Primitive double on a non-nullable column: a new payment holds 0.0 until setPaidAmount is
     * called, and neither sign nor size is checked.
     */
    @Basic(optional = false)
    @Column(name = "PaidAmount", nullable = false)
    private double paidAmount;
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

    public Payment() {
        create();
    }

    public Long getPaymentID() {
        return paymentID;
    }

    public void setPaymentID(Long paymentID) {
        Long oldPaymentID = this.paymentID;
        this.paymentID = paymentID;
        changeSupport.firePropertyChange("paymentID", oldPaymentID, paymentID);
    }

    public Receiving getReceivingID() {
        return receivingID;
    }

    public void setReceivingID(Receiving receivingID) {
        Receiving oldReceivingID = this.receivingID;
        this.receivingID = receivingID;
        changeSupport.firePropertyChange("receivingID", oldReceivingID, receivingID);
    }

    public Withdrawalsummary getWithdrawalNo() {
        return withdrawalNo;
    }

    public void setWithdrawalNo(Withdrawalsummary withdrawalNo) {
        Withdrawalsummary oldWithdrawalNo = this.withdrawalNo;
        this.withdrawalNo = withdrawalNo;
        changeSupport.firePropertyChange("withdrawalNo", oldWithdrawalNo, withdrawalNo);
    }

    public double getPaidAmount() {
        return paidAmount;
    }

    public void setPaidAmount(double paidAmount) {
        double oldPaidAmount = this.paidAmount;
        this.paidAmount = paidAmount;
        changeSupport.firePropertyChange("paidAmount", oldPaidAmount, paidAmount);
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
        return paymentID;
    }

    @Override
    public String getSaveError() {
        // Every payment passes, because no field is checked here, not even paidAmount or a link.
        return msgNoError();
    }

    @Override
    public int hashCode() {
        return paymentID != null ? paymentID.hashCode() : 0;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Payment)) {
            return false;
        }
        Payment other = (Payment) object;
        // Unsaved payments equal only themselves while all hashing to 0; after insert, two
        // instances with the same paymentID are equal.
        return paymentID == null ? this == object : paymentID.equals(other.paymentID);
    }

    @Override
    public String toString() {
        // Prints the numeric ID, or null before the row has one.
        return paymentID != null ? paymentID.toString() : null;
    }
}

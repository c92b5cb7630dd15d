/*
 * Maps one row of the paymentdetails table to a JavaBean whose setters store the new value and
 * then pass the old and new values to the inherited changeSupport, so bound listeners see every
 * edit. It links to its withdrawal header and to a bank through many-to-one joins on their code
 * columns. It carries payment, approval and audit fields and is identified by a database-generated
 * long key. getSaveError checks the header link before the payment type, so only the first missing
 * value is reported. Equality and hashing follow the generated key once it exists and fall back to
 * identity before then.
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
 * One payment against a withdrawal header. A new one is unpaid: status 'N', amount 0, blank payment type.
 */
@Entity
@Table(name = "paymentdetails")
public class Paymentdetails extends BaseEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "PaymentDetailsID", nullable = false)
    private Long paymentDetailsID;
    @JoinColumn(name = "WithdrawalNo", referencedColumnName = "WithdrawalNo")
    @ManyToOne
    private Withdrawalsummary withdrawalNo;
    @Column(name = "PaymentNo")
    private String paymentNo;
    @Column(name = "PaymentDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date paymentDate;
    @Column(name = "PaymentType")
    private char paymentType;
    @Column(name = "CheckNo")
    private String checkNo;
    @Column(name = "PaymentDesc")
    private String paymentDesc;
    @Column(name = "DepositDate")
    @Temporal(TemporalType.DATE)
    private Date depositDate;
    @Basic(optional = false)
    @Column(name = "Amount", nullable = false)
    private double amount;
    @Column(name = "ApprovedBy", length = 15)
    private String approvedBy;
    @Column(name = "ApprovedDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date approvedDate;
    @JoinColumn(name = "BankCode", referencedColumnName = "BankCode")
    @ManyToOne
    private Bank bankCode;
    @Basic(optional = false)
    @Column(name = "Paid", nullable = false)
    private boolean paid;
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

    public Paymentdetails() {
        create();
        status = 'N';
        // getSaveError rejects this blank as well as the zero char, so a new payment cannot pass
        // validation until a payment type is chosen.
        paymentType = ' ';
    }

    public Long getPaymentDetailsID() {
        return paymentDetailsID;
    }

    public void setPaymentDetailsID(Long paymentDetailsID) {
        Long oldPaymentDetailsID = this.paymentDetailsID;
        this.paymentDetailsID = paymentDetailsID;
        // As in every setter here, the old value is captured before the assignment so the event
        // carries both; swapping these two lines would report the new value as the old one.
        changeSupport.firePropertyChange("paymentDetailsID", oldPaymentDetailsID, paymentDetailsID);
    }

    public Withdrawalsummary getWithdrawalNo() {
        return withdrawalNo;
    }

    public void setWithdrawalNo(Withdrawalsummary withdrawalNo) {
        Withdrawalsummary oldWithdrawalNo = this.withdrawalNo;
        this.withdrawalNo = withdrawalNo;
        changeSupport.firePropertyChange("withdrawalNo", oldWithdrawalNo, withdrawalNo);
    }

    public String getPaymentNo() {
        return paymentNo;
    }

    public void setPaymentNo(String paymentNo) {
        String oldPaymentNo = this.paymentNo;
        this.paymentNo = paymentNo;
        changeSupport.firePropertyChange("paymentNo", oldPaymentNo, paymentNo);
    }

    public Date getPaymentDate() {
        return paymentDate;
    }

    public void setPaymentDate(Date paymentDate) {
        Date oldPaymentDate = this.paymentDate;
        this.paymentDate = paymentDate;
        changeSupport.firePropertyChange("paymentDate", oldPaymentDate, paymentDate);
    }

    public char getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(char paymentType) {
        char oldPaymentType = this.paymentType;
        this.paymentType = paymentType;
        changeSupport.firePropertyChange("paymentType", oldPaymentType, paymentType);
    }

    public String getCheckNo() {
        return checkNo;
    }

    public void setCheckNo(String checkNo) {
        String oldCheckNo = this.checkNo;
        this.checkNo = checkNo;
        changeSupport.firePropertyChange("checkNo", oldCheckNo, checkNo);
    }

    public String getPaymentDesc() {
        return paymentDesc;
    }

    public void setPaymentDesc(String paymentDesc) {
        String oldPaymentDesc = this.paymentDesc;
        this.paymentDesc = paymentDesc;
        changeSupport.firePropertyChange("paymentDesc", oldPaymentDesc, paymentDesc);
    }

    public Date getDepositDate() {
        return depositDate;
    }

    public void setDepositDate(Date depositDate) {
        Date oldDepositDate = this.depositDate;
        this.depositDate = depositDate;
        changeSupport.firePropertyChange("depositDate", oldDepositDate, depositDate);
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        double oldAmount = this.amount;
        this.amount = amount;
        changeSupport.firePropertyChange("amount", oldAmount, amount);
    }

    public String getApprovedBy() {
        return approvedBy;
    }

    public void setApprovedBy(String approvedBy) {
        String oldApprovedBy = this.approvedBy;
        this.approvedBy = approvedBy;
        changeSupport.firePropertyChange("approvedBy", oldApprovedBy, approvedBy);
    }

    public Date getApprovedDate() {
        return approvedDate;
    }

    public void setApprovedDate(Date approvedDate) {
        Date oldApprovedDate = this.approvedDate;
        this.approvedDate = approvedDate;
        changeSupport.firePropertyChange("approvedDate", oldApprovedDate, approvedDate);
    }

    public Bank getBankCode() {
        return bankCode;
    }

    public void setBankCode(Bank bankCode) {
        Bank oldBankCode = this.bankCode;
        this.bankCode = bankCode;
        changeSupport.firePropertyChange("bankCode", oldBankCode, bankCode);
    }

    public boolean isPaid() {
        return paid;
    }

    public void setPaid(boolean paid) {
        boolean oldPaid = this.paid;
        this.paid = paid;
        changeSupport.firePropertyChange("paid", oldPaid, paid);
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
        // Returns the generated key, so it is null for a payment that has not been inserted.
        return paymentDetailsID;
    }

    @Override
    public String getSaveError() {
        // Example: a new payment with a withdrawal header set but no payment type chosen still
        // holds ' ', so this branch passes and the next one returns the message built for Payment
        // Type.
        if (withdrawalNo == null) {
            return msgValueRequired("Order No");
        } else if (paymentType == ' ' || paymentType == 0) {
            return msgValueRequired("Payment Type");
        } else {
            return msgNoError();
        }
    }

    @Override
    public int hashCode() {
        // Every unsaved instance hashes to 0, which stays consistent with equals because unsaved
        // instances are only equal to themselves.
        return paymentDetailsID != null ? paymentDetailsID.hashCode() : 0;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Paymentdetails)) {
            return false;
        }
        Paymentdetails other = (Paymentdetails) object;
        // With no key, two distinct unsaved objects are never equal even if every field matches;
        // with a key, an instance whose key is null compares unequal because Long.equals(null) is
        // false.
        return paymentDetailsID == null ? this == object : paymentDetailsID.equals(other.paymentDetailsID);
    }

    @Override
    public String toString() {
        // Returns null rather than text while the key is unset, so display code that calls
        // toString on an unsaved payment gets null.
        return paymentDetailsID != null ? paymentDetailsID.toString() : null;
    }
}

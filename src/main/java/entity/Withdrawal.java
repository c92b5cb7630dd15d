/*
 * Represents one line of a withdrawal, tied to its header (Withdrawalsummary), an item, a
 * receiving row and optionally another line it is added on to. The quantity and price setters
 * recompute the line amount through recomputeAmount. That method fires the line's amount and
 * balance events and the header's totalAmount and balance events, so every call of those two
 * setters needs the header set. Lines sort by seq or item code, and unsaved lines, whose ID is
 * still null, are equal only to themselves.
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
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

/**
 * A withdrawal line. releasedQuantity and receivedQuantity are one column (ReceivedQuantity) under two
 * names. Setting quantity or price recomputes the amount, so withdrawalNo must be set first.
 */
@Entity
@Table(name = "withdrawal")
public class Withdrawal extends BaseEntity implements Serializable, Comparable {
    private static final long serialVersionUID = 1L;
    /**
     * Assigned by the database on insert (IDENTITY), so it stays null until the line is persisted.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "WithdrawalID", nullable = false)
    private Long withdrawalID;
    /**
     * Every quantity or price change reaches through this header; see recomputeAmount.
     */
    @JoinColumn(name = "WithdrawalNo", referencedColumnName = "WithdrawalNo")
    @ManyToOne
    private Withdrawalsummary withdrawalNo;
    @JoinColumn(name = "ItemCode", referencedColumnName = "ItemCode")
    @ManyToOne
    private Item itemCode;
    @JoinColumn(name = "ReceivingID")
    @ManyToOne
    private Receiving receivingID;
    /**
     * Starts at 0 from the constructor; the save check rejects null, zero and negative values.
     */
    @Column(name = "ReceivedQuantity")
    private Double releasedQuantity;
    @Column(name = "Price")
    private Double price;
    @Column(name = "Amount")
    private Double amount;
    /**
     * A primitive, so it starts at 0 and can never be null; getBalance relies on that.
     */
    @Basic(optional = false)
    @Column(name = "PaidAmount", nullable = false)
    private double paidAmount;
    @Basic(optional = false)
    @Column(name = "Status", nullable = false)
    private char status;
    @Column(name = "Seq")
    private Integer seq;
    @Column(name = "Remarks")
    private String remarks;
    /**
     * Refers to another withdrawal line through its WithdrawalID; this class only reads it.
     */
    @JoinColumn(name = "AddOnTo", referencedColumnName = "WithdrawalID")
    @ManyToOne
    private Withdrawal addOnTo;
    // Not mapped: nothing reads it, and a return removed from its header must not be found here.
    @Transient
    private List<Withdrawalreturndetail> withdrawalreturndetailList;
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
     * Assigns the starting values to the fields directly instead of through the setters, so
     * recomputeAmount, which needs withdrawalNo, does not run while the header is still null. A
     * new line has status 'N' with zero quantity, price and amount.
     */
    public Withdrawal() {
        create();
        status = 'N';
        releasedQuantity = 0d;
        price = 0d;
        amount = 0d;
        withdrawalreturndetailList = new ArrayList<Withdrawalreturndetail>();
    }

    public Long getWithdrawalID() {
        return withdrawalID;
    }

    public void setWithdrawalID(Long withdrawalID) {
        Long oldWithdrawalID = this.withdrawalID;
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

    public Item getItemCode() {
        return itemCode;
    }

    public void setItemCode(Item itemCode) {
        Item oldItemCode = this.itemCode;
        this.itemCode = itemCode;
        changeSupport.firePropertyChange("itemCode", oldItemCode, itemCode);
    }

    public Receiving getReceivingID() {
        return receivingID;
    }

    public void setReceivingID(Receiving receivingID) {
        Receiving oldReceivingID = this.receivingID;
        this.receivingID = receivingID;
        changeSupport.firePropertyChange("receivingID", oldReceivingID, receivingID);
    }

    public Double getReleasedQuantity() {
        return releasedQuantity;
    }

    /**
     * withdrawalNo must be non-null here, since recomputeAmount reads it without a check; the
     * quantity event fires before the amount is recomputed.
     */
    public void setReleasedQuantity(Double releasedQuantity) {
        Double oldReleasedQuantity = this.releasedQuantity;
        this.releasedQuantity = releasedQuantity;
        changeSupport.firePropertyChange("releasedQuantity", oldReleasedQuantity, releasedQuantity);
        recomputeAmount();
    }

    /**
     * Returns the same field as getReleasedQuantity; there is no separate setter under this name.
     */
    public Double getReceivedQuantity() {
        return releasedQuantity;
    }

    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        Double oldPrice = this.price;
        this.price = price;
        changeSupport.firePropertyChange("price", oldPrice, price);
        recomputeAmount();
    }

    public Double getAmount() {
        return amount;
    }

    public void setAmount(Double amount) {
        // The balance is taken before the amount changes, so the balance event carries both
        // values: with 40 paid, moving the amount from 100 to 120 fires balance 60 then 80.
        double oldBalance = getBalance();
        Double oldAmount = this.amount;
        this.amount = amount;
        changeSupport.firePropertyChange("amount", oldAmount, amount);
        changeSupport.firePropertyChange("balance", oldBalance, getBalance());
    }

    public double getPaidAmount() {
        return paidAmount;
    }

    public void setPaidAmount(double paidAmount) {
        // Uses the same ordering as setAmount: with amount 100, raising paid from 40 to 70 fires
        // balance 60 then 30.
        double oldBalance = getBalance();
        double oldPaidAmount = this.paidAmount;
        this.paidAmount = paidAmount;
        changeSupport.firePropertyChange("paidAmount", oldPaidAmount, paidAmount);
        changeSupport.firePropertyChange("balance", oldBalance, getBalance());
    }

    public char getStatus() {
        return status;
    }

    public void setStatus(char status) {
        char oldStatus = this.status;
        this.status = status;
        changeSupport.firePropertyChange("status", oldStatus, status);
    }

    public Integer getSeq() {
        return seq;
    }

    public void setSeq(Integer seq) {
        Integer oldSeq = this.seq;
        this.seq = seq;
        changeSupport.firePropertyChange("seq", oldSeq, seq);
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        String oldRemarks = this.remarks;
        this.remarks = remarks;
        changeSupport.firePropertyChange("remarks", oldRemarks, remarks);
    }

    public Withdrawal getAddOnTo() {
        return addOnTo;
    }

    public List<Withdrawalreturndetail> getWithdrawalreturndetailList() {
        return withdrawalreturndetailList;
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

    // The amount is taken to include VAT, so 112.00 holds 12.00.
    public double getVatAmount() {
        // A null amount gives 0 VAT.
        return amount != null ? amount - amount / 1.12 : 0d;
    }

    public double getBalance() {
        // A null amount counts as 0, so a line with no amount and 25 paid has balance -25.
        return (amount != null ? amount : 0d) - paidAmount;
    }

    // Quantity times price, rounded to 6 places. The header's total and balance events carry the
    // values from before and after the change.
    public void recomputeAmount() {
        // The header's total and balance are read before setAmount changes this line, which lets
        // the header events below report old and new values. Example: quantity 3 and price 2.5
        // give amount 7.5, and a null quantity or price gives amount 0.
        Double oldTotalAmount = withdrawalNo.getTotalAmount();
        double oldBalance = withdrawalNo.getBalance();
        if (releasedQuantity != null && price != null)
            setAmount(round6(releasedQuantity * price));
        else
            setAmount(0d);
        // These events fire on the header, not on this line, so listeners bound to the header's
        // totals update after each line change.
        withdrawalNo.firePropertyChange("totalAmount", oldTotalAmount, withdrawalNo.getTotalAmount());
        withdrawalNo.firePropertyChange("balance", oldBalance, withdrawalNo.getBalance());
    }

    // Order by seq when both lines have one, otherwise by item code.
    @Override
    public int compareTo(Object o) {
        // The cast fails with ClassCastException for any other type. A line with seq 2 compared
        // against one without seq falls through to the item codes, which must then be set on both
        // lines.
        Withdrawal other = (Withdrawal) o;
        if (seq != null && other.getSeq() != null)
            return seq.compareTo(other.getSeq());
        return itemCode.getItemCode().compareTo(other.getItemCode().getItemCode());
    }

    @Override
    public Object getPrimarykey() {
        return withdrawalID;
    }

    @Override
    public String getSaveError() {
        // Runs the checks in this order and reports only the first that fails, so a zero quantity
        // is caught before the sign test; a price of 0 passes. Example: an item, quantity -1 and
        // no price yields the negative-quantity message.
        if (itemCode == null)
            return msgValueRequired("Item");
        else if (releasedQuantity == null)
            return msgValueRequired("Quantity");
        else if (releasedQuantity == 0d)
            return msgValueCannotBeZero("Quantity");
        else if (releasedQuantity < 0d)
            return msgValueCannotBeNegative("Quantity");
        else if (price == null)
            return msgValueRequired("Price");
        return msgNoError();
    }

    @Override
    public int hashCode() {
        // Unsaved lines all hash to 0, which matches equals treating each of them as identical
        // only to itself.
        return withdrawalID != null ? withdrawalID.hashCode() : 0;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Withdrawal)) {
            return false;
        }
        Withdrawal other = (Withdrawal) object;
        // With a null ID only the same object is equal, so two new lines added to one list stay
        // distinct. Once saved, lines with the same ID are equal.
        return withdrawalID == null ? this == object : withdrawalID.equals(other.withdrawalID);
    }

    @Override
    public String toString() {
        // Shows the item's text, or null when no item is chosen yet.
        return itemCode != null ? itemCode.toString() : null;
    }
}

/*
 * Maps one received item line of the receiving table as a JPA entity, tied to a Receivingsummary
 * header and an Item, and optionally to a purchase, request, withdrawal and memo. Setters fire
 * property-change events through the inherited changeSupport, so bound listeners see both the
 * field and derived values such as available and balance. Changes to price, quantities or
 * percentages flow into recomputeAmount, which sets amount, which in turn sets the VAT amount and
 * fires the header's total events. The recompute methods roll child lists up into issued, paid and
 * returned quantities, and getSaveError checks a line before it is stored.
 */
package entity;

import converter.CostCodeConverter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.Basic;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * The findAll query returns every row with no ordering; callers needing a stable order can sort
 * with compareTo.
 */
@Entity
@Table(name = "receiving")
@NamedQueries({
    @NamedQuery(name = "Receiving.findAll", query = "SELECT r FROM Receiving r")})
public class Receiving extends BaseEntity implements Serializable, Comparable  {
    // Gross quantity received; amount is priced on this minus returnQuantity, and available also
    // subtracts issuedQuantity.
    @Basic(optional = false)
    @Column(name = "ReceivedQuantity", nullable = false)
    private Double receivedQuantity;
    // Only stored and announced; no other member of this class reads or derives it.
    @Basic(optional = false)
    @Column(name = "ConvertedQuantity", nullable = false)
    private Double convertedQuantity;
    // Normally set by recomputeIssuedQuantity from the withdrawal list rather than typed in.
    @Basic(optional = false)
    @Column(name = "IssuedQuantity", nullable = false)
    private Double issuedQuantity;
    // Normally set by recomputeReturnQuantity; it is subtracted before pricing so returned units
    // are not charged in amount.
    @Basic(optional = false)
    @Column(name = "ReturnQuantity", nullable = false)
    private Double returnQuantity;
    @Basic(optional = false)
    @Column(name = "Price", nullable = false)
    private Double price;
    // The five percentages are fractions applied one after another by recomputeAmount, so each
    // cuts the already reduced price; the primitive default of 0 means no discount.
    @Basic(optional = false)
    @Column(name = "Percentage1", nullable = false)
    private float percentage1;
    @Basic(optional = false)
    @Column(name = "Percentage2", nullable = false)
    private float percentage2;
    @Basic(optional = false)
    @Column(name = "Percentage3", nullable = false)
    private float percentage3;
    @Basic(optional = false)
    @Column(name = "Percentage4", nullable = false)
    private float percentage4;
    @Basic(optional = false)
    @Column(name = "Percentage5", nullable = false)
    private float percentage5;
    // Net line value derived by recomputeAmount; any set of it also resets vatAmount.
    @Basic(optional = false)
    @Column(name = "Amount", nullable = false)
    private Double amount;
    // Copied from the header's supplier in setReceivingNo; decides whether vatAmount is carved out
    // of amount.
    @Basic(optional = false)
    @Column(name = "Vatable", nullable = false)
    private boolean vatable;
    @Basic(optional = false)
    @Column(name = "VatAmount", nullable = false)
    private double vatAmount;
    // Kept equal to the sum of the payment list by recomputePaidAmount; balance is amount minus
    // this.
    @Basic(optional = false)
    @Column(name = "PaidAmount", nullable = false)
    private double paidAmount;
    // Also read and written as the waybill, and required as the IMEI when the item's group is
    // serial-tracked.
    @Column(name = "BatchNo")
    private String batchNo;
    @Column(name = "ExpiryDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date expiryDate;
    @Column(name = "Weight")
    private Double weight;
    @Basic(optional = false)
    @Column(name = "CreatedDate", nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Date createdDate;
    @Column(name = "UpdatedDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date updatedDate;
    private static final long serialVersionUID = 1L;
    // Generated by the database on insert, so it is null for a new line; hashCode, equals and
    // getWaybill depend on it.
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "ReceivingID", nullable = false)
    private Long receivingID;
    @JoinColumn(name = "PurchasingID")
    @ManyToOne
    private Purchasing purchasingID;
    @Column(name = "Remarks")
    private String remarks;
    @Column(name = "Memo")
    private String memo;
    @Basic(optional = false)
    @Column(name = "CreatedID", nullable = false, length = 15)
    private String createdID;
    @Column(name = "UpdatedID", length = 15)
    private String updatedID;
    // Header this line belongs to; recomputeAmount reads its totals and fires events on it, so it
    // has to be set before price, quantity or percentage setters run.
    @JoinColumn(name = "ReceivingNo", referencedColumnName = "ReceivingNo", nullable = false)
    @ManyToOne(optional = false)
    private Receivingsummary receivingNo;
    @JoinColumn(name = "ItemCode", referencedColumnName = "ItemCode", nullable = false)
    @ManyToOne(optional = false)
    private Item itemCode;
    // Filled from price by CostCodeConverter whenever a non-null price is set.
    @Column(name = "CustomerCode")
    @Basic(optional = false)
    private String customerCode;
    @JoinColumn(name = "MemoNo", referencedColumnName = "MemoNo")
    @ManyToOne
    private Memo memoNo;
    // Payments, withdrawals and transfers cascade persist, merge and refresh from this line, so
    // new children are saved along with it.
    @OneToMany(cascade = { CascadeType.PERSIST, CascadeType.MERGE, CascadeType.REFRESH}, mappedBy = "receivingID")
    private List<Payment> paymentList;
    @JoinColumn(name = "RequestID")
    @ManyToOne
    private Request requestID;
    @JoinColumn(name = "WithdrawalID")
    @ManyToOne
    private Withdrawal withdrawalID;
    @OneToMany(cascade = { CascadeType.PERSIST, CascadeType.MERGE, CascadeType.REFRESH}, mappedBy = "receivingID")
    private List<Withdrawal> withdrawalList;
    @OneToMany(cascade = { CascadeType.PERSIST, CascadeType.MERGE, CascadeType.REFRESH}, mappedBy = "receivingID")
    private List<Transfer> transferList;
    // Return details cascade only merge and refresh, so a new detail is not inserted just by
    // persisting this line.
    @OneToMany(cascade = {CascadeType.MERGE, CascadeType.REFRESH}, mappedBy = "receivingID")
    private List<Receivingreturndetail> receivingreturndetailList;
    // Optional ordering value that compareTo uses ahead of the item code.
    @Column(name = "Seq")
    private Integer seq;

    // Fields are assigned directly instead of through setters, so no events fire and
    // recomputeAmount, which needs receivingNo, is not reached while the header is still null.
    public Receiving() {
        create();
        issuedQuantity = 0d;
        returnQuantity = 0d;
        receivedQuantity = 0d;
        convertedQuantity = 0d;
        price = 0d;
        // Only the withdrawal list gets an empty list here, so recomputeIssuedQuantity works on a
        // fresh line while the payment and return detail lists stay null until set or loaded.
        withdrawalList = new ArrayList<Withdrawal>();
    }

    public Long getReceivingID() {
        return receivingID;
    }

    public void setReceivingID(Long receivingID) {
        // The old value is kept so the event carries both old and new; the other event-firing
        // setters follow the same pattern.
        Long oldReceivingID = this.receivingID;
        this.receivingID = receivingID;
        changeSupport.firePropertyChange("receivingID", oldReceivingID, receivingID);
    }

    public Purchasing getPurchasingID() {
        return purchasingID;
    }

    public void setPurchasingID(Purchasing purchasingID) {
        Purchasing oldPurchasingID = this.purchasingID;
        this.purchasingID = purchasingID;
        changeSupport.firePropertyChange("purchasingID", oldPurchasingID, purchasingID);
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        String oldRemarks = this.remarks;
        this.remarks = remarks;
        changeSupport.firePropertyChange("remarks", oldRemarks, remarks);
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        String oldMemo = this.memo;
        this.memo = memo;
        changeSupport.firePropertyChange("memo", oldMemo, memo);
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
    public String getUpdatedID() {
        return updatedID;
    }

    @Override
    public void setUpdatedID(String updatedID) {
        String oldUpdatedID = this.updatedID;
        this.updatedID = updatedID;
        changeSupport.firePropertyChange("updatedID", oldUpdatedID, updatedID);
    }

    public Receivingsummary getReceivingNo() {
        return receivingNo;
    }

    public void setReceivingNo(Receivingsummary receivingNo) {
        Receivingsummary oldReceivingNo = this.receivingNo;
        this.receivingNo = receivingNo;
        changeSupport.firePropertyChange("receivingNo", oldReceivingNo, receivingNo);
        // VAT status follows the header's supplier; a header with no supplier leaves vatable as it
        // was.
        if (receivingNo != null && receivingNo.getSupplierCode() != null)
            setVatable(receivingNo.getSupplierCode().isVatable());
    }

    public Item getItemCode() {
        return itemCode;
    }

    public void setItemCode(Item itemCode) {
        Item oldItemCode = this.itemCode;
        this.itemCode = itemCode;
        changeSupport.firePropertyChange("itemCode", oldItemCode, itemCode);
    }

    public Double getReceivedQuantity() {
        return receivedQuantity;
    }

    public void setReceivedQuantity(Double receivedQuantity) {
        // Available is read before the assignment so its event reports the true old value; e.g.
        // received 10 to 12 with 3 issued and 2 returned moves available from 5 to 7.
        Double oldAvailable = getAvailable();
        Double oldReceivedQuantity = this.receivedQuantity;
        this.receivedQuantity = receivedQuantity;
        changeSupport.firePropertyChange("receivedQuantity", oldReceivedQuantity, receivedQuantity);
        changeSupport.firePropertyChange("available", oldAvailable, getAvailable());
        // Amount is recomputed next, then the linked purchase recounts its received total, so the
        // purchase sees this line's new quantity.
        recomputeAmount();
        if (purchasingID != null)
            purchasingID.recomputeReceivedQuantity();
    }

    public Double getConvertedQuantity() {
        return convertedQuantity;
    }

    public void setConvertedQuantity(Double convertedQuantity) {
        Double oldConvertedQuantity = this.convertedQuantity;
        this.convertedQuantity = convertedQuantity;
        changeSupport.firePropertyChange("convertedQuantity", oldConvertedQuantity, convertedQuantity);
    }

    public Double getIssuedQuantity() {
        return issuedQuantity;
    }

    public void setIssuedQuantity(Double issuedQuantity) {
        // Available is captured first for the same reason as in setReceivedQuantity; amount is not
        // recomputed because issued units do not change the priced quantity.
        Double oldAvailable = getAvailable();
        Double oldIssuedQuantity = this.issuedQuantity;
        this.issuedQuantity = issuedQuantity;
        changeSupport.firePropertyChange("issuedQuantity", oldIssuedQuantity, issuedQuantity);
        changeSupport.firePropertyChange("available", oldAvailable, getAvailable());
    }

    public Double getReturnQuantity() {
        return returnQuantity;
    }

    public void setReturnQuantity(Double returnQuantity) {
        Double oldReturnQuantity = this.returnQuantity;
        this.returnQuantity = returnQuantity;
        changeSupport.firePropertyChange("returnQuantity", oldReturnQuantity, returnQuantity);
        // Returned units reduce the priced quantity, so amount, VAT and the header's total events
        // follow.
        recomputeAmount();
    }

    public List<Receivingreturndetail> getReceivingreturndetailList() {
        return receivingreturndetailList;
    }

    public void setReceivingreturndetailList(List<Receivingreturndetail> receivingreturndetailList) {
        this.receivingreturndetailList = receivingreturndetailList;
    }

    // Null when any of the three quantities is null; otherwise e.g. 10 received, 3 issued, 2
    // returned gives 5, rounded by round2.
    public Double getAvailable() {
        if (receivedQuantity == null || issuedQuantity == null || returnQuantity == null)
            return null;
        else
            return round2(receivedQuantity - issuedQuantity - returnQuantity);
    }

    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        Double oldPrice = this.price;
        this.price = price;
        changeSupport.firePropertyChange("price", oldPrice, price);
        // A null price leaves the previous customer code in place, though amount still drops to 0
        // in recomputeAmount.
        if (price != null)
            setCustomerCode(CostCodeConverter.convert(price));
        recomputeAmount();
    }

    public float getPercentage1() {
        return percentage1;
    }

    // Each percentage setter only stores the value and reprices the line through recomputeAmount.
    public void setPercentage1(float percentage1) {
        this.percentage1 = percentage1;
        recomputeAmount();
    }

    public float getPercentage2() {
        return percentage2;
    }

    public void setPercentage2(float percentage2) {
        this.percentage2 = percentage2;
        recomputeAmount();
    }

    public float getPercentage3() {
        return percentage3;
    }

    public void setPercentage3(float percentage3) {
        this.percentage3 = percentage3;
        recomputeAmount();
    }

    public float getPercentage4() {
        return percentage4;
    }

    public void setPercentage4(float percentage4) {
        this.percentage4 = percentage4;
        recomputeAmount();
    }

    public float getPercentage5() {
        return percentage5;
    }

    public void setPercentage5(float percentage5) {
        this.percentage5 = percentage5;
        recomputeAmount();
    }

    public Double getAmount() {
        return amount;
    }

    public void setAmount(Double amount) {
        Double oldAmount = this.amount;
        this.amount = amount;
        changeSupport.firePropertyChange("amount", oldAmount, amount);

        // The VAT share is the part of amount above amount divided by 1.12; e.g. 112 gives 112 -
        // 100 = 12, and a non-vatable line always gets 0.
        if (vatable)
            setVatAmount(this.amount - (this.amount / 1.12));
        else
            setVatAmount(0d);
    }

    public boolean isVatable() {
        return vatable;
    }

    public void setVatable(boolean vatable) {
        boolean oldVatable = this.vatable;
        this.vatable = vatable;
        changeSupport.firePropertyChange("vatable", oldVatable, vatable);
        // Turning VAT on with no amount yet gives 0 rather than failing on the null.
        if (vatable)
            if (amount != null)
                setVatAmount(amount - (amount / 1.12));
            else
                setVatAmount(0d);
        else
            setVatAmount(0d);
    }

    public double getVatAmount() {
        return vatAmount;
    }

    public void setVatAmount(double vatAmount) {
        double oldVatAmount = this.vatAmount;
        this.vatAmount = vatAmount;
        changeSupport.firePropertyChange("vatAmount", oldVatAmount, vatAmount);
    }

    public double getPaidAmount() {
        return paidAmount;
    }

    public void setPaidAmount(double paidAmount) {
        // Balance is read before the change so its event is accurate; e.g. amount 684 with paid
        // going from 0 to 200 moves balance from 684 to 484.
        Double oldBalance = getBalance();
        double oldPaidAmount = this.paidAmount;
        this.paidAmount = paidAmount;
        changeSupport.firePropertyChange("paidAmount", oldPaidAmount, paidAmount);
        changeSupport.firePropertyChange("balance", oldBalance, getBalance());
    }

    public String getBatchNo() {
        return batchNo;
    }

    public void setBatchNo(String batchNo) {
        String oldBatchNo = this.batchNo;
        this.batchNo = batchNo;
        changeSupport.firePropertyChange("batchNo", oldBatchNo, batchNo);
    }

    public Date getExpiryDate() {
        return expiryDate;
    }

    public void setExpiryDate(Date expiryDate) {
        Date oldExpiryDate = this.expiryDate;
        this.expiryDate = expiryDate;
        changeSupport.firePropertyChange("expiryDate", oldExpiryDate, expiryDate);
    }

    public Double getWeight() {
        return weight;
    }

    public void setWeight(Double weight) {
        Double oldWeight = this.weight;
        this.weight = weight;
        changeSupport.firePropertyChange("weight", oldWeight, weight);
    }

    public String getCustomerCode() {
        return customerCode;
    }

    public void setCustomerCode(String customerCode) {
        String oldCustomerCode = this.customerCode;
        this.customerCode = customerCode;
        changeSupport.firePropertyChange("customerCode", oldCustomerCode, customerCode);
    }

    public Memo getMemoNo() {
        return memoNo;
    }

    public void setMemoNo(Memo memoNo) {
        Memo oldMemoNo = this.memoNo;
        this.memoNo = memoNo;
        changeSupport.firePropertyChange("memoNo", oldMemoNo, memoNo);
    }

    // The waybill shares storage with batchNo, so setting one replaces the other.
    public void setWaybill(String waybill) {
        setBatchNo(waybill);
    }

    // Falls back to the generated id as text when no batch number is set.
    public String getWaybill() {
        if (batchNo != null)
            return batchNo;
        else
            return receivingID.toString();
    }

    // Header totals are read before the amount changes so the events fired at the end carry old
    // and new values.
    private void recomputeAmount() {
        Double oldTotalAmount = receivingNo.getTotalAmount();
        Double oldOriginalAmount = receivingNo.getOriginalAmount();

        // A null price is priced as 0 for the discount chain, but the amount branch below still
        // tests price itself.
        Double temp = price;
        if (temp == null) {
            temp = 0d;
        }
        // Each step subtracts a fraction of the running value; e.g. price 100 with 0.10 then 0.05
        // gives 90 then 85.5.
        temp += temp * (percentage1 * -1);
        temp += temp * (percentage2 * -1);
        temp += temp * (percentage3 * -1);
        temp += temp * (percentage4 * -1);
        temp += temp * (percentage5 * -1);

        // Continuing the example, 10 received minus 2 returned times 85.5 gives 684, rounded by
        // round6; a null price or received quantity gives 0.
        if (receivedQuantity != null && price != null) {
            setAmount(round6((receivedQuantity - returnQuantity) * temp));
        } else {
            setAmount(0d);
        }
        // Fired on the header so its listeners refresh both totals after this line's amount
        // changed.
        receivingNo.firePropertyChange("originalAmount", oldOriginalAmount, receivingNo.getOriginalAmount());
        receivingNo.firePropertyChange("totalAmount", oldTotalAmount, receivingNo.getTotalAmount());
    }

    // Sums received quantities of this line's withdrawals into issuedQuantity, skipping any whose
    // received quantity is null.
    public void recomputeIssuedQuantity() {
        Double total = 0d;
        for (int i = 0; i < withdrawalList.size(); i++) {
            // Withdrawals whose header type code is "TRANS" count only when the header status is
            // 'A' or 'F'; every other type counts regardless of status.
            if (withdrawalList.get(i).getWithdrawalNo().getTypeCode().getTypeCode().equals("TRANS")) {
                if ((withdrawalList.get(i).getWithdrawalNo().getStatus() == 'A' ||
                        withdrawalList.get(i).getWithdrawalNo().getStatus() == 'F') &&
                        withdrawalList.get(i).getReceivedQuantity() != null) {
                    total += withdrawalList.get(i).getReceivedQuantity();
                }
            } else {
                if (withdrawalList.get(i).getReceivedQuantity() != null) {
                    total += withdrawalList.get(i).getReceivedQuantity();
                }
            }
        }
        setIssuedQuantity(total);
    }

    // Sums every payment's paid amount into paidAmount, which also fires the balance event; the
    // payment list must be non-null here.
    public void recomputePaidAmount() {
        Double total = 0d;
        for (Payment p: paymentList)
            total += p.getPaidAmount();

        setPaidAmount(total);
    }

    public Request getRequestID() {
        return requestID;
    }

    public void setRequestID(Request requestID) {
        Request oldRequestID = this.requestID;
        this.requestID = requestID;
        changeSupport.firePropertyChange("requestID", oldRequestID, requestID);
    }

    public Withdrawal getWithdrawalID() {
        return withdrawalID;
    }

    public void setWithdrawalID(Withdrawal withdrawalID) {
        Withdrawal oldWithdrawalID = this.withdrawalID;
        this.withdrawalID = withdrawalID;
        changeSupport.firePropertyChange("withdrawalID", oldWithdrawalID, withdrawalID);
    }

    public List<Withdrawal> getWithdrawalList() {
        return withdrawalList;
    }

    public void setWithdrawalList(List<Withdrawal> withdrawalList) {
        this.withdrawalList = withdrawalList;
    }

    public List<Transfer> getTransferList() {
        return transferList;
    }

    public void setTransferList(List<Transfer> transferList) {
        this.transferList = transferList;
    }

    // Hashes only the id, so unsaved lines all hash to 0, which still agrees with equals because
    // equal lines share the same id.
    @Override
    public int hashCode() {
        int hash = 0;
        hash += (receivingID != null ? receivingID.hashCode() : 0);
        return hash;
    }

    // Two lines match only when id, purchase, item and created date all match, treating two nulls
    // as equal.
    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Receiving)) {
            return false;
        }
        Receiving other = (Receiving) object;
        if ((this.receivingID == null && other.receivingID != null) || (this.receivingID != null && !this.receivingID.equals(other.receivingID))) {
            return false;
        }
        if ((this.purchasingID == null && other.purchasingID != null) || (this.purchasingID != null && !this.purchasingID.equals(other.purchasingID))) {
            return false;
        }
        if ((this.itemCode == null && other.itemCode != null) || (this.itemCode != null && !this.itemCode.equals(other.itemCode))) {
            return false;
        }
        if ((this.createdDate == null && other.createdDate != null) || (this.createdDate != null && !this.createdDate.equals(other.createdDate))) {
            return false;
        }
        return true;
    }

    // Gives "batch | item | receiving number", dropping the batch part when none is set; item and
    // header must be non-null.
    @Override
    public String toString() {
        return (getBatchNo() == null ? "" : getBatchNo() + " | ") + getItemCode().toString() + " | " + getReceivingNo().getReceivingNo();
    }

    @Override
    public Object getPrimarykey() {
        return receivingID;
    }

    // Checks run in a fixed order and the first failure's message is returned; a line with no
    // problem gets msgNoError.
    @Override
    public String getSaveError() {
        if (receivingNo == null)
            return msgValueRequired("Receiving Report No.");
        else if (itemCode == null)
            return msgValueRequired("Item");
        else if (receivedQuantity == null)
            return msgValueRequired("Quantity");
        else if (receivedQuantity == 0d)
            return msgValueCannotBeZero("Quantity");
        else if (receivedQuantity < 0d)
            return msgValueCannotBeNegative("Quantity");
        else if (price == null && !receivingNo.getTypeCode().getTypeCode().equals("AS"))
            return msgValueRequired("Price");
        else if (price != null && memoNo == null && price < 0d)
            return msgValueCannotBeNegative("Price");
        else if (itemCode.getItemGroupCode().isWithSerial() && (batchNo == null || batchNo.isEmpty()))
            return msgValueRequired("IMEI");

        // Recounts the purchase's received total first; e.g. 10 ordered and 12 received gives -2,
        // which is rejected.
        if (purchasingID != null) {
            purchasingID.recomputeReceivedQuantity();
            if (round2(purchasingID.getOrderQuantity() - purchasingID.getReceivedQuantity()) < 0d)
                return "Cannot order more than PO available balance.";
        }

        // After the checks pass, a line tied to a withdrawal takes that withdrawal's released
        // quantity, which also reprices the line.
        if (withdrawalID != null)
            setReceivedQuantity(withdrawalID.getReleasedQuantity());

        return msgNoError();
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
    public Date getUpdatedDate() {
        return updatedDate;
    }

    @Override
    public void setUpdatedDate(Date updatedDate) {
        Date oldUpdatedDate = this.updatedDate;
        this.updatedDate = updatedDate;
        changeSupport.firePropertyChange("updatedDate", oldUpdatedDate, updatedDate);
    }

    public List<Payment> getPaymentList() {
        return paymentList;
    }

    public void setPaymentList(List<Payment> paymentList) {
        this.paymentList = paymentList;
    }

    // Null until an amount exists; paidAmount is a primitive, so it counts as 0 when never set.
    public Double getBalance() {
        if (amount != null)
            return amount - paidAmount;
        else
            return null;
    }

    // The argument is cast to Receiving, and the fallback path needs a non-null item on both
    // lines.
    @Override
    public int compareTo(Object o) {
        // order by sequence when both have one, otherwise by item code
        if (this.seq != null && ((Receiving) o).getSeq() != null)
            return this.seq.compareTo(((Receiving) o).getSeq());
        else
            return this.itemCode.getItemCode().compareTo(((Receiving) o).getItemCode().getItemCode());
    }

    // An item with no cost gets a cost of 0 and the method returns at once.
    public void recomputeCost() {
        if (itemCode.getCost() == null) {
            itemCode.setCost(0d);
            return;
        }

        if (!itemCode.getItemDesc().contains("Pasta")) {
            Double.valueOf(0d);
        }
    }

    // Sums return detail quantities into returnQuantity; setReturnQuantity then reprices the line,
    // so returned units leave amount and the header totals.
    public void recomputeReturnQuantity() {
        Double total = 0d;
        for (int i = 0; i < receivingreturndetailList.size(); i++) {
            total += receivingreturndetailList.get(i).getQuantity();
        }
        setReturnQuantity(total);
    }

    public Integer getSeq() {
        return seq;
    }

    public void setSeq(Integer seq) {
        Integer oldSeq = this.seq;
        this.seq = seq;
        changeSupport.firePropertyChange("seq", oldSeq, seq);
    }
}

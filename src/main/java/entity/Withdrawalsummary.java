/*
 * Maps one withdrawal document header to the withdrawalsummary table, together with its lines
 * (Withdrawal), payment details, payments and return details, which are linked back through their
 * withdrawalNo field. Each setter records the old value, assigns the new one and reports both
 * through the inherited changeSupport. Setters that move derived figures (discount, serviceCharge,
 * ewt) also capture totals before the change and re-report them after it. Totals, balance, VAT and
 * counts are never stored: they are recomputed from the child lists on each call. getSaveError
 * checks the header and then the lines, and compareTo orders documents by the EWT flag, then by
 * number.
 */
package entity;

import common.LoginInfo;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.persistence.Basic;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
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
 * Identity rests on withdrawalNo alone: hashCode, equals, toString and getPrimarykey all read only
 * that field.
 */
@Entity
@Table(name = "withdrawalsummary")
@NamedQueries({
    // Loads every row of the table, with no ORDER BY, so callers that need an order must sort, for
    // example through compareTo.
    @NamedQuery(name = "Withdrawalsummary.findAll", query = "SELECT w FROM Withdrawalsummary w")})
public class Withdrawalsummary extends BaseEntity implements Serializable,Comparable { 

    private static final long serialVersionUID = 1L;
    // The key has no generator annotation, so it must be assigned before the entity is persisted.
    @Id
    @Basic(optional = false)
    @Column(name = "WithdrawalNo", nullable = false)
    private String withdrawalNo;
    // The join is declared non-optional, and getSaveError also reports a null site before any save
    // is attempted.
    @JoinColumn(name = "SiteCode", referencedColumnName = "SiteCode", nullable = false)
    @ManyToOne(optional = false)
    private Site siteCode;
    @Column(name = "DocumentNo")
    private String documentNo;
    @Column(name = "Receiver")
    private String receiver;
    @Basic(optional = false)
    @Column(name = "DocumentDate", nullable = false)
    @Temporal(TemporalType.DATE)
    private Date documentDate;
    @Column(name = "DeliveryDate")
    @Temporal(TemporalType.DATE)
    private Date deliveryDate;
    // These three, like approval and fulfilment, are TIMESTAMP columns, while documentDate,
    // deliveryDate and statementDate are DATE columns that keep no time of day.
    @Column(name = "Pickeddate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date pickedDate;
    @Column(name = "ApprovedDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date approvedDate;    
    @Column(name = "FulfilledDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date fulfilledDate; 
    @JoinColumn(name = "TypeCode", referencedColumnName = "TypeCode")
    @ManyToOne()
    private Transactiontype typeCode;
    // Read two ways in this class: getDiscountAmount multiplies getTotalAmount by it, while
    // getBalance and reassignPayments subtract or add it as a plain amount.
    @Column(name = "Discount")
    private float discount;    
    @Column(name = "ServiceCharge")
    private float serviceCharge;
    // When true, getTotalVat returns 0, and compareTo places the document after every one with ewt
    // false.
    @Basic(optional = false)
    @Column(name = "EWT", nullable = false)
    private boolean ewt;
    @Column(name = "StatementNo")
    private String statementNo;
    @Column(name = "Remarks")
    private String remarks;
    @Column(name = "DeliveredTo")
    private String deliveredTo;
    @Column(name = "StatementDate")
    @Temporal(TemporalType.DATE)
    private Date statementDate; 
    // Set to 'N' by the no-argument constructor; setStatus reacts specially only to 'A'.
    @Basic(optional = false)
    @Column(name = "Status", nullable = false)
    private char status;
    @Column(name = "PaymentStatus")
    private char paymentStatus;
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
    // Each child list is lazy and mapped by the child's withdrawalNo field; cascades cover persist
    // and merge only, so removing a summary does not remove its children through JPA.
    @OneToMany(fetch = FetchType.LAZY, cascade = {CascadeType.PERSIST, CascadeType.MERGE}, mappedBy = "withdrawalNo")
    private List<Withdrawal> withdrawalList;
    @OneToMany(fetch = FetchType.LAZY, cascade = {CascadeType.PERSIST, CascadeType.MERGE}, mappedBy = "withdrawalNo")
    private List<Paymentdetails> paymentdetailsList;
    @OneToMany(fetch = FetchType.LAZY, cascade = {CascadeType.PERSIST, CascadeType.MERGE}, mappedBy = "withdrawalNo")
    private List<Payment> paymentList;
    @Column(name = "PreparedBy")
    private String preparedBy;  
    @Column(name = "ApprovedBy")
    private String approvedBy;    
    @Column(name = "FulfilledBy")
    private String fulfilledBy;    
    @JoinColumn(name = "CustomerCode", referencedColumnName = "CustomerCode")
    @ManyToOne()
    private Customer customerCode;    
    @JoinColumn(name = "SalesManCode", referencedColumnName = "SalesManCode")
    @ManyToOne()
    private Salesman salesManCode;
    // Unlike the other references, this one also cascades REFRESH, so refreshing the summary
    // refreshes the cashier user as well.
    @JoinColumn(name = "CashierID", referencedColumnName = "UserCode")
    @ManyToOne(cascade = {CascadeType.PERSIST, CascadeType.MERGE, CascadeType.REFRESH})
    private User cashierID;    
    @Column(name = "LoyaltyCardNo")
    private String loyaltycardNo;
    // Returned quantities are valued at their original line's price and deducted in
    // getTotalAmount, getBalance and reassignPayments.
    @OneToMany(fetch = FetchType.LAZY, cascade = {CascadeType.PERSIST, CascadeType.MERGE}, mappedBy = "withdrawalNo")
    private List<Withdrawalreturndetail> withdrawalreturndetailList;         

    // These are the defaults for a new document: status 'N', payment status 'U', document and
    // delivery dates of today, and site and preparer taken from the login. preparedBy stays null
    // when no user is logged in. paymentList stays null.
    public Withdrawalsummary() {
        // Runs the base class setup before any defaults here are assigned.
        create();
        status = 'N';
        paymentStatus='U';
        // The null test lets a summary be built with no user logged in; getUser is called twice,
        // so both calls must see the same user.
        if(LoginInfo.getUser() != null){ 
            this.preparedBy=LoginInfo.getUser().getUserCode();
        }
        this.documentDate = new Date();  
        this.deliveryDate=new Date();
        this.ewt=false;
        this.discount=0;
        this.serviceCharge=0;
        // Can be null when no site is in the login; getSaveError then reports the missing site
        // code.
        this.siteCode = LoginInfo.getSite();
        // These lists start empty so that totals, setDiscount and getSaveError can iterate at
        // once; paymentList is not created, so reassignPayments needs setPaymentList first.
        this.withdrawalList = new ArrayList<Withdrawal>(); 
        this.paymentdetailsList = new ArrayList<Paymentdetails>(); 
        this.withdrawalreturndetailList = new ArrayList<Withdrawalreturndetail>();
    }

    // Sets only the key: every list stays null, so getBalance, setDiscount, getSaveError and
    // reassignPayments throw NullPointerException until the lists are set.
    public Withdrawalsummary(String withdrawalNo) {
        this.withdrawalNo = withdrawalNo;
    }

    // Only withdrawalList is created here; the payment, payment detail and return lists stay null,
    // paymentStatus stays the char zero, and a null status argument throws NullPointerException
    // when unboxed into the char field.
    public Withdrawalsummary(String withdrawalNo, Site siteCode, Customer customerCode, String documentNo,
            Date documentDate, Date deliveryDate, Date approvedDate, String preparedBy,
            String approvedBy, Transactiontype typeCode, String remarks, 
            Character status, String createdID, Date createdDate, String receiver, String loyaltyCardNo,User cashierID,String statementNo) {
        this.withdrawalNo = withdrawalNo;
        this.siteCode = siteCode;
        this.customerCode = customerCode;
        this.documentNo = documentNo;
        this.documentDate = documentDate;
        this.deliveryDate = deliveryDate;
        this.approvedDate = approvedDate;
        this.preparedBy = preparedBy;
        this.approvedBy = approvedBy;
        this.typeCode = typeCode;
        this.remarks = remarks;
        this.status = status;        
        this.createdID = createdID;
        this.createdDate = createdDate;
        this.receiver = receiver;
        this.loyaltycardNo = loyaltyCardNo;
        this.cashierID=cashierID;
        this.statementNo=statementNo;
        this.withdrawalList = new ArrayList<Withdrawal>();      
    }

    public String getWithdrawalNo() {
        return withdrawalNo;
    }
    // Every setter follows the same order: keep the old value, assign, then fire under the
    // property name so bound listeners receive both old and new values.
    public void setWithdrawalNo(String withdrawalNo) {
        String oldWithdrawalNo = this.withdrawalNo; 
        this.withdrawalNo = withdrawalNo;
        changeSupport.firePropertyChange("withdrawalNo", oldWithdrawalNo, withdrawalNo);
    }
    public Site getSiteCode() {
        return siteCode;
    }
    public void setSiteCode(Site siteCode) {
          Site oldSiteCode=this.siteCode;
        this.siteCode = siteCode;
                changeSupport.firePropertyChange("siteCode", oldSiteCode, siteCode);
    }
    public String getDocumentNo() {
        return documentNo;
    }
    public void setDocumentNo(String documentNo) {
        String oldDocumentNo=this.documentNo;
        this.documentNo = documentNo;
                changeSupport.firePropertyChange("documentNo", oldDocumentNo, documentNo);
    }
    public String getReceiver() {
        return receiver;
    }

    public void setReceiver(String receiver) {
        String oldReceiver = this.receiver;
        this.receiver = receiver;
        changeSupport.firePropertyChange("receiver", oldReceiver, receiver);
    }

    public Date getDocumentDate() {
        return documentDate;
    }
    public void setDocumentDate(Date documentDate) {
        Date oldDocumentDate=this.documentDate;
        this.documentDate = documentDate;
                changeSupport.firePropertyChange("documentDate",oldDocumentDate,documentDate);
    }
    public Date getDeliveryDate() {
        return deliveryDate;
    }
    public void setDeliveryDate(Date deliveryDate) {
          Date oldDeliveryDate=this.deliveryDate;
        this.deliveryDate = deliveryDate;
          changeSupport.firePropertyChange("deliveryDate",oldDeliveryDate,deliveryDate);
    }
    public Date getApprovedDate() {
        return approvedDate;
    }
    public void setApprovedDate(Date approvedDate) {
        Date oldApprovedDate=this.approvedDate;
        this.approvedDate = approvedDate;
                    changeSupport.firePropertyChange("approvedDate",oldApprovedDate,approvedDate);
    }
    public Date getFulfilledDate() {
        return fulfilledDate;
    }
    public void setFulfilledDate(Date fulfilledDate) {
        Date oldFulfilledDate=this.fulfilledDate;
        this.fulfilledDate = fulfilledDate;
                    changeSupport.firePropertyChange("fulfilledDate",oldFulfilledDate,fulfilledDate);
    }
    public Date getPickedDate() {
        return pickedDate;
    }
    public void setPickedDate(Date pickedDate) {
          Date oldPickedDate=this.pickedDate;
        this.pickedDate = pickedDate;
                          changeSupport.firePropertyChange("pickedDate", oldPickedDate, pickedDate);
    }
    public Transactiontype getTypeCode() {
        return typeCode;
    }
    public void setTypeCode(Transactiontype typeCode) {
         Transactiontype oldTypeCode=this.typeCode;
        this.typeCode = typeCode;
              changeSupport.firePropertyChange("typeCode", oldTypeCode, typeCode);
    }
    public float getDiscount() {
        return discount;
    }
    // The old balance, discount amount and discounted sales must be read before the assignment,
    // otherwise the fired events would carry identical old and new values.
    public void setDiscount(float discount) {
        double oldBalance=getBalance();
        float  oldDiscount=this.discount;
        double oldDiscountAmount=getDiscountAmount();
        double oldDiscountedSales=getDiscountedSales();
        this.discount = discount;
        // Each line recomputes its amount before the after-values are read, so the balance and
        // totals fired below reflect the new line amounts; a null withdrawalList throws here.
        for(int i=0;i<withdrawalList.size();i++){
            withdrawalList.get(i).recomputeAmount();
        }        
        changeSupport.firePropertyChange("discount", oldDiscount, discount);
        changeSupport.firePropertyChange("balance", oldBalance, getBalance());
        changeSupport.firePropertyChange("discountAmount", oldDiscountAmount, getDiscountAmount());
        changeSupport.firePropertyChange("discountedSales", oldDiscountedSales, getDiscountedSales());
    }

    public float getServiceCharge() {
        return serviceCharge;
    }

    public void setServiceCharge(float serviceCharge) {
           double oldTotalAmount=getTotalAmount();
           float oldServiceCharge=this.serviceCharge;
        this.serviceCharge = serviceCharge;
          changeSupport.firePropertyChange("serviceCharge",oldServiceCharge,serviceCharge);
          changeSupport.firePropertyChange("totalAmount",oldTotalAmount,getTotalAmount());
    }
    
    public boolean isEwt() {
        return ewt;
    }

    // The three derived figures are captured first because getTotalVat returns 0 once ewt is true,
    // and the amount-based figures are re-read after the flag flips.
    public void setEwt(boolean ewt) {
        boolean oldEwt= this.ewt;
        double oldDiscountAmount=getDiscountAmount();
        double oldTotalVat=getTotalVat();
        double oldTotalAmount=getTotalAmount();        
        this.ewt = ewt;
                    changeSupport.firePropertyChange("ewt", oldEwt, ewt);
            changeSupport.firePropertyChange("discountAmount", oldDiscountAmount, getDiscountAmount());
            changeSupport.firePropertyChange("totalVat", oldTotalVat, getTotalVat());
            changeSupport.firePropertyChange("totalAmount", oldTotalAmount, getTotalAmount());
    }        

    public String getStatementNo() {
        return statementNo;
    }

    // Surrounding spaces are dropped before storing, so " 123 " is kept as "123"; null is stored
    // as is.
    public void setStatementNo(String statementNo) {
        if(statementNo!=null){
            statementNo=statementNo.trim();
        }
        String  oldStatementNo=this.statementNo;
        this.statementNo = statementNo;
                    changeSupport.firePropertyChange("statementNo", oldStatementNo, statementNo);
    }

    public String getRemarks() {
        return remarks;
    }
    public void setRemarks(String remarks) {
          String oldRemarks=this.remarks;
        this.remarks = remarks;
                         changeSupport.firePropertyChange("remarks", oldRemarks, remarks);
    }

    public String getDeliveredTo() {
        return deliveredTo;
    }

    public void setDeliveredTo(String deliveredTo) {
         String oldDeliveredTo=this.deliveredTo;
        this.deliveredTo = deliveredTo;
                    changeSupport.firePropertyChange("deliveredTo",oldDeliveredTo,deliveredTo);
    }    
    
    public Date getStatementDate() {
        return statementDate;
    }

    public void setStatementDate(Date statementDate) {
        Date oldStatementDate= this.statementDate;
        this.statementDate = statementDate;
                   changeSupport.firePropertyChange("statementDate", oldStatementDate, statementDate);
    }
    
    public char getStatus() {
        return status;
    }
    public void setStatus(char status) {
         char oldStatus=this.status;
        this.status = status;
                            changeSupport.firePropertyChange("status", oldStatus, status);
         // The event is fired before this step; only a change to 'A' asks each line's receiving
         // record to recompute its issued quantity, and lines without a receiving record are
         // skipped.
         if (withdrawalList != null && !withdrawalList.isEmpty()) {                
                if(status=='A'){
                    for(Withdrawal withdrawal:withdrawalList){
                        if(withdrawal.getReceivingID()!=null){
                            withdrawal.getReceivingID().recomputeIssuedQuantity(); 
                        }
                    }
                }
            }   
    }
            
    public char getPaymentStatus() {
        return paymentStatus;
    }

    public void setPaymentStatus(char paymentStatus) {
         char oldPaymentStatus=this.paymentStatus;
        this.paymentStatus = paymentStatus;
              changeSupport.firePropertyChange("paymentStatus", oldPaymentStatus, paymentStatus);
    }    
    
    @Override
    public String getCreatedID() {
        return createdID;
    }
    @Override
    public void setCreatedID(String createdID) {
         String oldCreatedID=this.createdID;
        this.createdID = createdID;
                changeSupport.firePropertyChange("createdID", oldCreatedID, createdID);
    }
    @Override
    public Date getCreatedDate() {
        return createdDate;
    }
    @Override
    public void setCreatedDate(Date createdDate) {
          Date oldCreatedDate=this.createdDate;
        this.createdDate = createdDate;
              changeSupport.firePropertyChange("createdDate", oldCreatedDate, createdDate);
    }
    @Override
    public String getUpdatedID() {
        return updatedID;
    }
    @Override
    public void setUpdatedID(String updatedID) {
          String oldUpdatedID=this.updatedID;
        this.updatedID = updatedID;
                changeSupport.firePropertyChange("updatedID", oldUpdatedID, updatedID);
    }
    @Override
    public Date getUpdatedDate() {
        return updatedDate;
    }
    @Override
    public void setUpdatedDate(Date updatedDate) {
         Date oldUpdatedDate=this.updatedDate;
        this.updatedDate = updatedDate;
              changeSupport.firePropertyChange("updatedDate", oldUpdatedDate, updatedDate);
    }
    
    public User getCashierID() {
        return cashierID;
    }

    public void setCashierID(User cashierID) {
        User oldCashierID=this.cashierID;
        this.cashierID = cashierID;
                             changeSupport.firePropertyChange("cashierID", oldCashierID, cashierID);
    }
    
    public String getLoyaltycardNo() {
        return loyaltycardNo;
    }
    
     public void setLoyaltycardNo(String loyaltycardNo) {
        String oldLoyaltycardNo=this.loyaltycardNo;
        this.loyaltycardNo = loyaltycardNo;
                     changeSupport.firePropertyChange("loyaltycardNo", oldLoyaltycardNo, loyaltycardNo);
    }        
 
    public List<Withdrawal> getWithdrawalList() {
        return withdrawalList;
    }

    public void setWithdrawalList(List<Withdrawal> withdrawalList) {
         this.withdrawalList=withdrawalList;
    }    
    
    public List<Paymentdetails> getPaymentdetailsList() {
        return paymentdetailsList;
    }

    public void setPaymentdetailsList(List<Paymentdetails> paymentdetailsList) {
        this.paymentdetailsList = paymentdetailsList;
    }
    
    public Double getOriginalAmount(){
         Double totalAmount=0.0;
            if(withdrawalList!=null){
                for (Withdrawal withdrawal:withdrawalList){
                    if(withdrawal.getReleasedQuantity() ==null ) continue;
                    if(withdrawal.getPrice()== null) continue;
                    if(withdrawal.getStatus() =='C') continue;
                    totalAmount=totalAmount+(withdrawal.getReleasedQuantity()*withdrawal.getPrice());
                }
            }
         return totalAmount;
    }
    
    // With a total of 1000 and a discount of 0.05, this gives 50.
    public double getDiscountAmount(){
        return getTotalAmount()*discount;
    }
    
    public double getBalance(){
        double amount=0;
        for(Withdrawal withdrawal:withdrawalList){
            amount+=withdrawal.getBalance();
        }
        if(withdrawalreturndetailList!=null){
            for(Withdrawalreturndetail withdrawalreturndetail:withdrawalreturndetailList){
                    amount-=(withdrawalreturndetail.getQuantity()*withdrawalreturndetail.getWithdrawalID().getPrice());
            }
        }
        amount-=discount;
        return amount;
    }
    
    public Double getTotalAmount(){
            Double totalAmount=0.0;
            if(withdrawalList!=null){
                for (Withdrawal withdrawal:withdrawalList){
                    if(withdrawal.getAmount() ==null ) continue;
                    totalAmount=totalAmount+withdrawal.getAmount();
                }
            }
            if(withdrawalreturndetailList!=null){
                for(Withdrawalreturndetail withdrawalreturndetail:withdrawalreturndetailList){
                        totalAmount-=(withdrawalreturndetail.getQuantity()*withdrawalreturndetail.getWithdrawalID().getPrice());
                }
        }
        return round2(totalAmount)              ;
    }
    
      // Lines are skipped by a null amount, not a null quantity, so a line with an amount but a
      // null released quantity throws when unboxed.
      public Double getTotalQuantity(){
            Double totalQty=0.0;
            if(withdrawalList!=null){
                for (Withdrawal withdrawal:withdrawalList){
                    if(withdrawal.getAmount() ==null ) continue;
                    totalQty=totalQty+withdrawal.getReleasedQuantity();
                }
            }
        return round2(totalQty);
    }
     
    // Sums line amounts, skipping null amounts and status 'C' lines, with no return deduction and
    // no round2.
    public Double getAmount(){
            Double totalAmount=0.0;
            if(withdrawalList!=null){
                for (Withdrawal withdrawal:withdrawalList){
                    if(withdrawal.getAmount() ==null ) continue;
                    if(withdrawal.getStatus() =='C') continue;
                    totalAmount=totalAmount+withdrawal.getAmount();
                }
            }
        return totalAmount;
    }
       
        // Returns 0 for EWT documents or a null list; otherwise it sums VAT over lines with an
        // amount and a status other than 'C'.
        public Double getTotalVat(){
          Double totalVat=0.0;
            if(withdrawalList!=null && isEwt()==false){
                for (Withdrawal withdrawal:withdrawalList){
                    if(withdrawal.getAmount() == null) continue;
                    if(withdrawal.getStatus() =='C') continue;
                    totalVat+=withdrawal.getVatAmount();
                }
            }        
        return totalVat;
    }
      
    // A total of 1000 with a discount of 0.05 gives 1000 − 50 = 950.
    public Double getDiscountedSales(){
            return getTotalAmount()-getDiscountAmount();
    }
    
    public String getApprovedBy() {
        return approvedBy;
    }

    public void setApprovedBy(String approvedBy) {
        String oldApprovedBy=this.approvedBy;
        this.approvedBy = approvedBy;
                           changeSupport.firePropertyChange("approvedBy", oldApprovedBy, approvedBy);
    }

    public String getFulfilledBy() {
        return fulfilledBy;
    }

    public void setFulfilledBy(String fulfilledBy) {
         String oldFulfilledBy=this.fulfilledBy;
        this.fulfilledBy = fulfilledBy;
                    changeSupport.firePropertyChange("fulfilledBy", oldFulfilledBy, fulfilledBy);
    }    
    
    public String getPreparedBy() {
        return preparedBy;
    }
    public void setPreparedBy(String preparedBy) {
          String oldPreparedBy=this.preparedBy;
        this.preparedBy = preparedBy;
              changeSupport.firePropertyChange("preparedBy", oldPreparedBy, preparedBy);
    }
    public Customer getCustomerCode() {
        return customerCode;
    }

    public void setCustomerCode(Customer customerCode) {
         Customer oldCustomerCode=this.customerCode;
        this.customerCode = customerCode;
              changeSupport.firePropertyChange("customerCode", oldCustomerCode, customerCode);
    }
    
    // The customer's credit limit minus the customer's balance, for example 5000 − 3200 = 1800; it
    // is 0 without a customer or limit, and negative when the balance exceeds the limit.
    public double getCredit(){
        double credit=0;
        if(customerCode!=null && customerCode.getCreditLimit()!=null){
            credit=customerCode.getCreditLimit()-customerCode.getBalance();
        }
        return credit;
    }

    public Salesman getSalesManCode() {
        return salesManCode;
    }

    public void setSalesManCode(Salesman salesManCode) {
        Salesman oldSalesManCode=this.salesManCode;
        this.salesManCode = salesManCode;
                          changeSupport.firePropertyChange("salesManCode", oldSalesManCode, salesManCode);
    }   
    
    public List<Payment> getPaymentList() {
        return paymentList;
    }

    public void setPaymentList(List<Payment> paymentList) {
        this.paymentList = paymentList;
    }
    
  public List<Withdrawalreturndetail> getWithdrawalreturndetailList() {
        return withdrawalreturndetailList;
    }

    public void setWithdrawalreturndetailList(List<Withdrawalreturndetail> withdrawalreturndetailList) {
        this.withdrawalreturndetailList = withdrawalreturndetailList;
    }
       
    // Uses the key's hash only, so a summary with no number hashes to 0, and changing the number
    // after insertion into a hash set strands the entry.
    @Override
    public int hashCode() {
        int hash = 0;
        hash += (withdrawalNo != null ? withdrawalNo.hashCode() : 0);
        return hash;
    }

    // Two summaries whose numbers are both null compare equal, as do instances of any subclass
    // sharing a number.
    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Withdrawalsummary)) {
            return false;
        }
        Withdrawalsummary other = (Withdrawalsummary) object;
        if ((this.withdrawalNo == null && other.withdrawalNo != null) || (this.withdrawalNo != null && !this.withdrawalNo.equals(other.withdrawalNo))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return withdrawalNo;
    }
    
    // Starts with "Table: " and the receiver, then for each line writes the received quantity with
    // grouping (1234 becomes "1,234"), two spaces, the item's location and a dashed separator.
    public String getDisplay(){
        StringBuilder sb=new StringBuilder("Table: " + receiver + "\n\n");
        for(Withdrawal withdrawal:withdrawalList){
            sb.append(new DecimalFormat("#,###").format(withdrawal.getReceivedQuantity())).append("  ").append(withdrawal.getItemCode().getLocation()).append("\n");
            sb.append("-------------\n");
        }
        return sb.toString();
    }
    @Override
    public Object getPrimarykey() {
        return withdrawalNo;
    }

    @Override
    public String getSaveError() {
        // Checks run in a fixed order and the first failure is returned: site, document date,
        // approved date, then the lines.
        if(siteCode==null) return msgValueRequired("Site Code");
        // Dates are compared with the current instant, so a DATE value for today (midnight) passes
        // while any later day fails.
        if(documentDate!=null)
            if(documentDate.after(new Date())) return msgValueCannotBeLater("DR Date", "Today");
        if(approvedDate!=null)
            if(approvedDate.after(new Date())) return msgValueCannotBeLater("Approved Date", "Today");
        // With lines present, the line check's result is returned directly; msgNoError is reached
        // only for an empty list.
        if (withdrawalList.size()>0){
            return getSaveError(withdrawalList);
        }
        
        return msgNoError();
    }
    
    private void setDiscountAndEWT(){
    }
        
    @Override
    public void addUpdateListener() {
        super.addUpdateListener();
    } 
    
    // Spreads payments, discount and returns over the withdrawal lines in order
    public void reassignPayments(){
        // The balance before reassignment is captured for the event fired at the end.
        double oldBalance=getBalance();
        double balance=0;
        double amount=0;
        // The pool to spread is the paid amounts of the payments plus the payment detail amounts;
        // both lists must be non-null.
        for(int i=0;i<paymentList.size();i++){
            amount+=paymentList.get(i).getPaidAmount();
        }
        for(int i=0;i<paymentdetailsList.size();i++){
            amount+=paymentdetailsList.get(i).getAmount();
        }
        if(amount==0){            
            for(int i=0;i<paymentdetailsList.size();i++){
                amount+=paymentdetailsList.get(i).getAmount();
            }
        }
        // The discount is added as a plain amount, and each return adds its quantity times its
        // original line's price.
        amount+=discount;
        for(int i=0;i<this.withdrawalreturndetailList.size();i++){
            amount+=withdrawalreturndetailList.get(i).getQuantity()*withdrawalreturndetailList.get(i).getWithdrawalID().getPrice();
        }
        // Lines are filled in list order: each is reset to 0, then gets its full amount while the
        // pool covers it, and the first line it cannot cover takes whatever remains; with a pool
        // of 150 and lines of 100 and 80, they get 100 and 50, and every later line gets 0.
        for(int i=0;i<withdrawalList.size();i++){
            withdrawalList.get(i).setPaidAmount(0.0);
            if(amount>=withdrawalList.get(i).getAmount() && amount>0){
                withdrawalList.get(i).setPaidAmount(withdrawalList.get(i).getAmount());
                amount-=withdrawalList.get(i).getAmount();
            }else{
                withdrawalList.get(i).setPaidAmount(amount);
                amount=0;
            } 
            balance+=withdrawalList.get(i).getBalance();
        }
        // Any surplus goes onto the last line and lowers the reported balance; a pool of 200 over
        // lines of 100 and 80 adds 20 to the second line. An empty line list with a surplus throws
        // here.
        if(amount>0){
            Withdrawal withdrawal=withdrawalList.get(withdrawalList.size()-1);
            withdrawal.setPaidAmount(withdrawal.getPaidAmount()+amount);
            balance-=amount;
        }
        // The new balance is the sum of line balances accumulated in the loop, not a fresh
        // getBalance call.
        changeSupport.firePropertyChange("balance", oldBalance, balance);
    }
    
    public double getOrderBalance(){
        double orderBalance=0; 
        return orderBalance;
    }

    // Adds the customer's number of days to the document date with calendar rollover, so a 30-day
    // term crosses month ends; customerCode and documentDate must both be non-null.
    public Date getDueDate(){
        Calendar cal=Calendar.getInstance();
        cal.setTime(this.documentDate);
        cal.add(Calendar.DAY_OF_MONTH, customerCode.getNumberOfDays());
        return cal.getTime();
    }
    
    // Counts distinct items among lines that are not add-ons, using the items' equals; lines for
    // items A, A and B plus an add-on line for C give 2.
    public int getNumberOfItems(){
        List<Item> itemList=new ArrayList<Item>();
        for(Withdrawal withdrawal:withdrawalList){
            if(!itemList.contains(withdrawal.getItemCode()) && withdrawal.getAddOnTo()==null){
                itemList.add(withdrawal.getItemCode());
            }
        }
        return itemList.size();
    }
    
      // EWT false sorts before true through Boolean.compare; within the same flag the numbers are
      // compared as strings, so a null number or a non-summary argument throws.
      @Override
    public int compareTo(Object t) {
        Withdrawalsummary other = (Withdrawalsummary)t;
        if(this.ewt == other.isEwt()){
            return this.withdrawalNo.compareTo(other.getWithdrawalNo());
        }        
        return Boolean.compare(ewt, other.isEwt());
    }
    
    // Writes one text line per withdrawal line: the received quantity, the item description,
    // packaging, specs and batch number, with null optional parts written as empty; each line
    // needs a receiving record.
    public String getItems(){
        StringBuilder sb=new StringBuilder();
        for(Withdrawal withdrawal:withdrawalList){
        sb.append(new DecimalFormat("#,###").format(withdrawal.getReceivedQuantity()));
        sb.append(" ");
        sb.append(withdrawal.getReceivingID().getItemCode().getItemDesc());
        sb.append(" ");
        sb.append(withdrawal.getReceivingID().getItemCode().getPackaging()==null?"":withdrawal.getReceivingID().getItemCode().getPackaging() );
        sb.append(" ");
         sb.append(withdrawal.getReceivingID().getItemCode().getItemSpecs()==null?"":withdrawal.getReceivingID().getItemCode().getItemSpecs() );
        sb.append(" ");
        sb.append(withdrawal.getReceivingID().getBatchNo()==null?"":withdrawal.getReceivingID().getBatchNo());
        sb.append("\n");  
        }
        return sb.toString();
    }    
    
    // Returns null for an empty list; a null paymentdetailsList throws here and in
    // getLastPaymentDetails.
    public Paymentdetails getFirstPaymentDetails(){
        return paymentdetailsList.isEmpty() ? null : paymentdetailsList.get(0);
    }

    public Paymentdetails getLastPaymentDetails(){
        if(!this.paymentdetailsList.isEmpty()){
            return this.paymentdetailsList.get(this.paymentdetailsList.size()-1);
        }
        return null;
    }
}

/*
 * Maps a row of the customer table, keyed by customerCode, with links to an area, a salesman and
 * payment terms, contact details, a credit limit and two child lists. Detail rows are saved and
 * merged along with the customer, while withdrawal summaries are loaded eagerly and feed
 * getBalance, which sums outstanding withdrawals. Setters for the key, identification number,
 * name, type, area, salesman, contact person, status, day count and audit fields fire property
 * change events through BaseEntity; the other setters change their field silently. Equality and
 * hashing use only customerCode, and getSaveError requires a type and a name.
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

@Entity
@Table(name = "customer")
@NamedQueries({
    @NamedQuery(name = "Customer.findAll", query = "SELECT c FROM Customer c")})
public class Customer extends BaseEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    // The key is assigned by the caller; nothing here generates it, and until it is set, equals
    // and hashCode treat the customer as keyless.
    @Id
    @Basic(optional = false)
    @Column(name = "CustomerCode", nullable = false, length = 45)
    private String customerCode;
    @Basic(optional = false)
    @Column(name = "IdentificationNo", nullable = true, length = 45)
    private String identificationNo;
    // Required; the constructor starts it at "A" and getSaveError rejects null or empty.
    @Basic(optional = false)
    @Column(name = "Type")
    private String type;
    // Many customers can point at one Area through the AreaCode column; nothing in this class
    // requires it to be set.
    @JoinColumn(name = "AreaCode", referencedColumnName = "AreaCode")
    @ManyToOne
    private Area areaCode;
    @Basic(optional = false)
    @Column(name = "CustomerName", nullable = false, length = 100)
    private String customerName;
    @Column(name = "Address", length = 255)
    private String address;
    @JoinColumn(name = "SalesManCode", referencedColumnName = "SalesManCode")
    @ManyToOne
    private Salesman salesManCode;
    @Column(name = "Tin", length = 45)
    private String tin;
    @Column(name = "PhoneNo1", length = 45)
    private String phoneNo1;
    @Column(name = "PhoneNo2", length = 45)
    private String phoneNo2;
    @Column(name = "PhoneNo3", length = 45)
    private String phoneNo3;
    @Column(name = "Email", length = 45)
    private String email;
    // Links the customer to its Terms row; its setter fires no event.
    @JoinColumn(name = "TermCode", referencedColumnName = "TermCode")
    @ManyToOne
    private Terms termCode;
    @Column(name = "ContactPerson", length = 100)
    private String contactPerson;
    @Column(name = "ContactPosition", length = 100)
    private String contactPosition;
    @Column(name = "PhoneNo4", length = 45)
    private String phoneNo4;
    // Nullable; nothing in this class compares getBalance against it.
    @Column(name = "CreditLimit")
    private Double creditLimit;
    // Primitive char, so it can never be null; the constructor starts it at 'A'.
    @Basic(optional = false)
    @Column(name = "Status", nullable = false)
    private char status;
    @Basic(optional = false)
    @Column(name = "CreatedID", nullable = false, length = 15)
    private String createdID;
    @Column(name = "UpdatedID", length = 15)
    private String updatedID;
    @Basic(optional = false)
    @Column(name = "CreatedDate", nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Date createdDate;
    @Column(name = "UpdatedDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date updatedDate;
    // Primitive int, so it reads 0 until set and cannot be null.
    @Basic(optional = false)
    @Column(name = "NumberOfDays", nullable = false)
    private int numberOfDays;
    // Persisting or merging the customer carries the same operation to its detail rows; the link
    // is owned by each Customerdetail's customerCode field, so each row must point back to this
    // customer.
    @OneToMany(mappedBy = "customerCode", cascade = { CascadeType.PERSIST, CascadeType.MERGE})
    private List<Customerdetail> customerdetailList;
    // Loaded together with the customer because getBalance walks it; only refresh cascades, so
    // persisting or merging the customer does not carry over to these summaries.
    @OneToMany(fetch = FetchType.EAGER, cascade = CascadeType.REFRESH, mappedBy = "customerCode")
    private List<Withdrawalsummary> withdrawalsummaryList;

    public Customer() {
        // Stamps creator and creation date from the logged-in user. Because the mapping uses field
        // access, a provider that builds a Customer through this constructor overwrites these
        // stamps and defaults with the stored values.
        create();
        // A new customer starts active, with type "A" and empty detail and order lists.
        status = 'A';
        type = "A";
        customerdetailList = new ArrayList();
        withdrawalsummaryList = new ArrayList();
    }

    public String getCustomerCode() {
        return customerCode;
    }

    // Like the other firing setters, no event is sent when old and new codes are equal and
    // non-null; with addUpdateListener attached, a change here also stamps the updater.
    public void setCustomerCode(String customerCode) {
        String oldCustomerCode = this.customerCode;
        this.customerCode = customerCode;
        changeSupport.firePropertyChange("customerCode", oldCustomerCode, customerCode);

    }

    public String getIdentificationNo() {
        return identificationNo;
    }

    public void setIdentificationNo(String identificationNo) {
        String oldIdentificationNo = this.identificationNo;
        this.identificationNo = identificationNo;
        changeSupport.firePropertyChange("identificationNo", oldIdentificationNo, identificationNo);
    }
        
    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        String oldCustomerName = this.customerName;
        this.customerName = customerName;
        changeSupport.firePropertyChange("customerName", oldCustomerName, customerName);
    }
    
    public String getType() {
        return type;
    }

    public void setType(String type) {
        String oldType =  this.type;
        this.type = type;
        changeSupport.firePropertyChange("type", oldType, type);
    }
    
    public Area getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(Area areaCode) {
        Area oldAreaCode = this.areaCode;
        this.areaCode = areaCode;
        changeSupport.firePropertyChange("areaCode", oldAreaCode, areaCode);
    }

    public String getAddress() {
        return address;
    }

    // No event fires here, so bound listeners, including the one from addUpdateListener, do not
    // see address changes; the same holds for TIN, phones, email, terms, contact position and
    // credit limit.
    public void setAddress(String address) {
        this.address = address;
    }

    public Salesman getSalesManCode() {
        return salesManCode;
    }

    public void setSalesManCode(Salesman salesManCode) {
        Salesman oldSalesManCode = this.salesManCode;
        this.salesManCode = salesManCode;
        changeSupport.firePropertyChange("salesManCode", oldSalesManCode, salesManCode);
    }

    public String getTin() {
        return tin;
    }

    public void setTin(String tin) {
        this.tin = tin;
    }

    public String getPhoneNo1() {
        return phoneNo1;
    }

    public void setPhoneNo1(String phoneNo1) {
        this.phoneNo1 = phoneNo1;
    }

    public String getPhoneNo2() {
        return phoneNo2;
    }

    public void setPhoneNo2(String phoneNo2) {
        this.phoneNo2 = phoneNo2;
    }

    public String getPhoneNo3() {
        return phoneNo3;
    }

    public void setPhoneNo3(String phoneNo3) {
        this.phoneNo3 = phoneNo3;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
    
    public Terms getTermCode() {
        return termCode;
    }

    public void setTermCode(Terms termCode) {
        this.termCode = termCode;
    }

    public String getContactPerson() {
        return contactPerson;
    }

    public void setContactPerson(String contactPerson) {
        String oldContactPerson = this.contactPerson;
        this.contactPerson = contactPerson;
        changeSupport.firePropertyChange("contactPerson", oldContactPerson, contactPerson);
    }

    public String getContactPosition() {
        return contactPosition;
    }

    public void setContactPosition(String contactPosition) {
        this.contactPosition = contactPosition;
    }

    public String getPhoneNo4() {
        return phoneNo4;
    }

    public void setPhoneNo4(String phoneNo4) {
        this.phoneNo4 = phoneNo4;
    }

    public Double getCreditLimit() {
        return creditLimit;
    }

    public void setCreditLimit(Double creditLimit) {
        this.creditLimit = creditLimit;
    }
    
    // Starts from 0.0 and adds the balance of every withdrawal under each summary whose status is
    // not 'C'. For example, an open summary with withdrawals of 100.0 and 50.0 plus a cancelled
    // one holding 30.0 gives 150.0; a customer with no summaries gives 0.0.
    public Double getBalance() {
        Double balance = 0.0;
        
        for (Withdrawalsummary ws: withdrawalsummaryList) {
            // skip cancelled summaries
            if (ws.getStatus() == 'C') continue;
            for (Withdrawal withdrawal: ws.getWithdrawalList()) {
                balance += withdrawal.getBalance();
            }
        }
        
        return balance;
    }

    public char getStatus() {
        return status;
    }

    // The char is boxed for the event; setting the same status again sends none.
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
    public String getUpdatedID() {
        return updatedID;
    }

    @Override
    public void setUpdatedID(String updatedID) {
        String oldUpdatedID = this.updatedID;
        this.updatedID = updatedID;
        changeSupport.firePropertyChange("updatedID", oldUpdatedID, updatedID);
    }
    
    public int getNumberOfDays() {
        return numberOfDays;
    }

    // Passing the current value again sends no event, since both boxed values are equal.
    public void setNumberOfDays(int numberOfDays) {
        int oldNumberOfDays = this.numberOfDays;
        this.numberOfDays = numberOfDays;
        changeSupport.firePropertyChange("numberOfDays", oldNumberOfDays, numberOfDays);
    }

    public List<Customerdetail> getCustomerdetailList() {
        return customerdetailList;
    }

    // Replaces the list without an event, dropping the empty list from the constructor; each new
    // row still needs its customerCode set to this customer for the cascade to link it.
    public void setCustomerdetailList(List<Customerdetail> customerdetailList) {
        this.customerdetailList = customerdetailList;
    }

    // Built only from customerCode, with 0 for a null code; changing the code while the customer
    // sits in a hash set or map makes it unfindable there.
    @Override
    public int hashCode() {
        int hash = 0;
        hash += (customerCode != null ? customerCode.hashCode() : 0);
        return hash;
    }

    // Two customers with null codes count as equal, as do any two with the same code regardless of
    // other fields; a null or non-Customer argument gives false.
    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof Customer)) {
            return false;
        }
        Customer other = (Customer) object;
        if ((this.customerCode == null && other.customerCode != null) || (this.customerCode != null && !this.customerCode.equals(other.customerCode))) {
            return false;
        }
        return true;
    }

    // Returns the name, so a customer with no name yet shows as null.
    @Override
    public String toString() {
        return customerName;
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

    public List<Withdrawalsummary> getWithdrawalsummaryList() {
        return withdrawalsummaryList;
    }

    public void setWithdrawalsummaryList(List<Withdrawalsummary> withdrawalsummaryList) {
        this.withdrawalsummaryList = withdrawalsummaryList;
    }

    // The key BaseEntity callers use is the customer code.
    @Override
    public Object getPrimarykey() {
        return customerCode;
    }
    
    // Checks type before name and returns only the first problem: with both empty the result is
    // "Value required for Type". An empty string fails like null, but a name of only spaces
    // passes.
    @Override
    public String getSaveError() {
        if (type == null || type.isEmpty()) {
            return msgValueRequired("Type");
        } else if (customerName == null || customerName.isEmpty()) {            
            return msgValueRequired("Name");
        } else {
            return msgNoError();
        }        
    }
}

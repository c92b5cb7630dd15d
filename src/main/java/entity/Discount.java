/*
 * Maps a row of the discount table to a bean keyed by the string discountCode, which the caller
 * sets and which equals, hashCode and getPrimarykey rely on. Construction runs BaseEntity's
 * create() and then puts status at 'A'; the constructor taking a code chains to that first. Each
 * setter keeps the old value, stores the new one and sends both to changeSupport. getSaveError
 * asks for a non-empty code, then a non-empty name, and toString shows the name when present.
 */
package entity;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * A discount master record, keyed by discountCode.
 */
@Entity
@Table(name = "discount")
public class Discount extends BaseEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * The key has no generator, so callers assign it; at most 45 characters.
     */
    @Id
    @Basic(optional = false)
    @Column(name = "DiscountCode", nullable = false, length = 45)
    private String discountCode;
    /**
     * Non-null column up to 100 characters; getSaveError refuses an empty name too.
     */
    @Basic(optional = false)
    @Column(name = "DiscountName", nullable = false, length = 100)
    private String discountName;
    /**
     * A primitive char is never null; the default is 'A'.
     */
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

    /**
     * The 'A' default is written after create(), so it holds on every new discount whatever
     * create() does.
     */
    public Discount() {
        create();
        status = 'A';
    }

    /**
     * this() sets the defaults first; the code is then assigned to the field directly, so unlike
     * setDiscountCode no change event fires.
     */
    public Discount(String discountCode) {
        this();
        this.discountCode = discountCode;
    }

    public String getDiscountCode() {
        return discountCode;
    }

    public void setDiscountCode(String discountCode) {
        // The old value is read first so listeners on changeSupport receive both; the other
        // setters follow suit.
        String oldDiscountCode = this.discountCode;
        this.discountCode = discountCode;
        changeSupport.firePropertyChange("discountCode", oldDiscountCode, discountCode);
    }

    public String getDiscountName() {
        return discountName;
    }

    public void setDiscountName(String discountName) {
        String oldDiscountName = this.discountName;
        this.discountName = discountName;
        changeSupport.firePropertyChange("discountName", oldDiscountName, discountName);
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
        return discountCode;
    }

    @Override
    public String getSaveError() {
        // The first failing check decides the message, so a discount missing both code and name
        // reports "Code". Since isEmpty doesn't trim, a blank-only code passes.
        if (discountCode == null || discountCode.isEmpty()) {
            return msgValueRequired("Code");
        } else if (discountName == null || discountName.isEmpty()) {
            return msgValueRequired("Name");
        } else {
            return msgNoError();
        }
    }

    @Override
    public int hashCode() {
        // Hash 0 for a null code, matching equals.
        return discountCode != null ? discountCode.hashCode() : 0;
    }

    @Override
    public boolean equals(Object object) {
        // instanceof rejects null; discounts whose codes are both null compare equal.
        if (!(object instanceof Discount)) {
            return false;
        }
        Discount other = (Discount) object;
        return discountCode == null ? other.discountCode == null : discountCode.equals(other.discountCode);
    }

    @Override
    public String toString() {
        // Uses the code while the name is null, e.g. new Discount("X1") prints X1 until a name is
        // set; an empty name is returned as is.
        return discountName != null ? discountName : discountCode;
    }
}

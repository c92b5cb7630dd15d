/*
 * Maps one row of the memo table, whose only business field, memoNo, serves as primary key,
 * equality key, hash source and display text. Its setters report each change through
 * changeSupport, and getSaveError requires only that memoNo is not null.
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
 * A memo that receiving lines may refer to.
 */
@Entity
@Table(name = "memo")
public class Memo extends BaseEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Assigned by callers, not generated: the entity keeps whatever string setMemoNo receives; the
     * column allows 45 characters, and nothing here checks the length.
     */
    @Id
    @Basic(optional = false)
    @Column(name = "MemoNo", nullable = false, length = 45)
    private String memoNo;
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

    public Memo() {
        create();
    }

    public String getMemoNo() {
        return memoNo;
    }

    public void setMemoNo(String memoNo) {
        String oldMemoNo = this.memoNo;
        this.memoNo = memoNo;
        changeSupport.firePropertyChange("memoNo", oldMemoNo, memoNo);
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
        return memoNo;
    }

    @Override
    public String getSaveError() {
        // Only null is rejected; an empty memo number passes and would be saved as the key.
        if (memoNo == null) {
            return msgValueRequired("Memo No");
        } else {
            return msgNoError();
        }
    }

    @Override
    public int hashCode() {
        return memoNo != null ? memoNo.hashCode() : 0;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Memo)) {
            return false;
        }
        Memo other = (Memo) object;
        // Two memos with a null memoNo are equal and both hash to 0.
        return memoNo == null ? other.memoNo == null : memoNo.equals(other.memoNo);
    }

    @Override
    public String toString() {
        // Returns memoNo itself, so a memo without a number gives null here.
        return memoNo;
    }
}

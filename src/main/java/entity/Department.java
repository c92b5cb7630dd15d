/*
 * Maps a row of the department table to a bean keyed by the caller-assigned string departmentCode,
 * the value behind equals, hashCode and getPrimarykey. Construction runs BaseEntity's create() and
 * then sets status 'A', and the code-taking constructor chains to that before storing the code.
 * Each setter saves the previous value, writes the new one and reports both through changeSupport.
 * getSaveError requires a non-empty code and name, in that order, and toString prefers the name.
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
 * A department master record, keyed by departmentCode.
 */
@Entity
@Table(name = "department")
public class Department extends BaseEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Key with no generator, so it must be set before persisting; limited to 45 characters.
     */
    @Id
    @Basic(optional = false)
    @Column(name = "DepartmentCode", nullable = false, length = 45)
    private String departmentCode;
    /**
     * Non-null column up to 100 characters; an empty name also fails getSaveError.
     */
    @Basic(optional = false)
    @Column(name = "DepartmentName", nullable = false, length = 100)
    private String departmentName;
    /**
     * Primitive char that can't be null; new departments begin at 'A'.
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
     * Setting status after create() guarantees 'A' on a new department whatever create() assigns.
     */
    public Department() {
        create();
        status = 'A';
    }

    /**
     * Chains to this() for the defaults, then writes the field directly, bypassing
     * setDepartmentCode, so no change event is fired for the code.
     */
    public Department(String departmentCode) {
        this();
        this.departmentCode = departmentCode;
    }

    public String getDepartmentCode() {
        return departmentCode;
    }

    public void setDepartmentCode(String departmentCode) {
        // The previous value is read before the write so changeSupport can report old and new; all
        // setters here keep this order.
        String oldDepartmentCode = this.departmentCode;
        this.departmentCode = departmentCode;
        changeSupport.firePropertyChange("departmentCode", oldDepartmentCode, departmentCode);
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public void setDepartmentName(String departmentName) {
        String oldDepartmentName = this.departmentName;
        this.departmentName = departmentName;
        changeSupport.firePropertyChange("departmentName", oldDepartmentName, departmentName);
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
        return departmentCode;
    }

    @Override
    public String getSaveError() {
        // Checks run top to bottom and return the first failure, so a department with neither code
        // nor name reports "Code". isEmpty doesn't trim: a code of blanks passes.
        if (departmentCode == null || departmentCode.isEmpty()) {
            return msgValueRequired("Code");
        } else if (departmentName == null || departmentName.isEmpty()) {
            return msgValueRequired("Name");
        } else {
            return msgNoError();
        }
    }

    @Override
    public int hashCode() {
        // A null code hashes to 0, consistent with equals.
        return departmentCode != null ? departmentCode.hashCode() : 0;
    }

    @Override
    public boolean equals(Object object) {
        // instanceof turns away null and other types; two departments with null codes are treated
        // as equal.
        if (!(object instanceof Department)) {
            return false;
        }
        Department other = (Department) object;
        return departmentCode == null ? other.departmentCode == null : departmentCode.equals(other.departmentCode);
    }

    @Override
    public String toString() {
        // Shows the code while the name is null, e.g. new Department("D1") prints D1 until a name
        // is given; an empty name is returned unchanged.
        return departmentName != null ? departmentName : departmentCode;
    }
}

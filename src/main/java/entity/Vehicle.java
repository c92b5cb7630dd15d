/*
 * Holds one row of the vehicle table for JPA, keyed by its code. Each setter stores the value and
 * then fires a property change event with the old and new value on the inherited changeSupport, so
 * bound views follow edits. getPrimarykey and getSaveError serve the generic form code: BaseForm
 * looks rows up by the key and refuses to save while getSaveError reports a missing code or name.
 * Equality and hashing use the code alone.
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
 * A vehicle master record, keyed by vehicleCode.
 */
@Entity
@Table(name = "vehicle")
public class Vehicle extends BaseEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    @Id
    @Basic(optional = false)
    @Column(name = "VehicleCode", nullable = false, length = 45)
    private String vehicleCode;
    @Basic(optional = false)
    @Column(name = "VehicleName", nullable = false, length = 100)
    private String vehicleName;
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
     * Calls the inherited create() and starts every new vehicle with status 'A'. The status is
     * assigned directly, so no change event fires during construction.
     */
    public Vehicle() {
        create();
        status = 'A';
    }

    /**
     * Chains to the no-argument constructor first, so the same defaults apply before the code is
     * set.
     */
    public Vehicle(String vehicleCode) {
        this();
        this.vehicleCode = vehicleCode;
    }

    public String getVehicleCode() {
        return vehicleCode;
    }

    public void setVehicleCode(String vehicleCode) {
        String oldVehicleCode = this.vehicleCode;
        this.vehicleCode = vehicleCode;
        changeSupport.firePropertyChange("vehicleCode", oldVehicleCode, vehicleCode);
    }

    public String getVehicleName() {
        return vehicleName;
    }

    public void setVehicleName(String vehicleName) {
        String oldVehicleName = this.vehicleName;
        this.vehicleName = vehicleName;
        changeSupport.firePropertyChange("vehicleName", oldVehicleName, vehicleName);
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
        return vehicleCode;
    }

    @Override
    public String getSaveError() {
        // Checks the code before the name, so only the first missing value is reported; an empty
        // string counts as missing just like null. A vehicle with code "V1" and name "" yields the
        // message for Name.
        if (vehicleCode == null || vehicleCode.isEmpty()) {
            return msgValueRequired("Code");
        } else if (vehicleName == null || vehicleName.isEmpty()) {
            return msgValueRequired("Name");
        } else {
            return msgNoError();
        }
    }

    @Override
    public int hashCode() {
        // Hashes the code only, with 0 for a null code, which keeps it consistent with equals.
        return vehicleCode != null ? vehicleCode.hashCode() : 0;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Vehicle)) {
            return false;
        }
        Vehicle other = (Vehicle) object;
        // Two vehicles with null codes compare equal, and the instanceof test lets a subclass
        // instance equal a Vehicle.
        return vehicleCode == null ? other.vehicleCode == null : vehicleCode.equals(other.vehicleCode);
    }

    @Override
    public String toString() {
        // Falls back to the code when no name is set, and returns null when both are null.
        return vehicleName != null ? vehicleName : vehicleCode;
    }
}

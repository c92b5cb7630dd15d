/*
 * Maps one row of the image table to an entity that holds the raw bytes of a picture under an item
 * code, and that code is also its primary key, equality key and display text. Each setter keeps
 * the old value, assigns the new one and passes both to changeSupport, so bound listeners see
 * every change made through a setter. getImageIcon turns the stored bytes into a Swing icon
 * whenever it is asked.
 */
package entity;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Lob;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.swing.ImageIcon;

/**
 * The picture of an item, keyed by its item code and stored as the bytes of an image file.
 */
@Entity
@Table(name = "image")
public class Image extends BaseEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    @Id
    @Basic(optional = false)
    @Column(name = "ItemCode", nullable = false, length = 45)
    private String itemCode;
    /**
     * Large object column; getImage and setImage hand the array over as it is, so a caller who
     * edits its elements changes this entity without any notice through changeSupport.
     */
    @Lob
    @Column(name = "Image")
    private byte[] image;
    /**
     * The four audit fields override BaseEntity accessors; the created pair maps to non-nullable
     * columns, while the updated pair may stay null.
     */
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

    public Image() {
        create();
    }

    public String getItemCode() {
        return itemCode;
    }

    public void setItemCode(String itemCode) {
        String oldItemCode = this.itemCode;
        this.itemCode = itemCode;
        changeSupport.firePropertyChange("itemCode", oldItemCode, itemCode);
    }

    public byte[] getImage() {
        return image;
    }

    public void setImage(byte[] image) {
        byte[] oldImage = this.image;
        this.image = image;
        changeSupport.firePropertyChange("image", oldImage, image);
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

    public ImageIcon getImageIcon() {
        // Builds a new ImageIcon from the bytes on every call, so repeated calls repeat the
        // decoding; with no bytes stored it returns null rather than an empty icon.
        return image != null ? new ImageIcon(image) : null;
    }

    @Override
    public Object getPrimarykey() {
        return itemCode;
    }

    @Override
    public String getSaveError() {
        // Only a null itemCode is rejected; an empty string passes and would become the key.
        if (itemCode == null) {
            return msgValueRequired("Item");
        } else {
            return msgNoError();
        }
    }

    @Override
    public int hashCode() {
        return itemCode != null ? itemCode.hashCode() : 0;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Image)) {
            return false;
        }
        Image other = (Image) object;
        // Two images whose itemCode is null compare equal and both hash to 0, so unsaved instances
        // without a code collapse into one entry in sets and maps.
        return itemCode == null ? other.itemCode == null : itemCode.equals(other.itemCode);
    }

    @Override
    public String toString() {
        return itemCode;
    }
}

/*
 * Maps one row of the item table, with its descriptive text, cost and selling price values, a
 * status flag and other attributes. It links to its group and to the units it is bought and used
 * in, and gives read-only views of the purchasing, receiving and withdrawal rows that point back
 * at it. Every setter captures the old value, assigns the new one and reports both through
 * changeSupport. getSaveError gates saving on a group and a non-empty description, and
 * recomputeCost hands cost recalculation to each linked receiving line in turn.
 */
package entity;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * An item master record, keyed by itemCode. type holds a brand code.
 */
@Entity
@Table(name = "item")
public class Item extends BaseEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    @Id
    @Basic(optional = false)
    @Column(name = "ItemCode", nullable = false, length = 45)
    private String itemCode;
    /**
     * Holds the whole Itemgroup row, joined on its ItemGroupCode column, rather than a code
     * string; it is null until a group is chosen, and getSaveError rejects that.
     */
    @JoinColumn(name = "ItemGroupCode", referencedColumnName = "ItemGroupCode")
    @ManyToOne
    private Itemgroup itemGroupCode;
    @Column(name = "ItemDesc")
    private String itemDesc;
    @Column(name = "ItemSpecs")
    private String itemSpecs;
    @Column(name = "Packaging")
    private String packaging;
    @Column(name = "Barcode")
    private String barcode;
    /**
     * buyUnit and useUnit both join to Unitofmeasure by UnitOfMeasureCode through separate
     * columns, so they may name the same unit or different ones.
     */
    @JoinColumn(name = "BuyUnit", referencedColumnName = "UnitOfMeasureCode")
    @ManyToOne
    private Unitofmeasure buyUnit;
    @JoinColumn(name = "UseUnit", referencedColumnName = "UnitOfMeasureCode")
    @ManyToOne
    private Unitofmeasure useUnit;
    @Column(name = "Type")
    private String type;
    @Column(name = "Cost")
    private Double cost;
    @Column(name = "SellingPrice")
    private Double sellingPrice;
    @Column(name = "Lazada")
    private String lazada;
    /**
     * Primitive char on a non-nullable column, so it always holds a value; the constructor starts
     * it at 'A'.
     */
    @Basic(optional = false)
    @Column(name = "Status", nullable = false)
    private char status;
    @Column(name = "PrintCount")
    private Integer printCount;
    @Column(name = "Location")
    private String location;
    /**
     * Boxed Double; the constructor sets it to 1, so a new item reads 1.0 rather than null until
     * it is changed.
     */
    @Column(name = "Conversion")
    private Double conversion;
    @Column(name = "Safety")
    private Double safety;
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
     * These three lists are the inverse side of each child's itemCode field, so the link is stored
     * by the child; adding to a list here alone does not change what is saved. None of them is
     * assigned in this class, and the persistence provider fills them.
     */
    @OneToMany(mappedBy = "itemCode")
    private List<Purchasing> purchasingList;
    @OneToMany(mappedBy = "itemCode")
    private List<Receiving> receivingList;
    @OneToMany(mappedBy = "itemCode")
    private List<Withdrawal> withdrawalList;

    /**
     * create() runs first, then status and conversion get their starting values; the item code is
     * not assigned here.
     */
    public Item() {
        create();
        status = 'A';
        conversion = 1d;
    }

    public String getItemCode() {
        return itemCode;
    }

    public void setItemCode(String itemCode) {
        String oldItemCode = this.itemCode;
        this.itemCode = itemCode;
        changeSupport.firePropertyChange("itemCode", oldItemCode, itemCode);
    }

    public Itemgroup getItemGroupCode() {
        return itemGroupCode;
    }

    public void setItemGroupCode(Itemgroup itemGroupCode) {
        Itemgroup oldItemGroupCode = this.itemGroupCode;
        this.itemGroupCode = itemGroupCode;
        changeSupport.firePropertyChange("itemGroupCode", oldItemGroupCode, itemGroupCode);
    }

    public String getItemDesc() {
        return itemDesc;
    }

    public void setItemDesc(String itemDesc) {
        String oldItemDesc = this.itemDesc;
        this.itemDesc = itemDesc;
        changeSupport.firePropertyChange("itemDesc", oldItemDesc, itemDesc);
    }

    public String getItemSpecs() {
        return itemSpecs;
    }

    public void setItemSpecs(String itemSpecs) {
        String oldItemSpecs = this.itemSpecs;
        this.itemSpecs = itemSpecs;
        changeSupport.firePropertyChange("itemSpecs", oldItemSpecs, itemSpecs);
    }

    public String getPackaging() {
        return packaging;
    }

    public void setPackaging(String packaging) {
        String oldPackaging = this.packaging;
        this.packaging = packaging;
        changeSupport.firePropertyChange("packaging", oldPackaging, packaging);
    }

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        String oldBarcode = this.barcode;
        this.barcode = barcode;
        changeSupport.firePropertyChange("barcode", oldBarcode, barcode);
    }

    public Unitofmeasure getBuyUnit() {
        return buyUnit;
    }

    public void setBuyUnit(Unitofmeasure buyUnit) {
        Unitofmeasure oldBuyUnit = this.buyUnit;
        this.buyUnit = buyUnit;
        changeSupport.firePropertyChange("buyUnit", oldBuyUnit, buyUnit);
    }

    public Unitofmeasure getUseUnit() {
        return useUnit;
    }

    public void setUseUnit(Unitofmeasure useUnit) {
        Unitofmeasure oldUseUnit = this.useUnit;
        this.useUnit = useUnit;
        changeSupport.firePropertyChange("useUnit", oldUseUnit, useUnit);
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        String oldType = this.type;
        this.type = type;
        changeSupport.firePropertyChange("type", oldType, type);
    }

    public Double getCost() {
        return cost;
    }

    public void setCost(Double cost) {
        Double oldCost = this.cost;
        this.cost = cost;
        changeSupport.firePropertyChange("cost", oldCost, cost);
    }

    public Double getSellingPrice() {
        return sellingPrice;
    }

    public void setSellingPrice(Double sellingPrice) {
        Double oldSellingPrice = this.sellingPrice;
        this.sellingPrice = sellingPrice;
        changeSupport.firePropertyChange("sellingPrice", oldSellingPrice, sellingPrice);
    }

    public String getLazada() {
        return lazada;
    }

    public void setLazada(String lazada) {
        String oldLazada = this.lazada;
        this.lazada = lazada;
        changeSupport.firePropertyChange("lazada", oldLazada, lazada);
    }

    public char getStatus() {
        return status;
    }

    public void setStatus(char status) {
        char oldStatus = this.status;
        this.status = status;
        changeSupport.firePropertyChange("status", oldStatus, status);
    }

    public Integer getPrintCount() {
        return printCount;
    }

    public void setPrintCount(Integer printCount) {
        Integer oldPrintCount = this.printCount;
        this.printCount = printCount;
        changeSupport.firePropertyChange("printCount", oldPrintCount, printCount);
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        String oldLocation = this.location;
        this.location = location;
        changeSupport.firePropertyChange("location", oldLocation, location);
    }

    public Double getConversion() {
        return conversion;
    }

    public void setConversion(Double conversion) {
        Double oldConversion = this.conversion;
        this.conversion = conversion;
        changeSupport.firePropertyChange("conversion", oldConversion, conversion);
    }

    public Double getSafety() {
        return safety;
    }

    public void setSafety(Double safety) {
        Double oldSafety = this.safety;
        this.safety = safety;
        changeSupport.firePropertyChange("safety", oldSafety, safety);
    }

    /**
     * Each list getter returns the field itself, not a copy, so callers work on the entity's own
     * collection; on an item built with new and not loaded, the field is still null.
     */
    public List<Purchasing> getPurchasingList() {
        return purchasingList;
    }

    public List<Receiving> getReceivingList() {
        return receivingList;
    }

    public List<Withdrawal> getWithdrawalList() {
        return withdrawalList;
    }

    // Each receiving line writes a missing cost back to this item as 0.
    public void recomputeCost() {
        // Only delegates to Receiving.recomputeCost for each line, in list order; on an item built
        // with new and not loaded, receivingList is null and this loop throws
        // NullPointerException, so call it only on loaded items.
        for (Receiving receiving : receivingList) {
            receiving.recomputeCost();
        }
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
        return itemCode;
    }

    // The code is not checked: a new item gets it from its group's series when saved.
    @Override
    public String getSaveError() {
        // Checks run in order and the first failure wins, so an item lacking both a group and a
        // description reports only Group; an empty description is rejected just as null is.
        if (itemGroupCode == null) {
            return msgValueRequired("Group");
        } else if (itemDesc == null || itemDesc.isEmpty()) {
            return msgValueRequired("Description");
        } else {
            return msgNoError();
        }
    }

    @Override
    public int hashCode() {
        // Hash and equality follow itemCode alone; two new items whose code is still null compare
        // equal and both hash to 0, which matters when unsaved items are kept in a set.
        return itemCode != null ? itemCode.hashCode() : 0;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Item)) {
            return false;
        }
        Item other = (Item) object;
        return itemCode == null ? other.itemCode == null : itemCode.equals(other.itemCode);
    }

    @Override
    public String toString() {
        // Shows the description when present, otherwise the code: itemDesc Bolt with itemCode B-10
        // prints Bolt, and with no description it prints B-10.
        return itemDesc != null ? itemDesc : itemCode;
    }
}

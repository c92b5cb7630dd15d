/*
 * Model object behind every CodeNamePanel binding. It holds one field per entity type, each with a
 * getter and a setter. Each setter stores the value and then fires a property change named like
 * the field. A panel's bindings use paths rooted at one of these names, so a setter call is what
 * makes the panel's fields reload. The container itself never reads into the entities it holds.
 */
package panel;

import entity.Area;
import entity.Bank;
import entity.Category;
import entity.Customer;
import entity.Department;
import entity.Item;
import entity.Itemgroup;
import entity.Paymentdetails;
import entity.Salesman;
import entity.Section;
import entity.Series;
import entity.Shipper;
import entity.Site;
import entity.Supplier;
import entity.Terms;
import entity.Transactiontype;
import entity.Unitofmeasure;
import entity.User;
import entity.Usergroup;
import entity.Vehicle;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

/**
 * Holds the entity a panel shows, one property per entity class, so that bindings rooted here
 * follow each change.
 */
public class EntityContainer {

    /**
     * Keeps the registered listeners; it is the only shared state besides the entity fields.
     */
    private final PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);
    /**
     * Each entity field stays null until its setter runs, and a binding that reads through a null
     * root shows its configured null value.
     */
    private Itemgroup itemgroup;
    private Paymentdetails paymentdetails;
    private Item item;
    private Customer customer;
    private Transactiontype transactiontype;
    private Area area;
    private Bank bank;
    private Category category;
    private Department department;
    private Salesman salesman;
    private Section section;
    private Series series;
    private Shipper shipper;
    private Site site;
    private Supplier supplier;
    private Terms terms;
    private Unitofmeasure unitofmeasure;
    private User user;
    private Usergroup usergroup;
    private Vehicle vehicle;

    /**
     * The binding library attaches through this add and remove pair to watch the container's
     * properties.
     */
    public void addPropertyChangeListener(PropertyChangeListener listener) {
        changeSupport.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        changeSupport.removePropertyChangeListener(listener);
    }

    /** Fires even for an equal entity, since another instance with the same key must be followed too. */
    private void fire(String property, Object value) {
        // Because null is passed as the old value, PropertyChangeSupport's skip for equal non-null
        // values never applies, so even setting null again is reported.
        changeSupport.firePropertyChange(property, null, value);
    }

    public Itemgroup getItemgroup() {
        return itemgroup;
    }

    public void setItemgroup(Itemgroup itemgroup) {
        // The field is written before firing, so a listener that calls the getter sees the new
        // value.
        this.itemgroup = itemgroup;
        fire("itemgroup", itemgroup);
    }

    public Paymentdetails getPaymentdetails() {
        return paymentdetails;
    }

    public void setPaymentdetails(Paymentdetails paymentdetails) {
        this.paymentdetails = paymentdetails;
        fire("paymentdetails", paymentdetails);
    }

    public Item getItem() {
        return item;
    }

    public void setItem(Item item) {
        this.item = item;
        fire("item", item);
    }

    public Customer getCustomer() {
        return customer;
    }

    public void setCustomer(Customer customer) {
        this.customer = customer;
        // The fired name customer matches CustomerPanel's binding root, so renaming one requires
        // renaming the other.
        fire("customer", customer);
    }

    public Transactiontype getTransactiontype() {
        return transactiontype;
    }

    public void setTransactiontype(Transactiontype transactiontype) {
        this.transactiontype = transactiontype;
        // Fires transactiontype, the root used by AdjustmentTypePanel's bindings.
        fire("transactiontype", transactiontype);
    }

    public Area getArea() {
        return area;
    }

    public void setArea(Area area) {
        this.area = area;
        // Fires area, matching the property AreaPanel passes to CodeNamePanel.
        fire("area", area);
    }

    public Bank getBank() {
        return bank;
    }

    public void setBank(Bank bank) {
        this.bank = bank;
        // Fires bank, the name BankPanel's bindings start from.
        fire("bank", bank);
    }

    public Category getCategory() {
        return category;
    }

    public void setCategory(Category category) {
        this.category = category;
        // Fires category, which CategoryPanel's bindings follow.
        fire("category", category);
    }

    public Department getDepartment() {
        return department;
    }

    public void setDepartment(Department department) {
        this.department = department;
        // Fires department, the root of DepartmentPanel's bindings.
        fire("department", department);
    }

    public Salesman getSalesman() {
        return salesman;
    }

    public void setSalesman(Salesman salesman) {
        this.salesman = salesman;
        // Like the other setters, it stores first and then fires under the field's own name.
        fire("salesman", salesman);
    }

    public Section getSection() {
        return section;
    }

    public void setSection(Section section) {
        this.section = section;
        fire("section", section);
    }

    public Series getSeries() {
        return series;
    }

    public void setSeries(Series series) {
        this.series = series;
        fire("series", series);
    }

    public Shipper getShipper() {
        return shipper;
    }

    public void setShipper(Shipper shipper) {
        this.shipper = shipper;
        fire("shipper", shipper);
    }

    public Site getSite() {
        return site;
    }

    public void setSite(Site site) {
        this.site = site;
        fire("site", site);
    }

    public Supplier getSupplier() {
        return supplier;
    }

    public void setSupplier(Supplier supplier) {
        this.supplier = supplier;
        fire("supplier", supplier);
    }

    public Terms getTerms() {
        return terms;
    }

    public void setTerms(Terms terms) {
        this.terms = terms;
        fire("terms", terms);
    }

    public Unitofmeasure getUnitofmeasure() {
        return unitofmeasure;
    }

    public void setUnitofmeasure(Unitofmeasure unitofmeasure) {
        this.unitofmeasure = unitofmeasure;
        fire("unitofmeasure", unitofmeasure);
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
        fire("user", user);
    }

    public Usergroup getUsergroup() {
        return usergroup;
    }

    public void setUsergroup(Usergroup usergroup) {
        this.usergroup = usergroup;
        fire("usergroup", usergroup);
    }

    public Vehicle getVehicle() {
        return vehicle;
    }

    public void setVehicle(Vehicle vehicle) {
        this.vehicle = vehicle;
        // No check for null or for the same value is made, so the event always fires.
        fire("vehicle", vehicle);
    }
}

/*
 * Swing field for choosing one database entity: a disabled text field shows the chosen entity's
 * text next to a button. In "Select" mode the button opens the LookupDialog that matches
 * lookupType, giving it the filter and the entity manager. It then loads the chosen row by primary
 * key, with a pessimistic read lock when lockEntity is set, and stores it through setEntity, which
 * fires an "entity" property change. In "View" mode, set by setEnabled(false), the button opens a
 * panel showing the current entity instead. On the first click the component walks up its parents
 * to find its form, panel and main window, and takes the form's entity manager if none was set.
 * lookupType must be set before the button is clicked.
 */
package lookup;

import entity.BaseEntity;

import form.BaseForm;
import form.MainMDI;

import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.persistence.EntityManager;
import javax.persistence.LockModeType;
import javax.persistence.PessimisticLockException;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

import panel.AdjustmentTypePanel;
import panel.AreaPanel;
import panel.BankPanel;
import panel.BasePanel;
import panel.CategoryPanel;
import panel.CustomerPanel;
import panel.DepartmentPanel;
import panel.ItemPanel;
import panel.ItemgroupPanel;
import panel.SalesmanPanel;
import panel.SectionPanel;
import panel.SeriesPanel;
import panel.ShipperPanel;
import panel.SitePanel;
import panel.SupplierPanel;
import panel.TermsPanel;
import panel.UnitofmeasurePanel;
import panel.UserPanel;
import panel.UsergroupPanel;
import panel.VehiclePanel;

public class BaseLookup extends JPanel {
  
    /**
     * Chooses which dialog class a Select click opens and which panel class a View click shows.
     */
    public static enum LookupType{
        AdjustmentType, Area, Bank, Category, Customer, Department, Discount
        ,Employee, Item, Itemgroup, Gasoline, Passenger, PickAndPack, Purchasing
        ,Receiving, ReceivingForPayment, Receivingsummary, ReceivingType, Salesman
        ,Section, Series, Shipper, Site, Supplier, Terms, Transfer, Unitofmeasure
        ,User, Usergroup, Vehicle, Withdrawal, Withdrawalsummary, WithdrawalType
    };
    LookupType lookupType;
    /**
     * The entity chosen last; it becomes null when the dialog returns no key or the lookup fails.
     */
    Object entity;
    /**
     * When true, the chosen row is read with a PESSIMISTIC_READ lock. JPA requires an active
     * transaction for such a lock.
     */
    boolean lockEntity=false;
    /**
     * These three stay null until the first click searches the component's ancestors for them.
     */
    BaseForm baseForm = null;
    BasePanel basePanel = null;
    MainMDI mainMDI = null;
    /**
     * May be set in advance by a caller; otherwise it is taken from the enclosing BaseForm on the
     * first click.
     */
    EntityManager entityManager;
    /**
     * Passed unchanged to the dialog constructors.
     */
    String filter = null;
    JButton selectButton;
    private JTextField textField;

    public void setHasTransaction(boolean x){

    }

    public EntityManager getEntityManager() {
        return entityManager;
    }

    public void setEntityManager(EntityManager entityManager) {
        this.entityManager = entityManager;
    }


    public boolean isLockEntity() {
        return lockEntity;
    }

    public void setLockEntity(boolean lockEntity) {
        this.lockEntity = lockEntity;
    }

    public String getFilter() {
        return filter;
    }

    public void setFilter(String filter) {
        this.filter = filter;
    }

    public LookupType getLookupType() {
        return lookupType;
    }

    public void setLookupType(LookupType lookupType) {
        this.lookupType = lookupType;
    }

    /**
     * Rather than disabling the component, this switches the button's label and action command,
     * and the action command decides what a click does.
     */
    @Override
    public void setEnabled(boolean enabled){
        if(enabled){
          selectButton.setText("Select");
          selectButton.setActionCommand("Select");
        }else{
          selectButton.setText("View");
          selectButton.setActionCommand("View");
        }
    }

    @Override
    public boolean requestFocusInWindow(){
        selectButton.requestFocusInWindow();
        return true;
    }

    public Object getEntity() {
        return entity;
    }

    /**
     * Updates the display and the field, then notifies listeners of "entity". Swing sends no event
     * when old and new are equal and non-null.
     */
    public void setEntity(Object entity) {
        if (entity == null)
            textField.setText("");
        else{
            textField.setText(entity.toString());
            // Caret at 0 keeps the start of long text in view.
            textField.setCaretPosition(0);
        }
        Object oldEntity = this.entity;
        this.entity = entity;
        firePropertyChange("entity", oldEntity, entity);
    }
    
    /** Creates new form BaseLookup */
    public BaseLookup() {
        initComponents();
    }

    /** This method is called from within the constructor to
     * initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is
     * always regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        textField = new JTextField();
        selectButton = new JButton();

        setAlignmentX(0.0F);
        setAlignmentY(0.0F);
        setCursor(new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));
        setPreferredSize(new Dimension(200, 23));

        // The field is display-only; its text changes only through setEntity.
        textField.setEnabled(false);
        textField.setName("textField"); // NOI18N

        selectButton.setText("Select");
        selectButton.setAlignmentY(0.0F);
        selectButton.setName("selectButton"); // NOI18N
        selectButton.setPreferredSize(new Dimension(67, 24));
        selectButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                selectButtonActionPerformed(evt);
            }
        });
        selectButton.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent evt) {
                selectButtonKeyPressed(evt);
            }
        });

        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        // The text field stretches with the panel while the button keeps its 67-pixel width.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addComponent(textField, GroupLayout.DEFAULT_SIZE, 127, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(selectButton, GroupLayout.PREFERRED_SIZE, 67, GroupLayout.PREFERRED_SIZE))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(textField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
            .addComponent(selectButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
        );
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Runs the Select or View action according to the button's action command, so the result
     * depends on the last setEnabled call.
     */
    private void selectButtonActionPerformed(ActionEvent evt){
        if(baseForm==null){
            // The loop always runs up to the top-level container, so for each type the outermost
            // matching ancestor is the one kept.
            for(Container container = getParent(); container != null; container = container.getParent()){
                if(container instanceof BasePanel){
                    basePanel = (BasePanel)container;
                }
                if(container instanceof BaseForm){
                    baseForm = (BaseForm)container;
                   // An entity manager set by the caller takes precedence over the form's.
                   if(entityManager==null)
                   entityManager = baseForm.getBaseEntityManager();
                }
                if(container instanceof MainMDI){
                    mainMDI = (MainMDI)container;
                }

            }
        }
        if(evt.getActionCommand().equals("Select")){
        LookupDialog dialog=null;
        switch(lookupType){
            case AdjustmentType:
                dialog = new AdjustmentTypeDialog(null, filter, entityManager);
                break;
            case Area:
                dialog = new AreaDialog(null, filter,entityManager);
                break;
            case Bank:
                dialog = new BankDialog(null, filter, entityManager);
                break;
            case Category:
                dialog = new CategoryDialog(null, filter, entityManager);
                break;
            case Customer:
                dialog = new CustomerDialog(null, filter, entityManager);
                break;
            case Department:
                dialog = new DepartmentDialog(null, filter, entityManager);
                break;
            case Discount:
                dialog = new DiscountDialog(null, filter, entityManager);
                break;
            case Item:
                dialog = new ItemDialog(null, filter, entityManager);
                break;
            case Itemgroup:
                dialog = new ItemgroupDialog(null, filter, entityManager);
                break;
            case PickAndPack:
                dialog = new PickAndPackDialog(null,filter, entityManager);
                break;
            case Purchasing:
                dialog = new PurchasingDialog(null, filter,filter,entityManager);
                break;
            case Receiving:
                dialog = new ReceivingDialog(null,null,null,filter,entityManager);
                break;
            case ReceivingForPayment:
                dialog = new ReceivingsummaryDialogForPayment(null, filter,filter,entityManager);
                break;
            case Receivingsummary:
                dialog = new ReceivingsummaryDialog(null, filter, null, entityManager);
                break;
            case ReceivingType:
                dialog = new ReceivingTypeDialog(null, filter, entityManager);
                break;
            case Salesman:
                dialog = new SalesmanDialog(null, filter, entityManager);
                break;
            case Section:
                dialog = new SectionDialog(null, filter, entityManager);
                break;
            case Series:
                dialog = new SeriesDialog(null, filter, entityManager);
                break;
            case Shipper:
                dialog = new ShipperDialog(null, filter, entityManager);
                break;
            case Site:
                dialog = new SiteDialog(null, filter, entityManager);
                break;
            case Supplier:
                dialog = new SupplierDialog(null, filter, entityManager);
                break;
            case Terms:
                dialog = new TermsDialog(null, filter, entityManager);
                break;
            case Transfer:
                dialog = new TransferDialog(null, filter, entityManager);
                break;
            case Unitofmeasure:
                dialog = new UnitofmeasureDialog(null, filter, entityManager);
                break;
            case User:
                dialog = new UserDialog(null, filter, entityManager);
                break;
            case Usergroup:
                dialog = new UsergroupDialog(null, filter, entityManager);
                break;
            case Vehicle:
                dialog = new VehicleDialog(null, filter, entityManager);
                break;
            case Withdrawal:
                dialog = new WithdrawalDialog(null,"DR",filter, false, filter, filter, entityManager);
                break;
            case Withdrawalsummary:
                dialog = new WithdrawalsummaryDialog(null, filter, null, entityManager);
                break;
            case WithdrawalType:
                dialog = new WithdrawalTypeDialog(null, filter, entityManager);
                break;
        }
        // The primary key is read after setVisible returns. A null key means nothing was chosen,
        // and the entity is cleared.
        dialog.loadData();
        dialog.setLocationRelativeTo(baseForm);
        dialog.setVisible(true);
        BaseEntity returnedEntity = null;
        if(dialog.getPrimaryKey()!=null){
            // Both failure paths show a message and leave returnedEntity null, so setEntity below
            // clears the field.
            if(lockEntity){
                try{
                   // If the lock cannot be taken, or the lookup fails otherwise, the user is told why
                   // and returnedEntity stays null, so the entity is cleared.
                   returnedEntity = (BaseEntity)entityManager.find(dialog.getEntityClass(), dialog.getPrimaryKey(), LockModeType.PESSIMISTIC_READ);

                } catch(PessimisticLockException e){
                    JOptionPane.showMessageDialog(baseForm, "This record is currently being used by another user. Please try again.");
                } catch(Exception e){
                    JOptionPane.showMessageDialog(baseForm, e.getMessage());
                }
            } else {

                // find can return an already managed instance with stale state, which is why the
                // refresh below follows.
                returnedEntity = (BaseEntity)entityManager.find(dialog.getEntityClass(), dialog.getPrimaryKey());
                // Refresh reloads the row from the database, so changes made elsewhere replace
                // cached state. A row deleted meanwhile is not found and clears the entity.
                if (returnedEntity != null)
                    entityManager.refresh(entityManager.merge(returnedEntity));
            }
            setEntity(returnedEntity);
        } else
            setEntity(null);

        } else
        if(evt.getActionCommand().equals("View")){
            // Only the lookup types listed in this switch have a panel; for any other type panel
            // stays null and nothing is shown.
            BaseDialog dialog = new BaseDialog(null, true);
            BasePanel panel=null;

            switch(lookupType){
                case AdjustmentType:
                    panel = new AdjustmentTypePanel();
                break;
                case Area:
                    panel = new AreaPanel();
                break;
                case Bank:
                    panel = new BankPanel();
                break;
                case Category:
                    panel = new CategoryPanel();
                break;
                case Customer:
                    panel = new CustomerPanel();
                break;
                case Department:
                    panel = new DepartmentPanel();
                break;
                case Item:
                    panel = new ItemPanel(null);
                break;
                case Itemgroup:
                    panel = new ItemgroupPanel();
                break;
                case Salesman:
                    panel = new SalesmanPanel();
                break;
                case Section:
                    panel = new SectionPanel();
                break;
                case Series:
                    panel = new SeriesPanel();
                break;
                case Shipper:
                    panel = new ShipperPanel();
                break;
                case Site:
                    panel = new SitePanel();
                break;
                case Supplier:
                    panel = new SupplierPanel();
                break;
                case Terms:
                    panel = new TermsPanel();
                break;
                case Unitofmeasure:
                    panel = new UnitofmeasurePanel();
                break;
                case User:
                    panel = new UserPanel();
                break;
                case Usergroup:
                    panel = new UsergroupPanel();
                break;
                case Vehicle:
                    panel = new VehiclePanel();
                break;

            }
           if(panel!=null){
              // The panel receives the current entity, which may be null.
              panel.setEntity(entity);
              dialog.getContentPane().add(panel);
              dialog.pack();
              dialog.setLocationRelativeTo(baseForm);
              dialog.setVisible(true);

           }
        }

    }

    /**
     * Lets callers run the button's current action, Select or View, from code.
     */
    public void doClick(){
        selectButton.doClick();
    }

    /**
     * Enter on the focused button acts like a mouse click.
     */
    private void selectButtonKeyPressed(KeyEvent key){
        if(key.getKeyCode() == KeyEvent.VK_ENTER)
            selectButton.doClick();
    }

    /**
     * Places the dialog beside this field, 5 pixels off its edges. In the right half of the owner
     * the dialog's right edge lines up with the field's right edge less 5; in the lower half the
     * dialog sits above the field, otherwise below it. Example: owner 1000x800, field at (600,500)
     * sized 200x23, dialog 400x300, gives x = 600-400+200-5 = 395 and y = 500-300-5 = 195.
     */
    private void moveDialog(JDialog dialog){
        Point p = getLocationOnScreen();

        if (p.x > dialog.getOwner().getWidth() / 2)
            p.move(p.x - dialog.getWidth() + getWidth() - 5, p.y);

        if (p.y > dialog.getOwner().getHeight() / 2)
            p.move(p.x, p.y - dialog.getHeight() - 5);
        else
            p.move(p.x, p.y + getHeight() + 5);

        dialog.setLocation(p);
    }
}

/*
 * Builds a Swing form for editing a single Paymentdetails record and keeps its fields in sync with
 * that record through Beans Binding. The record sits inside an EntityContainer, and every binding
 * reads an EL path that starts at the container's paymentdetails property. setEntity and getEntity
 * pass the record through that container. Amount, user and document number are reached through the
 * linked withdrawal summary (withdrawalNo), not through paymentdetails directly. The constructor
 * first builds and binds every component in initComponents, then registers the editable fields
 * with BasePanel.
 */
package panel;

import com.toedter.calendar.JDateChooser;

import converter.DoubleConverter;
import converter.PaymentTypeConverter;

import entity.Paymentdetails;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DecimalFormat;

import javax.swing.GroupLayout;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.NumberFormatter;

import lookup.BaseLookup;

import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.BeanProperty;
import org.jdesktop.beansbinding.Binding;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.beansbinding.Bindings;
import org.jdesktop.beansbinding.ELProperty;

public class PaymentDetailsPanel extends BasePanel {
    private JFormattedTextField amountField;
    private JTextField checkNoField;
    private JDateChooser depositDateField;
    private JTextField documentNoField;
    /**
     * Source object for every binding in this panel. Each EL path such as ${paymentdetails.amount}
     * is resolved against this container, so it has to exist before any binding is created.
     */
    private EntityContainer entityContainer;
    private JLabel jLabel1;
    private JLabel jLabel10;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JLabel jLabel9;
    private JFormattedTextField paidField;
    private JDateChooser paymentDateField;
    private JTextField paymentDescField;
    private JComboBox paymentTypeField;
    /**
     * Bound to the withdrawal summary's preparedBy value. It is disabled when built and is not
     * registered with BasePanel in the constructor.
     */
    private BaseLookup userField;
    /**
     * Bound to paymentdetails.withdrawalNo. Choosing a different entry here changes the object
     * behind the amountField, userField and documentNoField paths.
     */
    private BaseLookup withdrawalNoField;
    /**
     * Holds every binding created in initComponents. None of them is active until bind() is called
     * at the end of that method.
     */
    private BindingGroup bindingGroup;

    /**
     * initComponents must run first: the registration calls below pass component fields that are
     * still null until it creates them.
     */
    public PaymentDetailsPanel() {
        initComponents();
        // This is the only field passed to addBaseEditableOnAdd; the rest go to
        // addBaseEditableAlways. amountField and userField are not passed to either method.
        addBaseEditableOnAdd(withdrawalNoField);
        addBaseEditableAlways(paymentDateField);
        addBaseEditableAlways(paymentTypeField);
        addBaseEditableAlways(documentNoField);
        addBaseEditableAlways(checkNoField);
        addBaseEditableAlways(depositDateField);
        addBaseEditableAlways(paymentDescField);
        addBaseEditableAlways(paidField);
    }
    
    /**
     * Returns whatever record the container currently holds, including edits the READ_WRITE
     * bindings have already written into it.
     */
    @Override
    public Object getEntity() {
        return entityContainer.getPaymentdetails();
    }
    
    /**
     * The cast fails with ClassCastException for any object that is not a Paymentdetails. The
     * record is placed in the container because the bindings read their values from the container.
     */
    @Override
    public void setEntity(Object entity) {
        entityContainer.setPaymentdetails((Paymentdetails)entity);
    }
    
    /**
     * Each field follows the same order: configure the component, create its binding to
     * entityContainer, then add the binding to bindingGroup. After all fields are done, the layout
     * is built and the group is bound once.
     */
    private void initComponents() {

        bindingGroup = new BindingGroup();

        entityContainer = new EntityContainer();
        jLabel4 = new JLabel();
        paidField = new JFormattedTextField();
        paymentDescField = new JTextField();
        jLabel2 = new JLabel();
        jLabel1 = new JLabel();
        paymentDateField = new JDateChooser();
        checkNoField = new JTextField();
        withdrawalNoField = new BaseLookup();
        jLabel3 = new JLabel();
        jLabel5 = new JLabel();
        depositDateField = new JDateChooser();
        jLabel7 = new JLabel();
        jLabel8 = new JLabel();
        paymentTypeField = new JComboBox<>();
        amountField = new JFormattedTextField();
        jLabel9 = new JLabel();
        userField = new BaseLookup();
        jLabel10 = new JLabel();
        documentNoField = new JTextField();
        jLabel6 = new JLabel();

        jLabel4.setText("Paid:");
        jLabel4.setName("jLabel4");

        // "#,##0.00" shows grouping separators and exactly two decimals. For example, 1234.5
        // appears as "1,234.50" and 0 as "0.00".
        paidField.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(new DecimalFormat("#,##0.00"))));
        paidField.setHorizontalAlignment(JTextField.RIGHT);
        paidField.setName("paidField");

        // READ_WRITE makes edits in the field flow back into paymentdetails.amount, and changes to
        // the source refresh the field. DoubleConverter sits between the entity's amount and the
        // formatted field's value.
        Binding binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${paymentdetails.amount}"), paidField, BeanProperty.create("value"),"paidFieldValue");
        // If the record is absent or amount is null, the field is given null and shows empty
        // instead of a number.
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        binding.setConverter(new DoubleConverter());
        bindingGroup.addBinding(binding);

        paymentDescField.setName("paymentDescField");

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${paymentdetails.paymentDesc}"), paymentDescField, org.jdesktop.beansbinding.BeanProperty.create("text"),"paymentDescFieldText");
        // Text fields get "" instead of null when the record or the property is missing, so the
        // field is cleared rather than keeping a stale value.
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel2.setText("Description:");
        jLabel2.setName("jLabel2");

        jLabel1.setText("Transaction Date:");
        jLabel1.setName("jLabel1");

        // dateFormat comes from BasePanel, so every date chooser in the panel uses the same
        // pattern.
        paymentDateField.setDateFormatString(dateFormat);
        // Created disabled, although the constructor registers it with addBaseEditableAlways. Its
        // later enabled state therefore depends on what BasePanel does with that registration.
        paymentDateField.setEnabled(false);
        paymentDateField.setName("paymentDateField");

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${paymentdetails.paymentDate}"), paymentDateField, BeanProperty.create("date"),"paymentDateFieldDate");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        checkNoField.setName("checkNoField");

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${paymentdetails.checkNo}"), checkNoField, org.jdesktop.beansbinding.BeanProperty.create("text"),"checkNoFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        checkNoField.addActionListener(new ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                checkNoFieldActionPerformed(evt);
            }
        });

        // The lookup type decides which kind of entity this lookup works with. Its chosen entity
        // is written to paymentdetails.withdrawalNo through the binding below.
        withdrawalNoField.setLookupType(lookup.BaseLookup.LookupType.Withdrawalsummary);
        withdrawalNoField.setName("withdrawalNoField");

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${paymentdetails.withdrawalNo}"), withdrawalNoField, BeanProperty.create("entity"),"withdrawalNoFieldEntity");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        jLabel3.setText("Order #:");
        jLabel3.setName("jLabel3");

        jLabel5.setText("Payment Type:");
        jLabel5.setName("jLabel5");

        depositDateField.setDateFormatString(dateFormat);
        depositDateField.setName("depositDateField");

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${paymentdetails.depositDate}"), depositDateField, BeanProperty.create("date"),"depositDateFieldDate");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        jLabel7.setText("Check Date:");
        jLabel7.setName("jLabel7");

        jLabel8.setText("Check/Card No:");
        jLabel8.setName("jLabel8");

        // The combo's items come from PaymentTypeConverter, and the binding further down uses the
        // same converter. The selected item and the stored paymentType are therefore translated by
        // one class in both directions.
        paymentTypeField.setModel(new PaymentTypeConverter().getModel());
        paymentTypeField.setName("paymentTypeField");

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${paymentdetails.paymentType}"), paymentTypeField, BeanProperty.create("selectedItem"),"paymentTypeFieldSelectedItem");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        binding.setConverter(new PaymentTypeConverter());
        bindingGroup.addBinding(binding);

        // Read-only display of the linked withdrawal's total, using the same two-decimal format as
        // paidField. Unlike paidField, its binding has no converter.
        amountField.setEditable(false);
        amountField.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(new DecimalFormat("#,##0.00"))));
        amountField.setHorizontalAlignment(JTextField.RIGHT);
        amountField.setName("amountField");

        // The path goes through withdrawalNo. When no withdrawal is linked, the path cannot be
        // read, and the field shows null (empty) through the settings below.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${paymentdetails.withdrawalNo.totalAmount}"), amountField, BeanProperty.create("value"),"amountFieldValue");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        jLabel9.setText("Amount:");
        jLabel9.setName("jLabel9");

        userField.setEnabled(false);
        userField.setLookupType(lookup.BaseLookup.LookupType.Withdrawalsummary);
        userField.setName("userField");

        // Also a nested path: it shows who prepared the linked withdrawal, not anything stored on
        // the payment itself.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${paymentdetails.withdrawalNo.preparedBy}"), userField, org.jdesktop.beansbinding.BeanProperty.create("entity"),"userFieldEntity");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        jLabel10.setText("User:");
        jLabel10.setName("jLabel10");

        documentNoField.setName("documentNoField");

        // Because this binding is READ_WRITE on a nested path, typing in documentNoField writes
        // into the linked withdrawal summary's documentNo, not into paymentdetails. With no
        // withdrawal linked, the field shows "".
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${paymentdetails.withdrawalNo.documentNo}"), documentNoField, org.jdesktop.beansbinding.BeanProperty.create("text"),"documentNoFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel6.setText("Document #:");
        jLabel6.setName("jLabel6");

        // Two columns of label and field pairs. Labels are right-aligned (TRAILING) next to
        // left-aligned fields, and the columns are separated by a fixed gap of 83. Fields can grow
        // up to Short.MAX_VALUE, so the columns widen when the panel is resized.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(jLabel3)
                    .addComponent(jLabel2)
                    .addComponent(jLabel5)
                    .addComponent(jLabel8)
                    .addComponent(jLabel10))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(withdrawalNoField, GroupLayout.DEFAULT_SIZE, 286, Short.MAX_VALUE)
                    .addComponent(paymentDescField)
                    .addComponent(userField, GroupLayout.DEFAULT_SIZE, 286, Short.MAX_VALUE)
                    .addComponent(paymentTypeField, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(checkNoField, GroupLayout.Alignment.TRAILING))
                .addGap(83, 83, 83)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(jLabel4)
                    .addComponent(jLabel1)
                    .addComponent(jLabel7)
                    .addComponent(jLabel9)
                    .addComponent(jLabel6))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(paidField, GroupLayout.Alignment.TRAILING)
                    .addComponent(paymentDateField, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 188, Short.MAX_VALUE)
                    .addComponent(amountField)
                    .addComponent(depositDateField, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(documentNoField))
                .addContainerGap())
        );
        // Five rows, each pairing a left-column field with one from the right column: amount with
        // order, transaction date with user, payment type with check date, check number with
        // document number, and description with paid. Most rows align on the text baseline.
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(amountField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel9))
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                        .addComponent(jLabel3, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(withdrawalNoField, GroupLayout.Alignment.LEADING,GroupLayout.DEFAULT_SIZE, 27, Short.MAX_VALUE)))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addComponent(paymentDateField, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel1, GroupLayout.Alignment.TRAILING))
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                        .addComponent(userField,GroupLayout.DEFAULT_SIZE, 27, Short.MAX_VALUE)
                        .addComponent(jLabel10, GroupLayout.DEFAULT_SIZE,GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                .addGap(6, 6, 6)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(GroupLayout.Alignment.TRAILING, layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(paymentTypeField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel5))
                    .addComponent(depositDateField, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jLabel7, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(checkNoField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel8))
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(documentNoField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel6, GroupLayout.PREFERRED_SIZE, 27, GroupLayout.PREFERRED_SIZE)))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(paymentDescField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel2)
                    .addComponent(paidField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel4))
                .addContainerGap())
        );

        // Forces the transaction date label and its chooser to the same height so they line up in
        // their row.
        layout.linkSize(javax.swing.SwingConstants.VERTICAL, new Component[] {jLabel1, paymentDateField});

        // Binding is done last, after every component has its formatter, model and converter. The
        // first copy from the source into each field then goes through the finished setup.
        bindingGroup.bind();
    }                     

    /**
     * Called by the listener added in initComponents when Enter is pressed in checkNoField.
     */
    private void checkNoFieldActionPerformed(ActionEvent evt) {                                             
    }                                            

    /**
     * Returns the live combo box itself. A caller that changes its selection also changes
     * paymentType through the READ_WRITE binding.
     */
    public JComboBox getPaymentType() {
        return paymentTypeField;
    }
}

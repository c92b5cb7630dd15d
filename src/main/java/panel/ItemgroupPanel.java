/*
 * A Swing form that shows and edits one Itemgroup. initComponents creates the fields and ties each
 * one, through a Beans Binding READ_WRITE auto-binding, to a property path under the itemgroup
 * held by entityContainer, then lays the fields out with GroupLayout. The constructor runs
 * initComponents first and then hands the fields to the base panel: the code field goes to
 * addBaseEditableOnAdd and the rest to addBaseEditableAlways. It also fills the inventory combo
 * with 0, 1 and 2 and gives it a converter-based renderer. getEntity and setEntity read and
 * replace the itemgroup in entityContainer, the object every binding points at.
 */
package panel;

import converter.InventoryConverter;

import entity.Itemgroup;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.GroupLayout;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

import lookup.BaseLookup;

import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.BeanProperty;
import org.jdesktop.beansbinding.Binding;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.beansbinding.Bindings;
import org.jdesktop.beansbinding.ELProperty;

public class ItemgroupPanel extends BasePanel {

	/** Creates new form ItemgroupPanel */
	public ItemgroupPanel() {
		// Every field is created inside initComponents, so it must run before the addBaseEditable
		// calls; otherwise those calls would receive null references.
		initComponents();
		addBaseEditableOnAdd(itemGroupCodeField);
		addBaseEditableAlways(serialField);
		addBaseEditableAlways(itemGroupDescField);
		addBaseEditableAlways(categoryCodeField);
		addBaseEditableAlways(seriesCodeField);
		addBaseEditableAlways(inventoryField);
		addBaseEditableAlways(statusField);

		// The inventory choices are plain Integers 0, 1 and 2. The inventory binding has no
		// converter, so the selected Integer itself is written to itemgroup.inventory.
		inventoryField.addItem(0);
		inventoryField.addItem(1);
		inventoryField.addItem(2);

		// The renderer changes only the visible text, never the stored item.
		inventoryField.setRenderer(new DefaultListCellRenderer() {
			InventoryConverter inventoryConverter = new InventoryConverter();

			@Override
			public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
				// The super call sets the colours and a default text of value.toString().
				// Non-Integer values, such as null when nothing is selected, keep that default.
				super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
				if (value instanceof Integer) {
					// Integers are shown through the converter's forward direction on their string
					// form. For example, item 2 becomes "2", is passed to convertForward, and the
					// result's toString is displayed.
					setText(inventoryConverter.convertForward(value.toString()).toString());
				}
				return this;
			}
		});

	}

	/**
	 * Returns the container's current itemgroup. The READ_WRITE bindings write edits from the
	 * fields back into that object's properties.
	 */
	@Override
	public Object getEntity() {
		return entityContainer.getItemgroup();
	}

	/**
	 * The cast throws ClassCastException for anything that is not an Itemgroup. A null passes the
	 * cast and is stored as is.
	 */
	@Override
	public void setEntity(Object entity) {
		entityContainer.setItemgroup((Itemgroup)entity);
	}

	/** This method is called from within the constructor to
	 * initialize the form.
	 */
	@SuppressWarnings("unchecked")
	// <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
	private void initComponents() {

		// The group must exist before any binding is added to it. Nothing is synced until
		// bindingGroup.bind() runs at the end of this method.
		bindingGroup = new org.jdesktop.beansbinding.BindingGroup();

		entityContainer = new EntityContainer();
		itemGroupDescField = new JTextField();
		statusField = new JComboBox<>();
		itemGroupCodeField = new JTextField();
		jLabel2 = new JLabel();
		jLabel1 = new JLabel();
		jLabel6 = new JLabel();
		seriesCodeField = new lookup.BaseLookup();
		jLabel3 = new JLabel();
		inventoryField = new JComboBox<>();
		jLabel4 = new JLabel();
		categoryCodeField = new lookup.BaseLookup();
		jLabel5 = new JLabel();
		serialField = new JCheckBox();

		// Each editable field starts disabled here. Enabling is left to the base-panel calls made
		// in the constructor.
		itemGroupDescField.setEnabled(false);
		itemGroupDescField.setName("itemGroupDescField"); // NOI18N

		org.jdesktop.beansbinding.Binding binding = org.jdesktop.beansbinding.Bindings
				.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, org.jdesktop.beansbinding.ELProperty
						.create("${itemgroup.itemGroupDesc}"), itemGroupDescField, org.jdesktop.beansbinding.BeanProperty.create("text"), "itemGroupDescFieldText");
		// A null description, or one that cannot be read from the source path, is shown as an
		// empty text field instead of failing.
		binding.setSourceNullValue("");
		binding.setSourceUnreadableValue("");
		bindingGroup.addBinding(binding);

		// statusConverter both supplies the combo's items and converts between itemgroup.status
		// and the selected item, so the model and the converter have to agree.
		statusField.setModel(statusConverter.getModel());
		statusField.setEnabled(false);
		statusField.setName("statusField"); // NOI18N

		binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, org.jdesktop.beansbinding.ELProperty
						.create("${itemgroup.status}"), statusField,
				org.jdesktop.beansbinding.BeanProperty.create("selectedItem"), "statusFieldSelectedItem");
		// A null or unreadable status clears the combo selection.
		binding.setSourceNullValue(null);
		binding.setSourceUnreadableValue(null);
		binding.setConverter(statusConverter);
		bindingGroup.addBinding(binding);

		itemGroupCodeField.setEnabled(false);
		itemGroupCodeField.setName("itemGroupCodeField"); // NOI18N

		binding = org.jdesktop.beansbinding.Bindings
				.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, org.jdesktop.beansbinding.ELProperty
						.create("${itemgroup.itemGroupCode}"), itemGroupCodeField, org.jdesktop.beansbinding.BeanProperty.create("text"),
						"itemGroupCodeFieldText");
		// The code field uses the same empty-string fallback as the description field.
		binding.setSourceNullValue("");
		binding.setSourceUnreadableValue("");
		bindingGroup.addBinding(binding);

		jLabel2.setText("Group:");
		jLabel2.setName("jLabel2"); // NOI18N

		jLabel1.setText("Code:");
		jLabel1.setName("jLabel1"); // NOI18N

		jLabel6.setText("Status:");
		jLabel6.setName("jLabel6"); // NOI18N

		seriesCodeField.setEnabled(false);
		// The lookup type decides what this BaseLookup searches. Its bound property is "entity",
		// not text, so the whole series value is moved in each direction.
		seriesCodeField.setLookupType(BaseLookup.LookupType.Series);
		seriesCodeField.setName("seriesCodeField"); // NOI18N

		binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, org.jdesktop.beansbinding.ELProperty
						.create("${itemgroup.seriesCode}"), seriesCodeField,
				org.jdesktop.beansbinding.BeanProperty.create("entity"), "seriesCodeFieldEntity");
		// A missing series leaves the lookup's entity empty (null).
		binding.setSourceNullValue(null);
		binding.setSourceUnreadableValue(null);
		bindingGroup.addBinding(binding);

		jLabel3.setText("Series:");
		jLabel3.setName("jLabel3"); // NOI18N

		inventoryField.setEnabled(false);
		inventoryField.setName("inventoryField"); // NOI18N

		binding = org.jdesktop.beansbinding.Bindings
				.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, org.jdesktop.beansbinding.ELProperty
						.create("${itemgroup.inventory}"), inventoryField, org.jdesktop.beansbinding.BeanProperty.create("selectedItem"),
						"inventoryFieldSelectedItem");
		// A null or unreadable inventory clears the selection, and the renderer then shows the
		// default text for null.
		binding.setSourceNullValue(null);
		binding.setSourceUnreadableValue(null);
		bindingGroup.addBinding(binding);

		jLabel4.setText("Usage:");
		jLabel4.setName("jLabel4"); // NOI18N

		categoryCodeField.setEnabled(false);
		// Works like the series lookup but with the Category type, bound to
		// itemgroup.categoryCode.
		categoryCodeField.setLookupType(BaseLookup.LookupType.Category);
		categoryCodeField.setName("categoryCodeField"); // NOI18N

		binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, org.jdesktop.beansbinding.ELProperty
						.create("${itemgroup.categoryCode}"), categoryCodeField,
				org.jdesktop.beansbinding.BeanProperty.create("entity"), "categoryCodeFieldEntity");
		binding.setSourceNullValue(null);
		binding.setSourceUnreadableValue(null);
		bindingGroup.addBinding(binding);

		jLabel5.setText("Category:");
		jLabel5.setName("jLabel5"); // NOI18N

		serialField.setText("Require Serial No");
		serialField.setEnabled(false);
		serialField.setName("serialField"); // NOI18N

		binding = org.jdesktop.beansbinding.Bindings
				.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, org.jdesktop.beansbinding.ELProperty
						.create("${itemgroup.withSerial}"), serialField, org.jdesktop.beansbinding.BeanProperty.create("selected"),
						"serialFieldSelected");
		// A null or unreadable withSerial value is shown as an unchecked box.
		binding.setSourceNullValue(false);
		binding.setSourceUnreadableValue(false);
		bindingGroup.addBinding(binding);

		// Horizontally, the labels form one trailing-aligned column and the inputs a second
		// column. Series and the Usage combo share a row, and the code field shares its row with
		// the serial checkbox.
		GroupLayout layout = new GroupLayout(this);
		setLayout(layout);
		layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(layout.createSequentialGroup().addGap(10, 10, 10)
						.addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING).addComponent(jLabel3).addComponent(jLabel6).addComponent(jLabel2)
								.addComponent(jLabel1).addComponent(jLabel5))
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
								.addGroup(layout.createSequentialGroup()
										.addComponent(seriesCodeField, GroupLayout.PREFERRED_SIZE, 192, GroupLayout.PREFERRED_SIZE).addGap(41, 41, 41)
										.addComponent(jLabel4).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
										.addComponent(inventoryField, 0, 157, Short.MAX_VALUE))
								.addComponent(itemGroupDescField)
								.addComponent(statusField, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
								.addComponent(categoryCodeField, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addGroup(layout.createSequentialGroup()
										.addComponent(itemGroupCodeField).addGap(103, 103, 103).addComponent(serialField)))
						.addContainerGap()));
		// Vertically there are five rows from the top down: code and serial, category, group,
		// series and usage, then status. Each row is separated by the related-gap spacing.
		layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addContainerGap()
				.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(itemGroupCodeField, GroupLayout.PREFERRED_SIZE,
						GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(jLabel1).addComponent(serialField))
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addComponent(categoryCodeField, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE).addComponent(jLabel5,
								GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE))
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jLabel2).addComponent(itemGroupDescField,
						GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)

						.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(inventoryField, GroupLayout.PREFERRED_SIZE,
								GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(jLabel4))

						.addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
								.addComponent(seriesCodeField, GroupLayout.Alignment.LEADING, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
										GroupLayout.PREFERRED_SIZE)
								.addComponent(jLabel3, GroupLayout.Alignment.LEADING, GroupLayout.PREFERRED_SIZE, 27, GroupLayout.PREFERRED_SIZE)
						))
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(statusField, GroupLayout.PREFERRED_SIZE,
						GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(jLabel6))
				.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));

		// This makes the Series label and its lookup the same height, so they line up even though
		// the label has a fixed height of 27.
		layout.linkSize(SwingConstants.VERTICAL, new Component[] { jLabel3, seriesCodeField });

		// Binding the whole group at the end starts syncing only after every binding, converter
		// and model has been set up. This is also when the first values are read from
		// entityContainer.
		bindingGroup.bind();
	}// </editor-fold>//GEN-END:initComponents

	// Variables declaration - do not modify//GEN-BEGIN:variables
	private BaseLookup categoryCodeField;
	/**
	 * Holds the current Itemgroup and is the source object for all six bindings.
	 */
	private EntityContainer entityContainer;
	/**
	 * A raw combo holding the Integer inventory codes that were added in the constructor.
	 */
	private JComboBox inventoryField;
	private JTextField itemGroupCodeField;
	private JTextField itemGroupDescField;
	private JLabel jLabel1;
	private JLabel jLabel2;
	private JLabel jLabel3;
	private JLabel jLabel4;
	private JLabel jLabel5;
	private JLabel jLabel6;
	private JCheckBox serialField;
	private BaseLookup seriesCodeField;
	/**
	 * Its items come from statusConverter.getModel().
	 */
	private JComboBox statusField;
	/**
	 * Owns all six bindings so that they are bound together in one call.
	 */
	private org.jdesktop.beansbinding.BindingGroup bindingGroup;
	// End of variables declaration//GEN-END:variables

}

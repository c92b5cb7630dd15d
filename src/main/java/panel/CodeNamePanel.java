/*
 * Builds a form whose rows are bound to one property of its own EntityContainer. Each add method
 * makes a component, binds it read-write through beansbinding to ${property.path}, and appends it
 * as a labelled row. addRow then rebuilds the whole GroupLayout. Subclasses call the add methods
 * from their constructors and put the returned fields into the base editable lists. A later setter
 * call on the container refreshes every binding, because each one is rooted at that property name.
 */
package panel;

import converter.BaseConverter;
import converter.DoubleConverter;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.GroupLayout;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.NumberFormatter;

import lookup.BaseLookup;

import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.BeanProperty;
import org.jdesktop.beansbinding.Binding;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.beansbinding.Bindings;
import org.jdesktop.beansbinding.Converter;
import org.jdesktop.beansbinding.ELProperty;

/**
 * Edit form for one entity held in entityContainer's property of the given name: labelled rows,
 * filled row by row into a number of columns, each field bound read-write to
 * ${property.path}. Fields start disabled.
 */
public abstract class CodeNamePanel extends BasePanel {

	/**
	 * Root object of every binding. Subclasses put the shown entity here through its setter so
	 * that the change event reaches the fields.
	 */
	protected EntityContainer entityContainer = new EntityContainer();
	/**
	 * Collects every binding made by addField; each one is already bound when it is added.
	 */
	protected BindingGroup bindingGroup = new BindingGroup();
	/** Shown right of the rows, over their full height (null for none). */
	protected JComponent side;
	/**
	 * Name of the EntityContainer property that starts each binding path, for example customer.
	 */
	private final String property;
	/**
	 * Number of fields per layout row: field i lands in column i % columns and row i / columns.
	 */
	private final int columns;
	/**
	 * Parallel to fields, so labels.get(i) is the caption of fields.get(i).
	 */
	private final List<JLabel> labels = new ArrayList<>();
	private final List<JComponent> fields = new ArrayList<>();

	protected CodeNamePanel(String property, int columns) {
		this.property = property;
		this.columns = columns;
	}

	/** One column of code (editable on add), name (editable always) and status rows. */
	protected CodeNamePanel(String property, String codeProperty, String nameProperty) {
		this(property, 1);
		addBaseEditableOnAdd(addText("Code:", codeProperty));
		// The label is chosen by suffix: areaName gives "Name:", while typeDesc gives
		// "Description:".
		addBaseEditableAlways(addText(nameProperty.endsWith("Name") ? "Name:" : "Description:", nameProperty));
		addBaseEditableAlways(addStatus());
	}

	protected JTextField addText(String label, String path) {
		// An empty string shows when the source is null or unreadable.
		return addField(label, new JTextField(), path, "text", "", null);
	}

	protected BaseLookup addLookup(String label, String path, BaseLookup.LookupType lookupType) {
		BaseLookup lookup = new BaseLookup();
		lookup.setLookupType(lookupType);
		// Bound through the lookup's entity property, with null shown for a null source.
		return addField(label, lookup, path, "entity", null, null);
	}

	protected JFormattedTextField addAmount(String label, String path) {
		JFormattedTextField field = new JFormattedTextField();
		// Two decimals with grouping, so 1234.5 shows as 1,234.50; DoubleConverter sits on the
		// binding between the field value and the entity.
		field.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(new DecimalFormat("#,##0.00"))));
		field.setHorizontalAlignment(SwingConstants.RIGHT);
		return addField(label, field, path, "value", null, new DoubleConverter());
	}

	/** A combo listing converter.getModel(), with the same converter on its binding. */
	protected JComboBox addCombo(String label, String path, BaseConverter converter) {
		JComboBox field = new JComboBox<>();
		field.setModel(converter.getModel());
		// The combo shows the converter's model, and the same converter maps between the selected
		// item and the bound value.
		return addField(label, field, path, "selectedItem", null, converter);
	}

	protected JComboBox addStatus() {
		return addCombo("Status:", "status", statusConverter);
	}

	protected JCheckBox addCheck(String label, String path) {
		// A null or unreadable source shows as unchecked.
		return addField(label, new JCheckBox(), path, "selected", false, null);
	}

	/** Binds field.targetProperty to ${property.path}; a null or unreadable source shows nullValue. */
	protected <T extends JComponent> T addField(String label, T field, String path, String targetProperty, Object nullValue, Converter converter) {
		// Every field starts disabled; the returned component is what subclasses register in the
		// base editable lists.
		field.setEnabled(false);
		// The component name and the binding name are both path plus Field, for example
		// customerNameField.
		field.setName(path + "Field");
		Binding binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer,
				ELProperty.create("${" + property + "." + path + "}"), field, BeanProperty.create(targetProperty), path + "Field");
		// Both null cases map to nullValue, so a container with no entity yet shows the default.
		binding.setSourceNullValue(nullValue);
		binding.setSourceUnreadableValue(nullValue);
		if (converter != null) {
			binding.setConverter(converter);
		}
		bindingGroup.addBinding(binding);
		// The binding is bound at once, so the field shows the current container value as soon as
		// it is created.
		binding.bind();
		return addRow(label, field);
	}

	/** Adds a labelled row and lays the panel out again. */
	protected <T extends JComponent> T addRow(String label, T field) {
		labels.add(new JLabel(label));
		fields.add(field);
		// Each call creates a new GroupLayout that replaces the previous one, so all rows added so
		// far are laid out together.
		GroupLayout layout = new GroupLayout(this);
		setLayout(layout);
		layout.setAutoCreateGaps(true);
		layout.setAutoCreateContainerGaps(true);
		GroupLayout.SequentialGroup horizontal = layout.createSequentialGroup();
		GroupLayout.SequentialGroup vertical = layout.createSequentialGroup();
		for (int c = 0; c < columns; c++) {
			GroupLayout.ParallelGroup labelGroup = layout.createParallelGroup(GroupLayout.Alignment.TRAILING);
			GroupLayout.ParallelGroup fieldGroup = layout.createParallelGroup();
			// Column c takes every columns-th field starting at index c. With 2 columns and 5
			// fields, column 0 holds fields 0, 2 and 4, and column 1 holds fields 1 and 3.
			for (int i = c; i < fields.size(); i += columns) {
				labelGroup.addComponent(labels.get(i));
				// Fields stretch with the panel: their preferred width is at least 150 and their
				// maximum is unbounded.
				fieldGroup.addComponent(fields.get(i), GroupLayout.DEFAULT_SIZE, Math.max(150, fields.get(i).getPreferredSize().width), Short.MAX_VALUE);
			}
			if (c > 0) {
				// An unrelated gap separates each column pair from the one before it.
				horizontal.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED);
			}
			horizontal.addGroup(labelGroup).addGroup(fieldGroup);
		}
		// Each vertical row holds up to columns fields, and the last row may be short; with 2
		// columns and 5 fields, the third row holds only field 4.
		for (int i = 0; i < fields.size(); i += columns) {
			GroupLayout.ParallelGroup row = layout.createParallelGroup(GroupLayout.Alignment.CENTER);
			for (int j = i; j < Math.min(i + columns, fields.size()); j++) {
				// Fields are fixed at their preferred height, so rows do not stretch vertically.
				row.addComponent(labels.get(j)).addComponent(fields.get(j), GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE);
			}
			vertical.addGroup(row);
		}
		if (side != null) {
			horizontal.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addComponent(side);
			// side is placed right of the last column and spans the full height of all rows.
			layout.setVerticalGroup(layout.createParallelGroup().addGroup(vertical).addComponent(side));
		} else {
			layout.setVerticalGroup(vertical);
		}
		layout.setHorizontalGroup(horizontal);
		return field;
	}
}

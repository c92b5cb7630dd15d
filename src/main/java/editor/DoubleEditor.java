/*
 * Edits a cell through a JFormattedTextField that parses text with a DecimalFormat built from the
 * pattern. The cell's value is put into the field when editing starts, committed when editing
 * stops, and read back converted to Double, or to Integer when the protected constructor is given
 * Integer.class.
 */
package editor;

import java.awt.Component;
import java.text.DecimalFormat;
import java.text.ParseException;

import javax.swing.DefaultCellEditor;
import javax.swing.JFormattedTextField;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.text.NumberFormatter;

/**
 * Cell editor for a number typed in the given pattern; it yields a Double.
 */
public class DoubleEditor extends DefaultCellEditor {

    private final JFormattedTextField field;
    private final Class<? extends Number> type;

    public DoubleEditor(String pattern) {
        this(pattern, Double.class);
    }

    protected DoubleEditor(String pattern, Class<? extends Number> type) {
        super(new JFormattedTextField(new NumberFormatter(new DecimalFormat(pattern))));
        field = (JFormattedTextField) getComponent();
        field.setHorizontalAlignment(JTextField.RIGHT);
        this.type = type;
    }

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        field.setValue(value);
        return field;
    }

    @Override
    public Object getCellEditorValue() {
        Object value = field.getValue();
        if (!(value instanceof Number)) {
            return null;
        }
        // intValue truncates, so 12.7 typed into an Integer editor yields 12; a value that is not
        // a Number, null included, yields null.
        return type == Integer.class ? (Object) ((Number) value).intValue() : (Object) ((Number) value).doubleValue();
    }

    /** Refuses to stop while the text is not a number. */
    @Override
    public boolean stopCellEditing() {
        try {
            // Without this commit the field would still hold its value from before the edit.
            field.commitEdit();
        } catch (ParseException e) {
            return false;
        }
        return super.stopCellEditing();
    }
}

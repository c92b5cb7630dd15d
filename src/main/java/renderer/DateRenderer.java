/*
 * Table cell renderer that prints Date values as month/day/year and any other value as its text,
 * with null as blank.
 */
package renderer;

import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.table.DefaultTableCellRenderer;

/**
 * Shows dates as "MM/dd/yyyy".
 */
public class DateRenderer extends DefaultTableCellRenderer {

    private final SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy");

    @Override
    protected void setValue(Object value) {
        setText(value instanceof Date ? format.format((Date) value) : value == null ? "" : value.toString());
    }
}

/*
 * Right-aligned table cell renderer that formats numbers through one DecimalFormat and shows other
 * values as text, null as blank.
 */
package renderer;

import java.text.DecimalFormat;

import javax.swing.table.DefaultTableCellRenderer;

/**
 * Shows numbers right-aligned in a decimal pattern; other values as text.
 */
public class DecimalRenderer extends DefaultTableCellRenderer {

    private final DecimalFormat format;

    public DecimalRenderer() {
        // The default keeps two to four decimals: 2.5 shows as 2.50 and 1.23456 as 1.2346.
        this("#,##0.00##");
    }

    protected DecimalRenderer(String pattern) {
        format = new DecimalFormat(pattern);
        setHorizontalAlignment(RIGHT);
    }

    @Override
    protected void setValue(Object value) {
        setText(value instanceof Number ? format.format(value) : value == null ? "" : value.toString());
    }
}

/*
 * Fixes the decimal pattern at exactly two places, with thousands separators.
 */
package renderer;

/**
 * Shows amounts as "#,##0.00".
 */
public class AmountRenderer extends DecimalRenderer {

    public AmountRenderer() {
        super("#,##0.00");
    }
}

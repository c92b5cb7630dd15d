package renderer;

/**
 * Shows quantities as "#,##0", with decimals only when there are any.
 */
public class QuantityRenderer extends DecimalRenderer {

    public QuantityRenderer() {
        super("#,##0.##");
    }
}

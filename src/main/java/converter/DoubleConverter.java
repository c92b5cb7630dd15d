package converter;

import org.jdesktop.beansbinding.Converter;

/**
 * Passes an entity's number to a formatted field and turns the field's number back into a Double.
 */
public class DoubleConverter extends Converter {

    public Object convertForward(Object value) {
        return value;
    }

    public Object convertReverse(Object value) {
        return value == null ? null : ((Number) value).doubleValue();
    }
}

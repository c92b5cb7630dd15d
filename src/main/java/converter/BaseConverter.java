package converter;

import javax.swing.ComboBoxModel;

import org.jdesktop.beansbinding.Converter;

/**
 * Converter whose labels can also fill a combo box.
 */
public abstract class BaseConverter extends Converter {

    public abstract ComboBoxModel getModel();
}

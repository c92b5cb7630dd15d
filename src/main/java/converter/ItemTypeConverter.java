/*
 * Both directions scan the brand list from LoginInfo in order, compare the argument's toString
 * with a brand's code or name, and return the first match; a null argument, a missing list or no
 * match gives null. getModel builds a new model of brand names on each call, so it reflects the
 * list as it is at that moment.
 */
package converter;

import common.LoginInfo;

import entity.Brand;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;

/**
 * Maps an item's type, a brand code, to the brand's name and back, from the brands loaded at login.
 */
public class ItemTypeConverter extends BaseConverter {

    public Object convertForward(Object arg) {
        if (arg != null && LoginInfo.getBrandList() != null) {
            for (Brand brand : LoginInfo.getBrandList()) {
                if (arg.toString().equals(brand.getBrandCode())) {
                    return brand.getBrandName();
                }
            }
        }
        return null;
    }

    public Object convertReverse(Object arg) {
        if (arg != null && LoginInfo.getBrandList() != null) {
            for (Brand brand : LoginInfo.getBrandList()) {
                if (arg.toString().equals(brand.getBrandName())) {
                    return brand.getBrandCode();
                }
            }
        }
        return null;
    }

    @Override
    public ComboBoxModel getModel() {
        DefaultComboBoxModel model = new DefaultComboBoxModel();
        if (LoginInfo.getBrandList() != null) {
            for (Brand brand : LoginInfo.getBrandList()) {
                model.addElement(brand.getBrandName());
            }
        }
        return model;
    }
}

/*
 * Translates payment-type codes to labels and back for a Swing form. convertForward looks up only
 * the first character of the value, so "M" and "Mx" both give "Cash"; convertReverse needs the
 * exact label, so "Cash" gives 'M' and "cash" gives null. getModel lists every label for a combo
 * box.
 */
package converter;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;

import org.apache.commons.collections.BidiMap;
import org.apache.commons.collections.bidimap.DualHashBidiMap;

public class PaymentTypeConverter extends BaseConverter{
    BidiMap map = new DualHashBidiMap();
    public PaymentTypeConverter(){
        map.put('M', "Cash");
        map.put('C', "Check");
        map.put('R', "Card");
        map.put('H', "Charge");
        // The label here is the text "2307"; reversing it yields 'W'.
        map.put('W', "2307");
        map.put('E', "Refund");
    }
    public Object convertForward(Object arg) {
        if (arg == null || arg.toString().trim().isEmpty())
            return null;
        Object result = map.get(arg.toString().charAt(0));
        if (result == null)
            return null;
        return result.toString();
    }

    public Object convertReverse(Object arg) {
        if (arg == null)
            return null;
        Object result = map.getKey(arg.toString());
        if (result == null)
            return null;
        return result.toString().charAt(0);
    }
    
    @Override
    public ComboBoxModel getModel(){
        DefaultComboBoxModel model = new DefaultComboBoxModel();
        
        Object[] values = map.values().toArray();
        for(int i = 0; i<values.length;i++){
            model.addElement(values[i].toString());
        }
        return model;
    }
}

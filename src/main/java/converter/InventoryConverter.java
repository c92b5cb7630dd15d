/*
 * Maps between a one-character inventory code and its label: convertForward reads the first
 * character of the value and returns the label, convertReverse takes a whole label and returns its
 * character, and getModel fills a combo box with the labels. Blank input or an unknown code or
 * label gives null, so '2' becomes "Inventory" and back.
 */
package converter;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;

import org.apache.commons.collections.BidiMap;
import org.apache.commons.collections.bidimap.DualHashBidiMap;

public class InventoryConverter extends BaseConverter{
    BidiMap map = new DualHashBidiMap();
    public InventoryConverter(){
        map.put('0', "Direct Expense");
        map.put('1', "Service Charge");
        map.put('2', "Inventory");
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
        
        // Labels come out in the hash map's iteration order, not the order they were put in.
        Object[] values = map.values().toArray();
        for(int i = 0; i<values.length;i++){
            model.addElement(values[i].toString());
        }
        return model;
    }
}

/*
 * Converts between one-character transaction status codes and their labels for forms: forward
 * lookup uses only the first character, so "U" gives "UnPaid", and reverse lookup needs the exact
 * label and returns its code. Blank or unknown values give null. getModel builds a combo box model
 * of all eight labels, in the hash map's order rather than the order they are put.
 */
package converter;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;

import org.apache.commons.collections.BidiMap;
import org.apache.commons.collections.bidimap.DualHashBidiMap;

public class TransactionStatusConverter extends BaseConverter{
    BidiMap map = new DualHashBidiMap();
    public TransactionStatusConverter(){
        map.put('N', "New");
        map.put('A', "Approved");
        map.put('F', "Fulfilled");
        map.put('P', "Paid");
        map.put('U', "UnPaid");
        map.put('O', "Out");
        map.put('R', "Refunded");
        map.put('C', "Cancelled");
    }
    public Object convertForward(Object arg) {
        if (arg == null || arg.toString().trim().isEmpty())
            return null;
        Object result = map.get(arg.toString().charAt(0));
        if (result == null)
            return null;
        return result.toString();
    }

    /**
     * Forward returns a String but reverse returns a Character, so callers must not assume
     * matching types.
     */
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

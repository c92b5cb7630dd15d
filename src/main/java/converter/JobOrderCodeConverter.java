/*
 * Encodes a positive amount as letters: it is formatted with at most two decimals and no grouping,
 * each digit becomes its letter and the point stays. For example 10.5 gives "CX.P"; null, zero or
 * negative amounts give an empty string.
 */
package converter;

import java.text.DecimalFormat;

import org.apache.commons.collections.BidiMap;
import org.apache.commons.collections.bidimap.DualHashBidiMap;

public class JobOrderCodeConverter {
    static BidiMap map = new DualHashBidiMap();

    public static String convert(Double d) {
        // The static map is refilled on every call; each put rewrites the same pair.
        map.put("C", '1');
        map.put("H", '2');
        map.put("A", '3');
        map.put("M", '4');
        map.put("P", '5');
        map.put("I", '6');
        map.put("O", '7');
        map.put("N", '8');
        map.put("S", '9');
        map.put("X", '0');

        String converted = "";
        if (d != null && d > 0.00) {
            String code = new DecimalFormat("0.##").format(d);
            char[] chars = code.toCharArray();
            for (char c: chars) {
                converted += (c == '.')? 
                    ".": (String) map.getKey(c);
            }
        }

        return converted;
    }
}

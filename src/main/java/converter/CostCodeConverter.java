/*
 * Encodes a positive amount as letters: it is formatted with at most two decimals and no grouping,
 * then each digit is swapped for its letter and the point is kept. For example 12.5 gives "RE.B";
 * null, zero or negative amounts give an empty string.
 */
package converter;

import java.text.DecimalFormat;

import org.apache.commons.collections.BidiMap;
import org.apache.commons.collections.bidimap.DualHashBidiMap;

public class CostCodeConverter {
    static BidiMap map = new DualHashBidiMap();
    
    public static String convert(Double d) {
        // The static map is refilled on every call; each put rewrites the same pair, so it keeps
        // ten entries.
        map.put("R", '1');
        map.put("E", '2');
        map.put("P", '3');
        map.put("U", '4');
        map.put("B", '5');
        map.put("L", '6');
        map.put("I", '7');
        map.put("C", '8');
        map.put("A", '9');
        map.put("N", '0');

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

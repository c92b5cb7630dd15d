/*
 * Checks the converters that turn stored codes into shown labels and back, plus the two
 * number-to-letter code spellers. Each mapping test walks every code forward and back, then feeds
 * unknown, blank and null values, which give null or an empty string. Combo models are compared
 * through labels, so only their contents, not their order, matter. The item-type test alone needs
 * a database: it logs in, persists a brand and expects the converter to list it.
 */
package converter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import common.LoginInfo;
import entity.Brand;
import entity.User;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.persistence.EntityManager;
import javax.swing.ComboBoxModel;

import org.junit.Test;

import support.TestSupport;

public class ConvertersTest {

    /**
     * Copies the model's entries and sorts them by natural order, so the elements must be mutually
     * Comparable.
     */
    private static List<Object> labels(ComboBoxModel model) {
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < model.getSize(); i++)
            list.add(model.getElementAt(i));
        list.sort(null);
        return list;
    }

    @Test
    public void costCodeSpellsDigitsWithItsLetters() {
        // Each digit becomes a letter by position: 1 to R, 2 to E, and so on up to 0 to N, while
        // the decimal point stays a dot.
        assertEquals("REPUBLICAN", CostCodeConverter.convert(1234567890d));
        assertEquals("RE.B", CostCodeConverter.convert(12.5));
        // The zero in the integer part is still spelled as N: 10.50 gives RN.B.
        assertEquals("RN.B", CostCodeConverter.convert(10.50));
        // two decimals at most, and no trailing zeros
        assertEquals("P.RU", CostCodeConverter.convert(3.14159));
        // A whole value loses its point altogether: 100.00 spells only the digits 1, 0, 0.
        assertEquals("RNN", CostCodeConverter.convert(100.00));
        assertEquals("", CostCodeConverter.convert(null));
        // Zero and negatives give an empty code, the same as null.
        assertEquals("", CostCodeConverter.convert(0d));
        assertEquals("", CostCodeConverter.convert(-5d));
    }

    @Test
    public void jobOrderCodeHasItsOwnLetters() {
        assertEquals("CHAMPIONSX", JobOrderCodeConverter.convert(1234567890d));
        // the two converters keep separate maps
        assertEquals("REPUBLICAN", CostCodeConverter.convert(1234567890d));
        assertEquals("CH.P", JobOrderCodeConverter.convert(12.5));
        // A leading zero is still spelled: 0.5 gives X, the letter for 0, then .P for 5.
        assertEquals("X.P", JobOrderCodeConverter.convert(0.5));
        assertEquals("", JobOrderCodeConverter.convert(null));
        assertEquals("", JobOrderCodeConverter.convert(0d));
        assertEquals("", JobOrderCodeConverter.convert(-12.5));
    }

    @Test
    public void inventoryFlag() {
        InventoryConverter converter = new InventoryConverter();
        assertEquals("Direct Expense", converter.convertForward("0"));
        assertEquals("Service Charge", converter.convertForward("1"));
        // Both the number 2 and the string 2X map to Inventory, while 9 and a blank map to
        // nothing.
        assertEquals("Inventory", converter.convertForward(2));
        assertEquals("Inventory", converter.convertForward("2X"));
        assertNull(converter.convertForward("9"));
        assertNull(converter.convertForward(" "));
        assertNull(converter.convertForward(null));
        // Reverse gives a Character, not a String, and matches labels case-sensitively.
        assertEquals('2', converter.convertReverse("Inventory"));
        assertEquals('0', converter.convertReverse("Direct Expense"));
        assertNull(converter.convertReverse("inventory"));
        assertNull(converter.convertReverse(null));
        assertEquals(Arrays.asList("Direct Expense", "Inventory", "Service Charge"), labels(converter.getModel()));
    }

    @Test
    public void paymentType() {
        PaymentTypeConverter converter = new PaymentTypeConverter();
        // Codes and names line up by index: M is Cash, C is Check and so on, each checked both
        // ways.
        String codes = "MCRHWE";
        List<String> names = Arrays.asList("Cash", "Check", "Card", "Charge", "2307", "Refund");
        for (int i = 0; i < codes.length(); i++) {
            assertEquals(names.get(i), converter.convertForward(codes.charAt(i)));
            assertEquals(codes.charAt(i), converter.convertReverse(names.get(i)));
        }
        // a new payment's type is a blank
        assertNull(converter.convertForward(' '));
        assertNull(converter.convertForward("X"));
        assertNull(converter.convertForward(null));
        assertNull(converter.convertReverse("cash"));
        assertNull(converter.convertReverse(null));
        List<Object> sorted = new ArrayList<>(names);
        sorted.sort(null);
        assertEquals(sorted, labels(converter.getModel()));
    }

    @Test
    public void transactionStatus() {
        TransactionStatusConverter converter = new TransactionStatusConverter();
        String codes = "NAFPUORC";
        List<String> names = Arrays.asList("New", "Approved", "Fulfilled", "Paid", "UnPaid", "Out", "Refunded", "Cancelled");
        for (int i = 0; i < codes.length(); i++) {
            assertEquals(names.get(i), converter.convertForward(codes.charAt(i)));
            assertEquals(codes.charAt(i), converter.convertReverse(names.get(i)));
        }
        // A status label is also accepted as forward input and comes back unchanged.
        assertEquals("Paid", converter.convertForward("Paid"));
        assertNull(converter.convertForward("X"));
        assertNull(converter.convertForward(""));
        assertNull(converter.convertForward(null));
        assertNull(converter.convertReverse("Unpaid"));
        assertNull(converter.convertReverse(null));
        assertEquals(8, converter.getModel().getSize());
    }

    @Test
    public void itemTypeMapsBrandCodesFromTheLogin() {
        // The brand is committed and the login set before the converter is constructed, so its
        // labels can include the new brand.
        EntityManager em = TestSupport.login();
        Brand brand = new Brand();
        brand.setBrandCode(TestSupport.unique("B"));
        brand.setBrandName(TestSupport.unique("Brand "));
        em.getTransaction().begin();
        em.persist(brand);
        em.getTransaction().commit();
        LoginInfo.setUser(em.find(User.class, "admin1"), em);

        ItemTypeConverter converter = new ItemTypeConverter();
        assertEquals(brand.getBrandName(), converter.convertForward(brand.getBrandCode()));
        assertEquals(brand.getBrandCode(), converter.convertReverse(brand.getBrandName()));
        assertNull(converter.convertForward("no such brand"));
        assertNull(converter.convertForward(null));
        assertNull(converter.convertReverse(null));
        assertEquals(true, labels(converter.getModel()).contains(brand.getBrandName()));
    }

    @Test
    public void doubleFromTheFormattedField() {
        DoubleConverter converter = new DoubleConverter();
        // Long and Float inputs widen to Double: 150L becomes 150.0 and 2.5f becomes 2.5.
        assertEquals(150d, converter.convertReverse(150L));
        assertEquals(2.5, converter.convertReverse(2.5f));
        assertNull(converter.convertReverse(null));
        assertEquals(7.25, converter.convertForward(7.25));
    }
}

/*
 * Checks in memory, with no database, the rules the entities compute: receiving and order amounts,
 * VAT, balances, stock availability, save-error order, payment spreading, sorting and customer
 * credit. The helpers build a DR withdrawal order and link lines, returns and payments to it from
 * both sides, since the totals read those lists. Each test sets up a small case and asserts the
 * derived numbers, traced in the comments below. Doubles compare within E.
 */
package entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.List;

import org.junit.Test;

/** The entities' rules the jobs rest on, built in memory. */
public class EntityRulesTest {

    /**
     * Tolerance for double comparisons; exact zero checks pass 0 instead.
     */
    private static final double E = 1e-9;

    private static Transactiontype type(String code) {
        Transactiontype type = new Transactiontype();
        type.setTypeCode(code);
        return type;
    }

    /**
     * An empty Site and a DR type are enough for an order to pass its own save checks.
     */
    private static Withdrawalsummary order() {
        Withdrawalsummary order = new Withdrawalsummary();
        order.setSiteCode(new Site());
        order.setTypeCode(type("DR"));
        order.setPaymentList(new ArrayList<>());
        order.setWithdrawalreturndetailList(new ArrayList<>());
        return order;
    }

    private static Withdrawal line(Withdrawalsummary order, double quantity, double price) {
        return line(order, quantity, price, "I" + order.getWithdrawalList().size());
    }

    private static Withdrawal line(Withdrawalsummary order, double quantity, double price, String itemCode) {
        Withdrawal line = new Withdrawal();
        // Both directions are set: the line points at its order and the order's list holds the
        // line.
        line.setWithdrawalNo(order);
        order.getWithdrawalList().add(line);
        line.setItemCode(new Item());
        line.getItemCode().setItemCode(itemCode);
        line.setReleasedQuantity(quantity);
        line.setPrice(price);
        return line;
    }

    /**
     * Records a return of that many units of one line, listed on the order.
     */
    private static Withdrawalreturndetail giveBack(Withdrawalsummary order, Withdrawal line, double quantity) {
        Withdrawalreturndetail back = new Withdrawalreturndetail();
        back.setWithdrawalID(line);
        back.setWithdrawalNo(order);
        back.setQuantity(quantity);
        order.getWithdrawalreturndetailList().add(back);
        return back;
    }

    private static Paymentdetails pay(Withdrawalsummary order, double amount) {
        Paymentdetails payment = new Paymentdetails();
        payment.setWithdrawalNo(order);
        payment.setAmount(amount);
        order.getPaymentdetailsList().add(payment);
        return payment;
    }

    @Test
    public void receivingAmountVatAvailableAndIssued() {
        Supplier supplier = new Supplier();
        supplier.setVatable(true);
        Receivingsummary summary = new Receivingsummary();
        summary.setSupplierCode(supplier);
        Receiving receiving = new Receiving();
        receiving.setReceivingNo(summary);
        summary.getReceivingList().add(receiving);
        // Vatability is taken from the summary's supplier.
        assertTrue(receiving.isVatable());

        receiving.setReceivedQuantity(10d);
        receiving.setPrice(100d);
        // discounts compound: 100 -> 75 -> 37.5; returned units are not priced
        receiving.setPercentage1(0.25f);
        receiving.setPercentage2(0.5f);
        receiving.setReturnQuantity(2d);
        // The net price 37.5 over 10 received minus 2 returned, 8 units, gives 300.
        assertEquals(300d, receiving.getAmount(), E);
        // VAT is the part of the price-inclusive amount above amount / 1.12: 300 - 267.857 =
        // 32.14.
        assertEquals(300d - 300d / 1.12, receiving.getVatAmount(), E);
        // The customer code matches the cost code spelled from the undiscounted price 100.
        assertEquals("RNN", receiving.getCustomerCode());
        assertEquals(300d, summary.getTotalAmount(), E);
        // The original amount ignores discounts and returns: 10 * 100 = 1000.
        assertEquals(1000d, summary.getOriginalAmount(), E);
        receiving.setPaidAmount(120d);
        // Balance is amount less paid: 300 - 120.
        assertEquals(180d, receiving.getBalance(), E);
        receiving.setVatable(false);
        assertEquals(0d, receiving.getVatAmount(), 0);

        receiving.setIssuedQuantity(2.5d);
        // Available is received less returned less issued: 10 - 2 - 2.5 = 5.5; with issued null it
        // is null.
        assertEquals(5.5, receiving.getAvailable(), E);
        receiving.setIssuedQuantity(null);
        assertNull(receiving.getAvailable());

        // approving an order recomputes what its lines took from the receiving;
        // a transfer counts only once approved or fulfilled
        Withdrawalsummary sale = order();
        Withdrawal sold = line(sale, 3, 10);
        Withdrawalsummary transfer = order();
        transfer.setTypeCode(type("TRANS"));
        Withdrawal moved = line(transfer, 4, 10);
        for (Withdrawal w : Arrays.asList(sold, moved)) {
            w.setReceivingID(receiving);
            receiving.getWithdrawalList().add(w);
        }
        sale.setStatus('A');
        // Only the sale's 3 counts yet, as the transfer is still unapproved.
        assertEquals(3d, receiving.getIssuedQuantity(), E);
        transfer.setStatus('A');
        // Once the transfer is approved its 4 adds in: 3 + 4 = 7, leaving 10 - 2 - 7 = 1
        // available.
        assertEquals(7d, receiving.getIssuedQuantity(), E);
        assertEquals(1d, receiving.getAvailable(), E);
    }

    @Test
    public void receivingSaveErrorsInOrder() {
        Receiving receiving = new Receiving();
        // Errors come one at a time, first failing rule first; each step fixes one and exposes the
        // next.
        assertEquals("Value required for Receiving Report No.", receiving.getSaveError());
        Receivingsummary summary = new Receivingsummary();
        summary.setTypeCode(type("RR"));
        receiving.setReceivingNo(summary);
        summary.getReceivingList().add(receiving);
        assertEquals("Value required for Item", receiving.getSaveError());
        Itemgroup group = new Itemgroup();
        Item item = new Item();
        item.setItemGroupCode(group);
        receiving.setItemCode(item);
        // The untouched quantity already fails as zero; null gets its own message further down.
        assertEquals("Value for Quantity cannot be zero", receiving.getSaveError());
        receiving.setReceivedQuantity(-1d);
        assertEquals("Value for Quantity cannot be negative", receiving.getSaveError());
        receiving.setReceivedQuantity(null);
        assertEquals("Value required for Quantity", receiving.getSaveError());
        receiving.setReceivedQuantity(5d);
        receiving.setPrice(null);
        assertEquals("Value required for Price", receiving.getSaveError());
        // Under type AS a null price passes, while under RR it was required.
        summary.setTypeCode(type("AS"));
        assertEquals("OK", receiving.getSaveError());
        receiving.setPrice(-1d);
        assertEquals("Value for Price cannot be negative", receiving.getSaveError());
        // With a memo attached, even the negative price passes.
        receiving.setMemoNo(new Memo());
        assertEquals("OK", receiving.getSaveError());
        // An item group with serials makes the batch number, labelled IMEI, required.
        group.setWithSerial(true);
        assertEquals("Value required for IMEI", receiving.getSaveError());
        receiving.setBatchNo("IMEI-1");
        assertEquals("OK", receiving.getSaveError());

        Purchasing purchasing = new Purchasing();
        purchasing.setOrderQuantity(4);
        purchasing.getReceivingList().add(receiving);
        receiving.setPurchasingID(purchasing);
        // Receiving 5 against a purchase order of 4 is rejected; 4 passes and is written back as
        // the order's received quantity.
        assertEquals("Cannot order more than PO available balance.", receiving.getSaveError());
        receiving.setReceivedQuantity(4d);
        assertEquals("OK", receiving.getSaveError());
        assertEquals(4d, purchasing.getReceivedQuantity(), E);

        // a receiving made from a withdrawal takes its released quantity on save
        Withdrawal withdrawal = line(order(), 3, 1);
        // Linking a withdrawal line makes the save check copy its released 3 into the receiving
        // and into the purchase order.
        receiving.setWithdrawalID(withdrawal);
        assertEquals("OK", receiving.getSaveError());
        assertEquals(3d, receiving.getReceivedQuantity(), E);
        assertEquals(3d, purchasing.getReceivedQuantity(), E);
    }

    @Test
    public void withdrawalAmountBalanceAndSaveErrors() {
        Withdrawalsummary order = order();
        Withdrawal line = line(order, 3, 12.5);
        // Amount is quantity times price: 3 * 12.5 = 37.5; the balance after paying 10 is 27.5.
        assertEquals(37.5, line.getAmount(), E);
        assertEquals(37.5 - 37.5 / 1.12, line.getVatAmount(), E);
        line.setPaidAmount(10);
        assertEquals(27.5, line.getBalance(), E);
        assertEquals("OK", line.getSaveError());
        line.setReleasedQuantity(0d);
        // A zero quantity gives a zero amount yet fails the save check.
        assertEquals(0d, line.getAmount(), E);
        assertEquals("Value for Quantity cannot be zero", line.getSaveError());
        line.setReleasedQuantity(-2d);
        assertEquals("Value for Quantity cannot be negative", line.getSaveError());
        line.setReleasedQuantity(null);
        assertEquals("Value required for Quantity", line.getSaveError());
        line.setReleasedQuantity(1d);
        line.setPrice(null);
        assertEquals("Value required for Price", line.getSaveError());
        line.setItemCode(null);
        // A missing item outranks the missing price reported just before.
        assertEquals("Value required for Item", line.getSaveError());

        Withdrawalsummary other = order();
        line(other, 1, 5);
        Withdrawal bad = line(other, 0, 5);
        // Order-level errors name the failing line by its 1-based position.
        assertEquals("Detail row # 2: Value for Quantity cannot be zero", other.getSaveError());
        bad.setReleasedQuantity(2d);
        assertEquals("OK", other.getSaveError());
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
        other.setApprovedDate(tomorrow.getTime());
        // A future approved date fails; a future document date outranks it and is labelled with
        // the type code, DR.
        assertEquals("Approved Date cannot be later than Today", other.getSaveError());
        other.setDocumentDate(tomorrow.getTime());
        assertEquals("DR Date cannot be later than Today", other.getSaveError());
        other.setSiteCode(null);
        // A missing site outranks both date errors.
        assertEquals("Value required for Site Code", other.getSaveError());
    }

    @Test
    public void orderTotalsVatDiscountAndBalance() {
        Withdrawalsummary order = order();
        Withdrawal first = line(order, 2, 50);
        Withdrawal second = line(order, 2, 10);
        line(order, 1, 10, second.getItemCode().getItemCode());
        giveBack(order, second, 1);
        first.setPaidAmount(40);
        // The lines give 2*50 + 2*10 + 1*10 = 130; the total drops the returned unit of the second
        // line, 130 - 10 = 120.
        assertEquals(130d, order.getAmount(), E);
        assertEquals(120d, order.getTotalAmount(), E);
        assertEquals(130d, order.getOriginalAmount(), E);
        // Total quantity sums released units without subtracting returns: 2 + 2 + 1 = 5.
        assertEquals(5d, order.getTotalQuantity(), E);
        // Balance is total less paid: 120 - 40 = 80.
        assertEquals(80d, order.getBalance(), E);
        // VAT is taken from the gross 130, not the 120 total.
        assertEquals(130d - 130d / 1.12, order.getTotalVat(), E);
        // Items are counted by distinct item code: the third line reuses the second's code, so the
        // count is 2.
        assertEquals(2, order.getNumberOfItems());
        order.setEwt(true);
        // An EWT order carries no VAT.
        assertEquals(0d, order.getTotalVat(), 0);

        order.setDiscount(0.25f);
        // The discount rate applies to the 120 total: 30 off leaves 90.
        assertEquals(30d, order.getDiscountAmount(), E);
        assertEquals(90d, order.getDiscountedSales(), E);
    }

    @Test
    public void paymentsSpreadOverTheLinesInOrder() {
        Withdrawalsummary order = order();
        // With no payment details, both ends are null.
        assertNull(order.getFirstPaymentDetails());
        assertNull(order.getLastPaymentDetails());
        Withdrawal a = line(order, 1, 100);
        Withdrawal b = line(order, 1, 80);
        Withdrawal c = line(order, 5, 10);
        Payment payment = new Payment();
        payment.setPaidAmount(30);
        order.getPaymentList().add(payment);
        Paymentdetails firstPayment = pay(order, 100);
        pay(order, 10);
        giveBack(order, c, 1);
        // Captures the newest balance value fired as a property change.
        double[] fired = {Double.NaN};
        order.addPropertyChangeListener(e -> {
            if (e.getPropertyName().equals("balance"))
                fired[0] = (Double) e.getNewValue();
        });

        // 30 + 100 + 10 paid and 10 returned: 150 over 100, 80, 50
        order.reassignPayments();
        // a gets its full 100, b the remaining 50 of its 80, and c nothing; the balance is 230 -
        // 150 = 80.
        assertEquals(100d, a.getPaidAmount(), E);
        assertEquals(50d, b.getPaidAmount(), E);
        assertEquals(0d, c.getPaidAmount(), E);
        assertEquals(80d, fired[0], E);

        // the excess lands on the last line
        Paymentdetails lastPayment = pay(order, 150);
        order.reassignPayments();
        assertEquals(100d, a.getPaidAmount(), E);
        assertEquals(80d, b.getPaidAmount(), E);
        // Now 300 is spread: a 100, b 80, and c the other 120, past its own 50; the balance is 230
        // - 300 = -70.
        assertEquals(120d, c.getPaidAmount(), E);
        assertEquals(-70d, fired[0], E);
        // First and last are the first and last Paymentdetails added; the Payment's 30 is not one
        // of them.
        assertSame(firstPayment, order.getFirstPaymentDetails());
        assertSame(lastPayment, order.getLastPaymentDetails());
    }

    @Test
    public void ordersSortByNumberWithEwtOrdersLast() {
        Withdrawalsummary plain = order(), first = order(), second = order();
        plain.setWithdrawalNo("DR-3");
        first.setWithdrawalNo("DR-1");
        first.setEwt(true);
        second.setWithdrawalNo("DR-2");
        second.setEwt(true);
        // Comparison is antisymmetric between an EWT and a plain order.
        assertEquals(-Integer.signum(first.compareTo(plain)), Integer.signum(plain.compareTo(first)));
        List<Withdrawalsummary> list = new ArrayList<>(Arrays.asList(second, plain, first));
        Collections.sort(list);
        // Plain orders come first, then EWT orders by number.
        assertEquals(Arrays.asList(plain, first, second), list);
    }

    @Test
    public void customerBalanceCreditAndDueDate() {
        Customer customer = new Customer();
        Withdrawalsummary open = order();
        line(open, 1, 100).setPaidAmount(20);
        line(open, 1, 50);
        Withdrawalsummary cancelled = order();
        line(cancelled, 1, 30);
        cancelled.setStatus('C');
        customer.setWithdrawalsummaryList(Arrays.asList(open, cancelled));
        // Customer balance sums the open orders' balances, 80 + 50 = 130; the cancelled order's 30
        // is left out.
        assertEquals(130d, customer.getBalance(), E);

        open.setCustomerCode(customer);
        // Credit is 0 while the customer has no limit set; with 5000 it is 5000 - 130 = 4870.
        assertEquals(0d, open.getCredit(), 0);
        customer.setCreditLimit(5000d);
        assertEquals(4870d, open.getCredit(), E);
        // An order without a customer has no credit.
        assertEquals(0d, order().getCredit(), 0);

        customer.setNumberOfDays(30);
        open.setDocumentDate(new GregorianCalendar(2021, Calendar.JANUARY, 15).getTime());
        // The due date is the document date plus the customer's 30 days.
        assertEquals(new GregorianCalendar(2021, Calendar.FEBRUARY, 14).getTime(), open.getDueDate());
    }
}

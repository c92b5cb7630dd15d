/*
 * Checks the daily branch upload run through UploadBranchData.main against delivery orders of site
 * SM. Helpers pick past days that have no orders or summaries. They write orders with their
 * payment lines through em, and run native SQL in its own transaction. A second entity manager
 * reads back what the upload committed. The first test clears summaries from the earlier chosen
 * day onward before the upload, so both chosen days are new to it.
 */
package form.transaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import entity.Branchdata;
import entity.Branchdatasummary;
import entity.Paymentdetails;
import entity.Series;
import entity.Site;
import entity.Transactiontype;
import entity.Withdrawalsummary;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.Date;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.regex.Pattern;

import javax.persistence.EntityManager;

import org.junit.Test;

import support.TestSupport;

public class UploadBranchDataTest {

    private EntityManager em;

    /**
     * Runs a scalar COUNT query and returns it as a long; the optional day binds to the first
     * placeholder, and any further days are ignored.
     */
    private static long count(EntityManager check, String sql, Date... day) {
        javax.persistence.Query query = check.createNativeQuery(sql);
        if (day.length > 0)
            query.setParameter(1, day[0]);
        return ((Number) query.getSingleResult()).longValue();
    }

    /** A past day on which site SM has neither orders nor a summary. */
    private Date freeDay() {
        LocalDate first = LocalDate.of(2019, 4, 1);
        // Candidates run from this first day up to yesterday: nextInt excludes its bound, so today
        // is never drawn, which keeps these days apart from the today order in the first test.
        long days = ChronoUnit.DAYS.between(first, LocalDate.now());
        Random random = new Random();
        // Retries random days until both counts sum to zero, and never returns if no such day is
        // left.
        while (true) {
            LocalDate day = first.plusDays(random.nextInt((int) days));
            Date date = Date.from(day.atStartOfDay(ZoneId.systemDefault()).toInstant());
            if (count(em, "SELECT COUNT(*) FROM withdrawalsummary WHERE SiteCode = 'SM' AND DocumentDate = ?", date)
                    + count(em, "SELECT COUNT(*) FROM branchdatasummary WHERE TransactionDate = ?", date) == 0)
                return date;
        }
    }

    /**
     * Builds a DR order of site SM with the given day and status, and persists it with its
     * payments, so the caller must have a transaction open. payments alternates a Character type
     * and a Double amount, so ('M', 100d, 'R', 50d) gives two payment lines; an int amount or an
     * odd count fails at the cast or the index.
     */
    private Withdrawalsummary order(Date day, char status, Object... payments) {
        Withdrawalsummary order = new Withdrawalsummary();
        order.setWithdrawalNo(TestSupport.unique("DR"));
        order.setSiteCode(em.find(Site.class, "SM"));
        order.setTypeCode(em.find(Transactiontype.class, "DR"));
        order.setDocumentDate(day);
        order.setStatus(status);
        em.persist(order);
        for (int i = 0; i < payments.length; i += 2) {
            Paymentdetails payment = new Paymentdetails();
            payment.setWithdrawalNo(order);
            payment.setPaymentType((Character) payments[i]);
            payment.setAmount((Double) payments[i + 1]);
            payment.setPaymentDate(day);
            // Adding the payment to the order's list keeps the in-memory order in step with the
            // persisted payments.
            order.getPaymentdetailsList().add(payment);
            em.persist(payment);
        }
        return order;
    }

    /**
     * Each statement commits in its own transaction, so later steps and the upload see it.
     */
    private void exec(String sql, Date day) {
        em.getTransaction().begin();
        em.createNativeQuery(sql).setParameter(1, day).executeUpdate();
        em.getTransaction().commit();
    }

    @Test
    public void writesOneSummaryPerDayWithALinePerPaymentType() throws Exception {
        em = TestSupport.login();
        // Draws two distinct free days, then swaps them if needed so earlier precedes day; the
        // second half of the test needs earlier to lie before the latest summary.
        Date day = freeDay(), earlier = freeDay();
        while (earlier.equals(day))
            earlier = freeDay();
        if (earlier.after(day)) {
            Date later = earlier;
            earlier = day;
            day = later;
        }
        // The upload resumes after the latest summary: the ones from the earlier day on go.
        exec("DELETE FROM branchdata WHERE BranchDataNo IN (SELECT BranchDataNo FROM branchdatasummary "
                + "WHERE CustomerFrom = 'SM' AND TransactionDate >= ?)", earlier);
        // The lines are deleted first because that delete finds them through these summaries,
        // which must still exist at that point.
        exec("DELETE FROM branchdatasummary WHERE CustomerFrom = 'SM' AND TransactionDate >= ?", earlier);
        em.getTransaction().begin();
        // The totals below give M payments as Cash (100 + 20) and R as Card (50); the C order's
        // 1000 is left out, which makes the 170 total.
        order(day, 'N', 'M', 100d, 'R', 50d);
        order(day, 'A', 'M', 20d);
        order(day, 'C', 'M', 1000d);
        // Midnight in the system zone, built the same way as freeDay's dates so the equality on
        // TransactionDate matches; an order dated today must not be summarized.
        Date today = Date.from(LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant());
        order(today, 'N', 'M', 30d);
        em.getTransaction().commit();

        UploadBranchData.main(new String[0]);

        // A fresh manager from the same factory reads the committed rows rather than what em has
        // cached.
        EntityManager check = em.getEntityManagerFactory().createEntityManager();
        assertEquals(0, count(check, "SELECT COUNT(*) FROM branchdatasummary WHERE TransactionDate = ?", today));
        Branchdatasummary summary = check.createQuery("SELECT b FROM Branchdatasummary b WHERE b.transactionDate = :day "
                + "AND b.customerFrom.customerCode = 'SM'", Branchdatasummary.class).setParameter("day", day).getSingleResult();
        assertEquals("Sales", summary.getRemarks());
        assertEquals("BR", summary.getTransactionType());
        assertEquals(170d, summary.getPrice(), 1e-9);
        // The number is BR, the day's two-digit year and month, -SM- and five digits; the series
        // row keyed by this prefix must hold the suffix as its last value, so a suffix 00012 needs
        // LastSeries 12.
        String prefix = "BR" + new SimpleDateFormat("yyMM").format(day) + "-SM-";
        String number = summary.getBranchDataNo();
        assertTrue(number, number.matches(Pattern.quote(prefix) + "\\d{5}"));
        long last = check.find(Series.class, prefix).getLastSeries();
        assertEquals(last, Long.parseLong(number.substring(prefix.length())));
        // A TreeMap keyed by remarks compares equal to Map.of regardless of order; a repeated
        // remark would overwrite an entry and fail the comparison.
        Map<String, Double> lines = new TreeMap<>();
        for (Branchdata line : check.createQuery("SELECT b FROM Branchdata b WHERE b.branchDataNo = :summary", Branchdata.class)
                .setParameter("summary", summary).getResultList()) {
            assertEquals("POS", line.getItemCode().getItemCode());
            lines.put(line.getRemarks(), line.getPrice());
        }
        assertEquals(Map.of("Card", 50d, "Cash", 120d), lines);

        String summaries = "SELECT COUNT(*) FROM branchdatasummary", allLines = "SELECT COUNT(*) FROM branchdata";
        // Counts over all sites before the second run, so any new summary or line anywhere would
        // show.
        long before = count(check, summaries), linesBefore = count(check, allLines);
        // A day before the last summary is not scanned again.
        em.getTransaction().begin();
        order(earlier, 'N', 'M', 70d);
        em.getTransaction().commit();
        UploadBranchData.main(new String[0]);
        assertEquals(before, count(check, summaries));
        assertEquals(linesBefore, count(check, allLines));
        // Clearing drops the Series instance cached by the first find, so the next find reads the
        // stored value.
        check.clear();
        assertEquals(last, (long) check.find(Series.class, prefix).getLastSeries());
    }

    @Test
    public void aSiteWithNeitherSummariesNorPaymentsUploadsNothing() throws Exception {
        em = TestSupport.login();
        String site = TestSupport.unique("S");
        // branchdata is private, so reflection reaches it, with a new site code that has no rows
        // and a null second argument; anything it throws arrives wrapped in
        // InvocationTargetException and fails the test.
        Method branchdata = UploadBranchData.class.getDeclaredMethod("branchdata", String.class, String.class);
        branchdata.setAccessible(true);
        branchdata.invoke(new UploadBranchData(), site, null);
        assertEquals(0, ((Number) em.createNativeQuery("SELECT COUNT(*) FROM branchdatasummary WHERE CustomerFrom = ?")
                .setParameter(1, site).getSingleResult()).longValue());
    }
}

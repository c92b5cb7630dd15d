/*
 * Builds daily sales summaries for one site from its payment records. main runs branchdata for
 * site "SM" on the Swing event thread. branchdata finds the first day to process and walks forward
 * one day at a time up to, but not including, today. For each day that has payments and no live
 * summary, it opens a transaction and writes a Branchdatasummary whose number comes from
 * generateTransactionSeries, plus one Branchdata line per payment type with that type's total,
 * then commits. Both methods share one static EntityManager, and generateTransactionSeries must
 * run while branchdata's transaction is open.
 */
package form.transaction;

import entity.Branchdata;
import entity.Branchdatasummary;
import entity.Customer;
import entity.Item;
import entity.Paymentdetails;
import entity.Series;
import entity.User;

import java.lang.reflect.InvocationTargetException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.persistence.EntityManager;
import javax.persistence.LockModeType;
import javax.persistence.Persistence;
import javax.persistence.Query;
import javax.swing.SwingUtilities;

public class UploadBranchData {
    /**
     * Summary, lines and series counter all go through this single persistence context, so one
     * commit writes them together.
     */
    private static final EntityManager entityManager = Persistence.createEntityManagerFactory("PU").createEntityManager();
    public static void main(String args[]) throws InterruptedException, InvocationTargetException {
        // invokeAndWait blocks main until the whole upload has finished on the event dispatch
        // thread.
        SwingUtilities.invokeAndWait(new Runnable() {
            @Override
            public void run() {
               UploadBranchData uploadSales = new UploadBranchData();
                 uploadSales.branchdata("SM",null);
            }
        });
    }

    private void branchdata(String siteCode,String shiftCode) {
        // Running total of every payment type for the current day; it is reset at the end of each
        // day's pass.
        double totalAmount = 0;
        Calendar transactionDate = Calendar.getInstance();
        // Reused for each payment type and cleared before each type's query.
        ArrayList<Paymentdetails> paymentdetailsList = new ArrayList();
        // Keys are the paymentType codes matched in the query; values become each Branchdata
        // line's remarks. Iteration order of a HashMap is unspecified, so lines are written in no
        // fixed type order.
        Map<Character, String> map = new HashMap();
        map.put('M', "Cash");
        map.put('C', "Check");
        map.put('R', "Card");
        map.put('W', "2307");
        map.put('H', "Charge");
        // This maximum counts summaries of any status, cancelled ones included.
        Query lastBranchdata = entityManager.createQuery("SELECT max(w.transactionDate) FROM Branchdatasummary w WHERE w.remarks = 'Sales' AND w.customerFrom.customerCode = :site");
        lastBranchdata.setParameter("site",siteCode);
        // max() yields null when the site has no summary yet. The start then falls back to the
        // earliest payment of a non-cancelled withdrawal; with none there is nothing to upload.
        if (lastBranchdata.getSingleResult() == null) {
           lastBranchdata = entityManager.createQuery("SELECT min(p.paymentDate) FROM Paymentdetails p JOIN p.withdrawalNo w WHERE w.status <> 'C' AND  w.siteCode.siteCode = :site");
            lastBranchdata.setParameter("site",siteCode);
            Date firstPayment = (Date)lastBranchdata.getSingleResult();
            if (firstPayment == null)
                return;
            transactionDate.setTime(firstPayment);
        } else {
            transactionDate.setTime((Date)lastBranchdata.getSingleResult());
            // Processing resumes on the day after the last summary, so days already covered are
            // not checked again.
            transactionDate.add(Calendar.DATE, 1);
        }
        // Clears hours, minutes, seconds and milliseconds so the date compares equal to the DATE()
        // values in the queries below.
        transactionDate.set(transactionDate.get(Calendar.YEAR), transactionDate.get(Calendar.MONTH), transactionDate.get(Calendar.DATE),0,0,0);
        transactionDate.set(Calendar.MILLISECOND, 0);
        // newDate is midnight today and the loop stops before it, so today is never summarized.
        // Example: last summary on day 3 and today is day 6, so days 4 and 5 are processed.
        Calendar newDate = Calendar.getInstance();
        newDate.setTime(new Date());
        newDate.set(newDate.get(Calendar.YEAR), newDate.get(Calendar.MONTH), newDate.get(Calendar.DATE),0,0,0);
        newDate.set(Calendar.MILLISECOND, 0);
        // Loaded once for all days; find returns null when no Customer has this code.
        Customer customer = entityManager.find(Customer.class,siteCode);
        while (transactionDate.getTime().before(newDate.getTime())) {
        // Cancelled summaries (status 'C') are ignored here, so a day whose only summary was
        // cancelled counts as not yet uploaded.
        Query branchdataexists = entityManager.createQuery("SELECT b FROM Branchdatasummary b WHERE b.transactionDate = :date AND b.remarks = 'Sales' AND b.status <> 'C' AND b.customerFrom.customerCode = :site");
        branchdataexists.setParameter("site",siteCode);
        branchdataexists.setParameter("date",transactionDate.getTime());
        
           // Days are matched on the withdrawal's document date, reduced to a date by DATE(), not
           // on the payment date.
           Query paymentQuery = entityManager.createQuery("SELECT p FROM Paymentdetails p JOIN p.withdrawalNo ws WHERE ws.status <> 'C' AND FUNCTION('DATE',ws.documentDate) = :date AND ws.siteCode.siteCode = :site ");
           paymentQuery.setParameter("site",siteCode);
           paymentQuery.setParameter("date",transactionDate.getTime());
           // Skipping days with a live summary prevents duplicates, and skipping days without
           // payments avoids empty summaries that would still use up a series number.
           if (branchdataexists.getResultList().size() <= 0 && !paymentQuery.getResultList().isEmpty()) {
            // The transaction must be open before generateTransactionSeries, whose pessimistic
            // lock needs it.
            entityManager.getTransaction().begin();
            Branchdatasummary branchdatasummary = new Branchdatasummary();
            branchdatasummary.setCreatedID("upload");
            branchdatasummary.setCustomerFrom(customer);
            branchdatasummary.setTransactionType("BR");
            branchdatasummary.setTransactionDate(transactionDate.getTime());
            branchdatasummary.setRemarks("Sales");
            branchdatasummary.setPreparedBy(entityManager.find(User.class, "admin1"));
            branchdatasummary.setPreparedDate(transactionDate.getTime());
            // Produces a number of the form BRyyMM-SM-00001, counted separately for each month and
            // site.
            branchdatasummary.setBranchDataNo(generateTransactionSeries("BR",siteCode,transactionDate.getTime()));
            entityManager.persist(branchdatasummary);
               // Each payment type is queried on its own; a type with no payments that day gets no
               // line.
               for (Map.Entry<Character, String> type : map.entrySet()) {
                   paymentdetailsList.clear();
                   paymentQuery = entityManager.createQuery("SELECT p FROM Paymentdetails p JOIN p.withdrawalNo ws WHERE ws.status <> 'C' AND FUNCTION('DATE',ws.documentDate) = :date AND ws.siteCode.siteCode = :site AND p.paymentType = :type ");
                   paymentQuery.setParameter("type",type.getKey());
                   paymentQuery.setParameter("site",siteCode);
                   paymentQuery.setParameter("date",transactionDate.getTime());
                   paymentdetailsList.addAll(paymentQuery.getResultList());
                   if (paymentdetailsList.size() > 0) {
                       double totalOfType = 0;
                         for (Paymentdetails paymentdetails : paymentdetailsList) {
                         totalOfType = totalOfType + paymentdetails.getAmount();
                         totalAmount = totalAmount + paymentdetails.getAmount();
                       }
                       Branchdata branchdata = new Branchdata();
                       branchdata.setBranchDataNo(branchdatasummary);
                       // Adding the line to the summary's list keeps the in-memory relationship
                       // consistent with the persisted owner side before commit.
                       branchdatasummary.getBranchdataList().add(branchdata);
                       branchdata.setCreatedID("upload");
                       // Every line uses item "POS"; the payment type shows only in the remarks.
                       branchdata.setItemCode(entityManager.find(Item.class, "POS"));
                       branchdata.setPrice(totalOfType);
                       branchdata.setRemarks(type.getValue());
                       entityManager.persist(branchdata);
                   }
               }
               // Only payments whose type is one of the five keys are added to totalAmount.
               branchdatasummary.setPrice(totalAmount);
               // The commit writes the summary, its lines and the incremented series counter
               // together.
               entityManager.getTransaction().commit();
               System.out.println(branchdatasummary.toString());
           }
           // Both steps run on every day, skipped days included, so each day starts from a total
           // of 0.
           transactionDate.add(Calendar.DATE, 1);
           totalAmount = 0;
           
           
        }
    }

    /**
     * Builds the prefix, locks or creates the Series row keyed by that prefix, adds one to its
     * counter and returns the prefix plus the counter as five digits. Example: lastSeries 41
     * becomes 42 and the result ends in "-00042".
     */
    private static String generateTransactionSeries(String seriesCode, String customer, Date date) {
        try {
            // Get Series
            String result = seriesCode + ((date != null) ? new SimpleDateFormat("yyMM").format(date) : "") + "-" + customer + "-";
            // Pessimistic locks need an active transaction, so this must run between begin and
            // commit. The write lock keeps a second upload from reading the same counter.
            Series series = entityManager.find(Series.class, result,
                    LockModeType.PESSIMISTIC_WRITE);
            // With no row for this prefix, for example the first summary of a new month, a row is
            // created at 0, so the first number returned is 00001.
            if (series == null) {
                series = new Series();
                series.setSeriesCode(result);
                series.setSeriesDesc(result);
                series.setLastSeries(0L);
                series.setSeriesLength(11);
                series.setCreatedID("upload");
                series.setCreatedDate(new Date());
                entityManager.persist(series);
            }
            // The incremented counter is written only when the caller's transaction commits. %05d
            // pads to five digits; values above 99999 print in full with no padding.
            series.setLastSeries(series.getLastSeries() + 1L);
            return result
                        + String.format("%05d", series.getLastSeries());
        } catch (Exception exception) {
            // No summary may be written without its number.
            throw new RuntimeException(exception);
        }
    }
}

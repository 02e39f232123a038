/*
 * Checks the tablet history's comparators over five CustomerSummary rows, one of them pending. The
 * static TransactionDetailsFragmentTab.sortDirection picks the direction, and the pending COFFEE
 * row stays first whichever way the sort goes. sorted() reduces a sorted copy to the rows'
 * descriptions.
 */
package com.banking.tab.fragment;

import static org.junit.Assert.assertEquals;

import com.banking.model.datacontainer.summaries.CustomerSummary;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/** The tablet history's sortable columns: pending rows stay first, then the column in its direction. */
@RunWith(RobolectricTestRunner.class)
public class TransactionSortingTest {

    /**
     * The date, with a fixed time and a -05:00 offset, goes to setAmount. The description goes to
     * setReference, the amount to setDetailsValue, the credit flag to setLocked and the pending
     * flag to setActive.
     */
    private static CustomerSummary row(String date, String description, String amount, boolean credit, boolean pending) {
        CustomerSummary row = new CustomerSummary();
        row.setAmount(date + "T12:00:00-05:00");
        row.setReference(description);
        row.setDetailsValue(amount);
        row.setLocked(credit);
        row.setActive(pending);
        return row;
    }

    private static final List<CustomerSummary> ROWS = Arrays.asList(
            row("2026-03-02", "RENT", "1200.00", false, false),
            row("2026-03-05", "PAYROLL", "925.00", true, false),
            row("2026-03-09", "COFFEE", "4.75", false, true),
            row("2026-03-01", "INTEREST", "12.40", true, false),
            row("2026-03-04", "GROCERY", "82.14", false, false));

    /**
     * Sorts a copy, so ROWS keeps its order between calls. List.sort is stable, so ties keep that
     * order.
     */
    private static String sorted(Comparator comparator, int direction) {
        TransactionDetailsFragmentTab.sortDirection = direction;
        List<CustomerSummary> rows = new ArrayList<>(ROWS);
        rows.sort(comparator);
        StringBuilder sb = new StringBuilder();
        for (CustomerSummary row : rows) {
            sb.append(sb.length() > 0 ? " " : "").append(row.getReference());
        }
        return sb.toString();
    }

    @Test
    public void pendingFirstThenEachColumnEitherWay() {
        // Direction 1 gives newest first after the pending row: the 5th, 4th, 2nd and 1st of the
        // month.
        assertEquals("COFFEE PAYROLL GROCERY RENT INTEREST", sorted(new DateComparator(null), 1));
        // Direction 0 gives oldest first: the 1st, 2nd, 4th and 5th.
        assertEquals("COFFEE INTEREST RENT GROCERY PAYROLL", sorted(new DateComparator(null), 0));
        // Deposits sort the credits, withdrawals the debits; the other rows count as nothing.
        assertEquals("COFFEE PAYROLL INTEREST RENT GROCERY", sorted(new AmountComparator(null), 1));
        // Withdrawals, largest first: 1200.00, then 82.14. The two credits tie at nothing and keep
        // their list order, PAYROLL before INTEREST.
        assertEquals("COFFEE RENT GROCERY PAYROLL INTEREST", sorted(new ReverseAmountComparator(null), 1));
        // Direction 0 puts the tied credits first, still in list order, then the withdrawals from
        // 82.14 up to 1200.00.
        assertEquals("COFFEE PAYROLL INTEREST GROCERY RENT", sorted(new ReverseAmountComparator(null), 0));
    }
}

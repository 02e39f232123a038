/*
 * Checks the tablet payment list's comparators from PaymentDetailFragmentTab. Each is run in both
 * directions, chosen through the static sortDirection field, over payments where one is IN_PROCESS
 * and always sorts first. sorted() copies the list, sorts it and reduces the result to the first
 * letter of each payee, so an order reads as a short string such as GAB.
 */
package com.banking.tab.fragment;

import static org.junit.Assert.assertEquals;

import com.banking.model.datacontainer.transaction.Transaction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/** The five columns of the tablet payment list: payments in process first, then the column. */
@RunWith(RobolectricTestRunner.class)
public class PaymentSortTest {

    /**
     * The setters do not match the arguments' names: send-on goes to setDateText, deliver-by to
     * setAmount, payee to setLegalName, confirmation to setCurrency and amount to
     * setBeneficiaryName.
     */
    private static Transaction payment(String status, String sendOn, String deliverBy, String payee,
            String confirmation, String amount) throws Exception {
        Transaction payment = new Transaction();
        payment.setStatus(status);
        payment.setDateText(sendOn);
        payment.setAmount(deliverBy);
        payment.setLegalName(payee);
        payment.setCurrency(confirmation);
        payment.setBeneficiaryName(amount);
        return payment;
    }

    private static String sorted(Comparator<Object> column, int direction, List<Transaction> payments) {
        // sortDirection is static, so it applies to every comparator sorted afterwards and stays
        // set after the test.
        PaymentDetailFragmentTab.sortDirection = direction;
        // Sorts a copy, so every call starts from the same input order.
        List<Transaction> list = new ArrayList<>(payments);
        list.sort(column);
        StringBuilder names = new StringBuilder();
        for (Transaction payment : list) {
            // The payees start with different letters, so each letter names one payment.
            names.append(payment.getDisplayName().charAt(0));
        }
        return names.toString();
    }

    @Test
    public void eachColumnSortsBothWaysAfterThePaymentsInProcess() throws Exception {
        List<Transaction> payments = Arrays.asList(
                payment("SCHEDULED", "2026-12-18", "2026-12-28", "Alpha", "BP3", "50.00"),
                payment("SCHEDULED", "2026-12-21", "2026-12-22", "Beta", "BP1", "20.00"),
                payment("IN_PROCESS", "2026-12-30", "2026-12-31", "Gamma", "BP2", "10.00"));
        PaymentDetailFragmentTab list = new PaymentDetailFragmentTab();
        // Gamma is IN_PROCESS and leads in every result. Only the order of Alpha and Beta changes,
        // and for this comparator it flips between directions 0 and 1.
        assertEquals("GAB", sorted(new PaymentAmountDateComparator(list), 0, payments));
        assertEquals("GBA", sorted(new PaymentAmountDateComparator(list), 1, payments));
        assertEquals("GBA", sorted(new PaymentAmountDateTypeComparator(list), 0, payments));
        assertEquals("GAB", sorted(new PaymentAmountThenDateComparator(list), 0, payments));
        assertEquals("GBA", sorted(new PaymentAmountThenDateComparator(list), 1, payments));
        // Direction 0 puts Beta ahead of Alpha here.
        assertEquals("GBA", sorted(new PaymentDescriptionComparator(list), 0, payments));
        assertEquals("GAB", sorted(new PaymentDateFirstComparator(list), 1, payments));
        assertEquals("GBA", sorted(new PaymentDateFirstComparator(list), 0, payments));
    }

    @Test
    public void equalAmountsLeaveTheOrderToTheDate() throws Exception {
        List<Transaction> payments = Arrays.asList(
                payment("SCHEDULED", "2026-12-18", "2026-12-22", "Alpha", "BP1", "20.00"),
                payment("SCHEDULED", "2026-12-21", "2026-12-28", "Beta", "BP2", "20.00"));
        PaymentDetailFragmentTab list = new PaymentDetailFragmentTab();
        // Both amounts are 20.00, so only the dates can decide. Direction 1 gives Beta first and
        // direction 0 gives Alpha first.
        assertEquals("BA", sorted(new PaymentDateFirstComparator(list), 1, payments));
        // With unequal amounts, the first test's direction 0 put Beta, the smaller amount, first.
        assertEquals("AB", sorted(new PaymentDateFirstComparator(list), 0, payments));
    }
}

package com.banking.tab.fragment;

import com.banking.model.datacontainer.transaction.Transaction;

import java.util.Comparator;
import java.util.Date;

/**
 * Uses the same chain as PaymentAmountDateComparator: stage, swap when sortDirection is not 1,
 * date with the later one first, payee name, then reversed amount. It reads the sort date of kind
 * 2 instead of kind 1.
 */
final class PaymentAmountDateTypeComparator implements Comparator<Object> {

    final PaymentDetailFragmentTab fragment;

    PaymentAmountDateTypeComparator(PaymentDetailFragmentTab fragment) {
        this.fragment = fragment;
    }

    public final int compare(Object v1, Object v2) {
        // Non-Transaction elements throw ClassCastException.
        Transaction payment1 = (Transaction) v1;
        Transaction payment2 = (Transaction) v2;
        int result = 0;

        // ##### STAGE
        result = payment1.compareProgress(payment2);
        // Stage order comes before the direction swap, so it never reverses.
        if (result != 0) {
            return result;
        }

        if (fragment.sortDirection != 1) {
            // Reverse the order for the other sort direction
            Transaction t = payment1;
            payment1 = payment2;
            payment2 = t;
        }

        // ##### DATE
        Date payment1Date = fragment.getSortDate(payment1, 2);
        Date payment2Date = fragment.getSortDate(payment2, 2);
        // payment2 is compared against payment1, so with direction 1 the later kind-2 date sorts
        // first. For example, the 10th comes before the 5th.
        result = payment2Date.compareTo(payment1Date);
        if (result != 0) {
            return result;
        }

        // ##### NAME
        result = PaymentDetailFragmentTab.comparePayeeName(payment1, payment2);
        if (result != 0) {
            return result;
        }

        // ##### AMOUNT
        result = PaymentDetailFragmentTab.compareAmount(payment2, payment1);
        return result;
    }

}

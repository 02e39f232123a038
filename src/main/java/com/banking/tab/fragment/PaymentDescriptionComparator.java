package com.banking.tab.fragment;

import com.banking.model.datacontainer.transaction.Transaction;

import java.util.Comparator;
import java.util.Date;

/**
 * Orders Transactions by progress stage, then the string from getCurrency compared
 * case-insensitively, then sort date with the later one first, then payee name. For sortDirection
 * values other than 1, the operands are swapped before every step except the stage step.
 */
final class PaymentDescriptionComparator implements Comparator<Object> {

    final PaymentDetailFragmentTab fragment;

    PaymentDescriptionComparator(PaymentDetailFragmentTab fragment) {
        this.fragment = fragment;
    }

    public final int compare(Object v1, Object v2) {
        Transaction payment1 = (Transaction) v1;
        Transaction payment2 = (Transaction) v2;
        int result = 0;

        // ##### STAGE
        result = payment1.compareProgress(payment2);
        // Stage order is fixed in both directions because the swap only happens afterwards.
        if (result != 0) {
            return result;
        }

        if (fragment.sortDirection != 1) {
            // Reverse the order for the other sort direction
            Transaction t = payment1;
            payment1 = payment2;
            payment2 = t;
        }

        // ##### DESCRIPTION
        String payment1Description = payment1.getCurrency();
        // The string compared at this step is the currency value, despite the description variable
        // names.
        String payment2Description = payment2.getCurrency();
        // If both values are null, result is still 0 from the stage step, so the date decides.
        if (payment1Description != null && payment2Description != null) {
            // The order is reversed and case is ignored. With direction 1, "USD" sorts before
            // "eur", since "usd" is greater than "eur".
            result = payment2Description.compareToIgnoreCase(payment1Description);
        } else if (payment1Description != payment2Description) {
            // A missing value sorts after any present one.
            result = payment1Description == null ? 1 : -1;
        }
        // With a direction other than 1 the operands are already swapped, so a missing currency
        // then sorts before a present one.
        if (result != 0) {
            return result;
        }

        // ##### DATE
        Date payment1Date;
        Date payment2Date;
        // compactMode chooses sort date kind 2, and otherwise kind 1.
        if (fragment.compactMode) {
            payment1Date = fragment.getSortDate(payment1, 2);
            payment2Date = fragment.getSortDate(payment2, 2);
        } else {
            payment1Date = fragment.getSortDate(payment1, 1);
            payment2Date = fragment.getSortDate(payment2, 1);
        }

        // A later date comes first in direction 1. For example, the 10th comes before the 5th.
        result = payment2Date.compareTo(payment1Date);
        if (result != 0) {
            return result;
        }

        // ##### NAME
        result = PaymentDetailFragmentTab.comparePayeeName(payment1, payment2);
        // Payee name is the last tie-breaker; if it returns 0, the two payments count as equal.
        return result;
    }

}

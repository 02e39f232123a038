/*
 * Orders Transactions by progress stage, then payee name, then sort date with the later one first,
 * then amount with the operands reversed. compactMode picks the kind of sort date.
 */
package com.banking.tab.fragment;

import com.banking.model.datacontainer.transaction.Transaction;

import java.util.Comparator;
import java.util.Date;

final class PaymentAmountThenDateComparator implements Comparator<Object> {

    final PaymentDetailFragmentTab fragment;

    PaymentAmountThenDateComparator(PaymentDetailFragmentTab fragment) {
        this.fragment = fragment;
    }

    public final int compare(Object value1, Object value2) {
        Transaction firstPayment = (Transaction) value1;
        Transaction secondPayment = (Transaction) value2;
        // Stage is compared before the direction swap, so its order is fixed.
        int result = firstPayment.compareProgress(secondPayment);
        if (result != 0) {
            return result;
        }

        if (fragment.sortDirection != 1) {
            // Reverse the order for the other sort direction
            Transaction tempVar = firstPayment;
            firstPayment = secondPayment;
            secondPayment = tempVar;
        }

        // The name is compared ahead of the date here, so two payments to the same payee are then
        // ordered by date.
        result = PaymentDetailFragmentTab.comparePayeeName(firstPayment, secondPayment);
        if (result != 0) {
            return result;
        }

        Date firstPaymentDate;
        Date secondPaymentDate;
        // compactMode selects sort date kind 2, and otherwise kind 1. The flag is read on every
        // compare call.
        if (fragment.compactMode) {
            firstPaymentDate = fragment.getSortDate(firstPayment, 2);
            secondPaymentDate = fragment.getSortDate(secondPayment, 2);
        } else {
            firstPaymentDate = fragment.getSortDate(firstPayment, 1);
            secondPaymentDate = fragment.getSortDate(secondPayment, 1);
        }

        // The operands are reversed, so in direction 1 a later date sorts first. For example, the
        // 10th comes before the 5th.
        result = secondPaymentDate.compareTo(firstPaymentDate);
        if (result != 0) {
            return result;
        }

        // The amount is compared with the operands reversed, so its order runs opposite to
        // compareAmount's own order.
        return PaymentDetailFragmentTab.compareAmount(secondPayment, firstPayment);
    }
}

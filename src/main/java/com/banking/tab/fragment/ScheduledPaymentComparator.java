/*
 * Orders Transactions only by SchedulePaymentFragmentTab.compareAmounts, with no stage, date or
 * direction step.
 */
package com.banking.tab.fragment;

import com.banking.model.datacontainer.transaction.Transaction;

import java.util.Comparator;

final class ScheduledPaymentComparator implements Comparator<Object> {

    final SchedulePaymentFragmentTab fragment;

    ScheduledPaymentComparator(SchedulePaymentFragmentTab fragment) {
        this.fragment = fragment;
    }

    public final int compare(Object obj1, Object obj2) {
        // Both elements must be Transactions; any other type throws ClassCastException.
        Transaction transaction1 = (Transaction) obj1;
        Transaction transaction2 = (Transaction) obj2;
        return SchedulePaymentFragmentTab.compareAmounts(transaction1, transaction2);
    }

}

/*
 * Orders CustomerSummary items by compareByPrimary and, on a tie, by the date parsed from
 * getAmount, in the direction set by the shared static sortDirection.
 */
package com.banking.tab.fragment;

import java.util.Comparator;
import java.util.Date;

import com.banking.model.datacontainer.summaries.CustomerSummary;
import com.banking.utils.DateHelper;

final class DateComparator implements Comparator {

    final TransactionDetailsFragmentTab fragment;

    DateComparator(TransactionDetailsFragmentTab fragment) {
        this.fragment = fragment;
    }

    @Override
    public final int compare(Object left, Object right) {
        CustomerSummary leftItem = (CustomerSummary)left;
        CustomerSummary rightItem = (CustomerSummary)right;
        int result = TransactionDetailsFragmentTab.compareByPrimary(leftItem, rightItem);
        if(result == 0) {
            Date leftDate = DateHelper.parseDate(leftItem.getAmount());
            Date rightDate = DateHelper.parseDate(rightItem.getAmount());
            // Direction 0 keeps Date.compareTo order, so an item dated the 1st sorts before one
            // dated the 5th; any other value swaps the operands and puts the 5th first.
            if(TransactionDetailsFragmentTab.sortDirection == 0) {
                result = leftDate.compareTo(rightDate);
            } else {
                result = rightDate.compareTo(leftDate);
            }
        }
        return result;
    }
}

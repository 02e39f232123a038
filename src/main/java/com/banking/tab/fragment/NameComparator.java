/*
 * Orders CustomerSummary items by compareByPrimary and, on a tie, by nameOf compared
 * case-insensitively in the direction of the shared static sortDirection.
 */
package com.banking.tab.fragment;

import java.util.Comparator;

import com.banking.model.datacontainer.summaries.CustomerSummary;

final class NameComparator implements Comparator {

    final TransactionDetailsFragmentTab fragment;

    NameComparator(TransactionDetailsFragmentTab fragment) {
        this.fragment = fragment;
    }

    @Override
    public final int compare(Object left, Object right) {
        CustomerSummary leftItem = (CustomerSummary)left;
        CustomerSummary rightItem = (CustomerSummary)right;
        int result = TransactionDetailsFragmentTab.compareByPrimary(leftItem, rightItem);
        if(result == 0) {
            String leftName = TransactionDetailsFragmentTab.nameOf(leftItem);
            String rightName = TransactionDetailsFragmentTab.nameOf(rightItem);
            // If either name is null, the pair stays tied at 0. Direction 0 sorts "apple" before
            // "Banana", and any other value reverses that.
            if(leftName != null && rightName != null) {
                if(TransactionDetailsFragmentTab.sortDirection == 0) {
                    result = leftName.compareToIgnoreCase(rightName);
                } else {
                    result = rightName.compareToIgnoreCase(leftName);
                }
            } else {
                result = 0;
            }
        }
        return result;
    }
}

/*
 * Orders CustomerSummary items by compareByPrimary and, on a tie, by getDetailsValue compared as
 * numbers in the direction of the shared static sortDirection.
 */
package com.banking.tab.fragment;

import java.util.Comparator;

import com.banking.model.datacontainer.summaries.CustomerSummary;
import com.banking.utils.AppUtils;

final class ReverseAmountComparator implements Comparator {

    final TransactionDetailsFragmentTab fragment;

    ReverseAmountComparator(TransactionDetailsFragmentTab fragment) {
        this.fragment = fragment;
    }

    @Override
    public final int compare(Object left, Object right) {
        CustomerSummary leftItem = (CustomerSummary)left;
        CustomerSummary rightItem = (CustomerSummary)right;
        int result = TransactionDetailsFragmentTab.compareByPrimary(leftItem, rightItem);
        if(result == 0) {
            String leftValue = null;
            String rightValue = null;
            // Here only unlocked items supply a value, and a locked item is compared as null, the
            // inverse of AmountComparator.
            if(!leftItem.isLocked()) {
                leftValue = leftItem.getDetailsValue();
            }
            if(!rightItem.isLocked()) {
                rightValue = rightItem.getDetailsValue();
            }
            result = AppUtils.compareNumericStrings(leftValue, rightValue, TransactionDetailsFragmentTab.sortDirection);
        }
        return result;
    }
}

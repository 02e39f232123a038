/*
 * Orders transactions by compareProgress first. On a tie, it compares the date parsed from
 * getDateText, then getDisplayName ignoring case, then getBeneficiaryName as a number.
 */
package com.banking.tab.fragment;

import java.util.Comparator;

import com.banking.model.datacontainer.transaction.Transaction;
import com.banking.utils.AppUtils;
import com.banking.utils.DateHelper;

final class PaymentComparator implements Comparator {

    final BillPayFragmentTab fragment;

    PaymentComparator(BillPayFragmentTab fragment) {
        this.fragment = fragment;
    }

    @Override
    public final int compare(Object left, Object right) {
        Transaction leftTransaction = (Transaction)left;
        Transaction rightTransaction = (Transaction)right;
        int result = leftTransaction.compareProgress(rightTransaction);
        if(result == 0) {
            String leftDate = leftTransaction.getDateText();
            String rightDate = rightTransaction.getDateText();
            String leftAmount = leftTransaction.getBeneficiaryName();
            String rightAmount = rightTransaction.getBeneficiaryName();
            String leftReference = leftTransaction.getDisplayName();
            String rightReference = rightTransaction.getDisplayName();
            // All three tie-breaks use fixed directions, 0 for the date and display name and 1 for
            // the numeric step, so no shared sort state affects them.
            result = AppUtils.compareDates(DateHelper.parseDate(leftDate), DateHelper.parseDate(rightDate), 0);
            // getDisplayName is compared before getBeneficiaryName, even though the latter is read
            // first above.
            if(result == 0) {
               result = AppUtils.compareStringsIgnoreCase(leftReference, rightReference, 0);
            }
            if(result == 0) {
               result = AppUtils.compareNumericStrings(leftAmount, rightAmount, 1);
            }
        }
        return result;
    }
}

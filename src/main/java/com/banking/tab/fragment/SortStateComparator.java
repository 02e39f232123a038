/*
 * Orders payees by getSortName ignoring case and, on a tie, by their getEmail values after
 * maskAccountNumber. Both steps use the direction of the static BillPayFragmentTab.sortOrder.
 */
package com.banking.tab.fragment;

import java.util.Comparator;

import com.banking.model.datacontainer.party.Party;
import com.banking.utils.AppUtils;

final class SortStateComparator implements Comparator {

    final BillPayFragmentTab fragment;
    /**
     * Holds the result of the most recent compare call; each call overwrites it.
     */
    int lastResult;

    SortStateComparator(BillPayFragmentTab fragment) {
        this.fragment = fragment;
        lastResult = 0;
    }

    @Override
    public final int compare(Object left, Object right) {
        Party leftParty = (Party)left;
        Party rightParty = (Party)right;
        lastResult = AppUtils.compareStringsIgnoreCase(
                leftParty.getSortName(), rightParty.getSortName(), BillPayFragmentTab.sortOrder);
        if(lastResult == 0) {
            lastResult = AppUtils.compareStringsIgnoreCase(
                    AppUtils.maskAccountNumber(leftParty.getEmail()),
                    AppUtils.maskAccountNumber(rightParty.getEmail()),
                    BillPayFragmentTab.sortOrder);
        }
        return lastResult;
    }
}

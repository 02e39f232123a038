/*
 * Orders payees in up to three steps: the date parsed from getCountry, then getPostcode as a
 * number, then getSortName ignoring case. Each later step is used only on a tie.
 */
package com.banking.tab.fragment;

import java.util.Comparator;

import com.banking.model.datacontainer.party.Party;
import com.banking.utils.AppUtils;
import com.banking.utils.DateHelper;

final class PayeeComparator implements Comparator {

    final BillPayFragmentTab fragment;

    PayeeComparator(BillPayFragmentTab fragment) {
        this.fragment = fragment;
    }

    @Override
    public final int compare(Object left, Object right) {
        Party leftParty = (Party)left;
        Party rightParty = (Party)right;
        String leftDate = leftParty.getCountry();
        String rightDate = rightParty.getCountry();
        String leftAmount = leftParty.getPostcode();
        String rightAmount = rightParty.getPostcode();
        String leftName = leftParty.getSortName();
        String rightName = rightParty.getSortName();
        int direction = BillPayFragmentTab.sortOrder;
        int result = AppUtils.compareDates(
                DateHelper.parseDate(leftDate), DateHelper.parseDate(rightDate), direction);
        // This step always passes direction 1, whatever sortOrder holds; the date and name steps
        // follow the static BillPayFragmentTab.sortOrder, read once per compare call.
        if(result == 0) {
           result = AppUtils.compareNumericStrings(leftAmount, rightAmount, 1);
        }
        if(result == 0) {
           result = AppUtils.compareStringsIgnoreCase(leftName, rightName, direction);
        }
        return result;
    }
}

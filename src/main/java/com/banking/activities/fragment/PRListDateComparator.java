/*
 * Compares vouchers by a date parsed from one of two string fields. The flag chooses which field
 * is used rather than the sort direction: true compares getChannel dates and false compares
 * getDescription dates.
 */
package com.banking.activities.fragment;

import com.banking.model.datacontainer.voucher.Voucher;
import com.banking.utils.DateHelper;

import java.util.Comparator;
import java.util.Date;

final class PRListDateComparator
    implements Comparator
{

	final PRListFragment fragment;
    final boolean ascending;

    PRListDateComparator(PRListFragment prListFragment, boolean flag)
    {
        fragment = prListFragment;
        ascending = flag;
    }

    public final int compare(Object obj, Object obj1)
    {
        Date date;
        Date date1;
        Voucher voucher = (Voucher)obj;
        Voucher voucher1 = (Voucher)obj1;
        if(ascending)
        {
            date = DateHelper.parseDate(voucher.getChannel());
            date1 = DateHelper.parseDate(voucher1.getChannel());
        } else
        {
            date = DateHelper.parseDate(voucher.getDescription());
            date1 = DateHelper.parseDate(voucher1.getDescription());
        }
        // Earlier dates sort first in both modes. Both parsed dates must be non-null, because
        // compareTo is called on the first and given the second.
        return date.compareTo(date1);
    }
}

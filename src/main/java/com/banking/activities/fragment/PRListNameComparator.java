/*
 * Compares vouchers by getWebsite, ignoring case; for example "apple" sorts before "Banana".
 */
package com.banking.activities.fragment;

import com.banking.model.datacontainer.voucher.Voucher;

import java.util.Comparator;

final class PRListNameComparator
    implements Comparator
{

	final PRListFragment fragment;
	
    PRListNameComparator(PRListFragment prListFragment)
    {
        fragment = prListFragment;
    }

    public final int compare(Object obj, Object obj1)
    {
        int i;
        Voucher voucher;
        Voucher voucher1;
        voucher = (Voucher)obj;
        voucher1 = (Voucher)obj1;
        i = 0;
        // If either value is null the pair compares as equal (0), and no null-first or null-last
        // ordering is applied.
        if(voucher.getWebsite() != null && voucher1.getWebsite() != null){
            i = voucher.getWebsite().compareToIgnoreCase(voucher1.getWebsite());
        }else{
        	return i;
        }
        return i;
    }

}

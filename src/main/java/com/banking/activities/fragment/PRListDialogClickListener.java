/*
 * Sort dialog row handler: the clicked row index goes to applySortOption together with the
 * dialog's adapter, and the dialog is cancelled afterwards.
 */
package com.banking.activities.fragment;

import android.content.DialogInterface;

import com.banking.adapter.SortByAdapter;

final class PRListDialogClickListener
    implements DialogInterface.OnClickListener
{

	final PRListFragment fragment;
	final SortByAdapter adapter;

    PRListDialogClickListener(PRListFragment prListFragment, SortByAdapter SortbyAdapter)
    {
        fragment = prListFragment;
        adapter = SortbyAdapter;
    }

    public final void onClick(DialogInterface dialoginterface, int i)
    {
    	fragment.applySortOption(adapter,i);
        dialoginterface.cancel();
    }
}

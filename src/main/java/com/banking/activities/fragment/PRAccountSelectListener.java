/*
 * Handles picking an account from the account spinner. It records the index in PRListFragment's
 * static field and saves the account code to SecureVault under the key that
 * BaseActivityFragment.findSelectedIndex reads back. It also updates the shared account name for
 * analytics. It then notifies the fragment, updates the adapter's selection, refreshes the list
 * and re-applies the stored sort, in that order.
 */
package com.banking.activities.fragment;

import com.banking.adapter.AccountSpinnerAdapter;
import com.banking.listener.ItemLongClickListener;
import com.banking.model.datacontainer.voucher.VoucherSummary;
import com.banking.utils.PrefsHelper;
import com.banking.utils.SecureVault;

final class PRAccountSelectListener
    implements ItemLongClickListener
{

	final PRListFragment fragment;
	final AccountSpinnerAdapter adapter;

    PRAccountSelectListener(PRListFragment prListFragment, AccountSpinnerAdapter adapterAccountSpinner)
    {
        fragment = prListFragment;
        adapter = adapterAccountSpinner;
    }

    public final void onItemLongClick(int selectedIndex)
    {
        PRListFragment.selectedAccountIndex = selectedIndex;
		
		//Store the selected account code for later Activity call
		String selectedAccountId = ((VoucherSummary)fragment.accounts.get(selectedIndex)).getCode();
		SecureVault vault = SecureVault.getInstance();
		vault.putValue("KEY_PR_SELECTED_ACC_ID", selectedAccountId);
		
		//updating the selected account name
		BaseActivityFragment.selectedAccountName = ((VoucherSummary)fragment.accounts.get(selectedIndex)).getTitle();
        
		fragment.onSelectionChanged();
        //Passing selected position to adapter
        adapter.setSelectedPosition(PRListFragment.selectedAccountIndex);
        adapter.setHasSelection(fragment.hasUserSelection);
		/* To reflect account selection in list */
        fragment.refreshAccountList();
        //applying sort
        int selectedSortIndex = PrefsHelper.getInt("LIST_SELECTED_INDEX");
    	// A null adapter is passed with the stored sort index, so the refreshed list keeps the
    	// user's last sort choice.
    	fragment.applySortOption(null,selectedSortIndex);
    }
}

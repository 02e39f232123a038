package com.banking.tab.adapters;

import android.view.View;

import com.ifs.banking.fiid5399.R;

/**
 *The listener interface for receiving onAccountLayoutClick events.
 *When user clicked on layout which contains two grid layout then
 *this class is used to load content on right hand side
 * 
 */
final class AccountLayoutClickListener implements View.OnClickListener {


	AccountListAdapter owner;
    int pos ;
    /**
	 * Instantiates a new on account layout click listener.
	 * 
	 * @param index
	 *            the index
	 */
	AccountLayoutClickListener(AccountListAdapter ac, int index) {
		owner = ac;
		pos = index;
	}

	@Override
	public final void onClick(View v) {
		// Same contract as the grid listener: the position goes into the plain tag, and the keyed
		// Account tag from binding is left alone.
		if (owner.itemClickListener != null) {
			v.setBackgroundDrawable(owner.context.getResources().getDrawable(
					R.drawable.tab_account_grid_selector_layer));
			v.setTag(pos);
			owner.itemClickListener.onClick(v);
		}
	}

}

package com.banking.tab.adapters;

import android.view.View;

import com.ifs.banking.fiid5399.R;

/**
 * The listener interface for receiving onAccountGridClick events.
 * clicked on "accountGrid layout" then
 * this class is used
 * 
 */
final class AccountGridClickListener implements View.OnClickListener {



	AccountListAdapter owner;
    int pos ;
	/**
	 * Instantiates a new on account grid click listener.
	 * 
	 * @param index
	 *            the index
	 */
    AccountGridClickListener(AccountListAdapter ac,int index) {
		  owner = ac;
		pos = index;
	}

	@Override
	public final void onClick(View v) {
		// The selector background is applied only when an item listener exists. The plain tag
		// becomes the position, while the keyed Account tag stays untouched.
		if(owner.itemClickListener !=null)
		{
			v.setBackgroundDrawable(owner.context.getResources().getDrawable(R.drawable.tab_account_grid_selector_layer));
			v.setTag(pos);
			owner.itemClickListener.onClick(v);
		}
	}
}

package com.banking.tab.adapters;

import android.view.View;
import android.widget.ImageView;

import com.banking.cache.SessionState;
import com.banking.model.datacontainer.CheckList;
import com.banking.model.datacontainer.account.Account;
import com.ifs.banking.fiid5399.R;

/**
 * Listener for clicks on the check icon of a preview row;
 * stores the checks and the account in the session and
 * passes the row position on to the adapter's item click listener.
 */
final class CheckIconClickListener implements View.OnClickListener {
	
	ImageView checkIcon;

	CheckList accountSection;

	Account account;
	
	AccountListAdapter owner;
	 CheckIconClickListener(AccountListAdapter ac,ImageView img, CheckList accountSection,
				Account account) {
		 owner=ac;
		this.checkIcon = img;
		this.accountSection = accountSection;
		this.account = account;
	}

	@Override
	public final void onClick(View v) {
		// Reads the position stored under R.id.icon_layout when the preview row was bound.
		int pos = Integer.parseInt(checkIcon.getTag(R.id.icon_layout).toString());

		SessionState ss = SessionState.getInstance();
		// The checks and the account are put into the session before forwarding, so the item
		// listener can read them. The owner's itemClickListener must be set.
		ss.setEntries(accountSection.getExpiringChecks());
		ss.setUserProfile(account);
		v.setBackgroundColor(owner.context.getResources().getColor(R.color.hololight_pressed_color));
	    v.setTag(pos);
	    owner.itemClickListener.onClick(v);
	}

}

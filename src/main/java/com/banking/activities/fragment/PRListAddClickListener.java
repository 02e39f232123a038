/*
 * Click handler that asks the owning list fragment to show dialog 2001.
 */
package com.banking.activities.fragment;

import android.view.View;

final class PRListAddClickListener implements View.OnClickListener {
	
	final PRListFragment fragment;

	PRListAddClickListener(PRListFragment prListFragment) {
		fragment = prListFragment;
	}

	public final void onClick(View view) {
		fragment.showDialog(2001);
	}

}

/*
 * Transfer button on the accounts history fragment: refreshes its configuration through
 * onConfigRefresh, then starts TransferActivity from the fragment's context.
 */
package com.banking.activities.fragment;

import android.content.Intent;
import android.view.View;

import com.banking.activities.TransferActivity;

final class TransferClickListener  implements View.OnClickListener {
	final AccountsHistoryFragment fragment;
	TransferClickListener(final AccountsHistoryFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public final void onClick(final View v) {
		fragment.onConfigRefresh();
		Intent transferIntent = new Intent(fragment.context,
				TransferActivity.class);
		fragment.startActivity(transferIntent);
	}
}

/*
 * View Activities button on the confirmation screen: calls the host's resumeFragment,
 * isFragmentBusy and stopFragment, in that order.
 */
package com.banking.activities.fragment;

import android.view.View;

final class ViewActivitiesClickListener  implements View.OnClickListener {
	final SendMoneyConfirmationFragment fragment;
	ViewActivitiesClickListener(final SendMoneyConfirmationFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public final void onClick(final View v) {
		fragment.activity.resumeFragment();
		fragment.activity.isFragmentBusy();
		fragment.activity.stopFragment();
	}
}

/*
 * Runs the same host sequence from the pending-payment screen, where it is the only button left
 * after a timeout.
 */
package com.banking.activities.fragment;

import android.view.View;

final class ViewActivityClickListener implements View.OnClickListener {
	final PendingPaymentFragment fragment;
	ViewActivityClickListener(final PendingPaymentFragment aFragment) {
		fragment = aFragment;
	}
	@Override
	public final void onClick(final View v) {
    	fragment.activity.resumeFragment();
		fragment.activity.isFragmentBusy();
		fragment.activity.stopFragment();
	}

}

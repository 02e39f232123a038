/*
 * Send More handler: starts a new P2PActivity from the confirmation fragment's context, then calls
 * finishHost on that fragment.
 */
package com.banking.activities.fragment;

import android.content.Intent;
import android.view.View;

import com.banking.activities.P2PActivity;

final class SendMoreClickListener implements View.OnClickListener {
	final SendMoneyConfirmationFragment fragment;
	SendMoreClickListener(final SendMoneyConfirmationFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public final void onClick(final View v) {
		Intent activityIntent = new Intent(fragment.context, P2PActivity.class);
		fragment.startActivity(activityIntent);
		fragment.finishHost();
	}
}

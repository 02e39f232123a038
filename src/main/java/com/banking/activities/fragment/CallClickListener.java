/*
 * Call button on the pending-payment screen. It reads the phone number from the payment data
 * returned by the static PendingPaymentFragment.getPaymentData and, if it is present and
 * non-empty, starts a call intent built by AppUtils.
 */
package com.banking.activities.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.banking.model.datacontainer.p2p.P2PFIDataContainer;
import com.banking.utils.AppUtils;

final class CallClickListener implements View.OnClickListener {
	final PendingPaymentFragment fragment;
	CallClickListener(final PendingPaymentFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public final void onClick(final View v) {
		try {
			P2PFIDataContainer p2PFIContainer = PendingPaymentFragment.getPaymentData();
			if (p2PFIContainer != null) {
				String phoneNumber = p2PFIContainer.getPhoneNumber();
				if (!TextUtils.isEmpty(phoneNumber)) {
					Intent i = AppUtils.createCallIntent(v.getContext(), phoneNumber);
					fragment.startActivity(i);
				}
			}
		} catch (ActivityNotFoundException e) {
			// With no app able to handle the call intent, the failure is only logged and the tap
			// has no visible effect.
			AppUtils.logError("debug", "Call failed" + e.getMessage());
		}
	}

}

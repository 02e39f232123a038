package com.banking.activities.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.banking.model.datacontainer.p2p.P2PFIDataContainer;
import com.banking.utils.AppUtils;

/**
 * Calls the number held in the payment data.
 */
final class CallClickListener implements View.OnClickListener {
	final PendingPaymentFragment fragment;
	CallClickListener(final PendingPaymentFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public final void onClick(final View v) {
		// Nothing happens if there is no payment data or the number is empty.
		try {
			P2PFIDataContainer p2PFIContainer = PendingPaymentFragment.getPaymentData();
			if (p2PFIContainer != null) {
				String phoneNumber = p2PFIContainer.getPhoneNumber();
				if (!TextUtils.isEmpty(phoneNumber)) {
					// ACTION_CALL places the call directly instead of opening the dialer.
					Intent i = new Intent(Intent.ACTION_CALL, Uri
							.parse("tel:" + phoneNumber));
					fragment.startActivity(i);
				}
			}
		} catch (ActivityNotFoundException e) {
			AppUtils.logError("debug", "Call failed" + e.getMessage());
		}
	}

}

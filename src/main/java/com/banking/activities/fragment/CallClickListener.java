package com.banking.activities.fragment;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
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
					// ACTION_CALL places the call directly; without the call permission,
					// ACTION_DIAL opens the dialer with the number filled in instead.
					Intent i = new Intent(ContextCompat.checkSelfPermission(v.getContext(),
							Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED
									? Intent.ACTION_CALL : Intent.ACTION_DIAL, Uri
							.parse("tel:" + phoneNumber));
					fragment.startActivity(i);
				}
			}
		} catch (ActivityNotFoundException e) {
			AppUtils.logError("debug", "Call failed" + e.getMessage());
		}
	}

}

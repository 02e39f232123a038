/*
 * Watches phone call state and unregisters itself once a call that went off hook comes back to
 * idle. Unregistering goes through the owner fragment's activity, so the fragment must still be
 * attached when the call ends.
 */
package com.banking.activities.fragment;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.banking.utils.AppUtils;

final class EndCallListener extends PhoneStateListener {
	final P2PFragment owner;

	/**
	 * Set on off-hook and never reset, so an idle report before any call is ignored.
	 */
	boolean wasOffHook;
	EndCallListener(P2PFragment owner) {
		super();
		this.wasOffHook = false;
		this.owner =owner;
	}
	@Override
	public final void onCallStateChanged(int state, String incomingNumber) {
		switch (state) {
			case TelephonyManager.CALL_STATE_OFFHOOK:
				wasOffHook = true;
				break;
			case TelephonyManager.CALL_STATE_IDLE:
				if (wasOffHook) {
					// The call has ended, so stop listening.
					stopListening();
				}
				break;
			case TelephonyManager.CALL_STATE_RINGING:
				break;
			default:
				AppUtils.logError("EndCallListener", "Unhandled state = " + state);
				break;
		}
	}
	public final void stopListening() {
		final TelephonyManager telephonyManager = (TelephonyManager) owner.getActivity().getSystemService(Context.TELEPHONY_SERVICE);
		telephonyManager.listen(this, PhoneStateListener.LISTEN_NONE);
	}
}

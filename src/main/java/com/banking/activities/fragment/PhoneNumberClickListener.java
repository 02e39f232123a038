package com.banking.activities.fragment;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.View;

/**
 * Opens the dialer with the FI's phone number when the number is tapped.
 */
final class PhoneNumberClickListener implements View.OnClickListener {

	private final Fragment fragment;
	private final String phone;

	PhoneNumberClickListener(Fragment fragment, String phone) {
		this.fragment = fragment;
		this.phone = phone;
	}

	@Override
	public final void onClick(View view) {
		fragment.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
	}
}

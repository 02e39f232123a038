/*
 * Shows a static security information screen that includes the phone number stored under
 * "fiPhoneNumber". The number is tappable when the device has telephony, and the number row is
 * hidden when no number is stored.
 */
package com.banking.activities.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.banking.utils.AppUtils;
import com.banking.utils.PlatformUtils;
import com.banking.utils.PreferenceStore;
import com.ifs.banking.fiid5399.R;

public class MFASecurityInfoFragment extends MFABaseFragment {

	public MFASecurityInfoFragment() {
		super();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = createInflater(inflater).inflate(R.layout.mfa_static_info_layout, null);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		setupViews();

		String phone = PreferenceStore.getValue("fiPhoneNumber");
		TextView number = (TextView) findView(R.id.txt_phnum);

		if (phone != null && phone.length() > 0) {
			// Brackets and dashes are removed before formatting, so "(555) 123-4567" becomes "555
			// 1234567", with the space kept; the dial listener gets this stripped form.
			phone = phone.replace("(", "").replace(")", "").replace("-", "");
			String formattedPhone = AppUtils.formatPhoneNumber(phone);
			number.setText(formattedPhone);
			if (PlatformUtils.hasTelephony()) {
				number.setOnClickListener(new PhoneNumberClickListener(this, phone));
			} else {
				// Without telephony there is no tap action, and the number is drawn in black.
				number.setTextColor(getResources().getColor(R.color.black));
			}
		}else {
			// A null or empty value hides both the number row and its divider line.
			LinearLayout phoneLayout = (LinearLayout)findView(R.id.layout_number);
			ImageView img_line = (ImageView) findView(R.id.img_line);
			img_line.setVisibility(View.GONE);
			phoneLayout.setVisibility(View.GONE);
		}
	}

}

/*
 * Shows the result of the out-of-band check named by the host's mfaKeySuccess extra. ACCEPTED
 * shows success with a go-to-account button. DENIED and EXCEEDED show an attention icon and a
 * log-in-again button. Any other value leaves the layout's defaults. The institution phone number
 * from preferences is also shown, and can be tapped only on devices with telephony.
 */
package com.banking.activities.fragment;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.banking.analytics.AnalyticsPage;
import com.banking.analytics.AnalyticsTracker;
import com.banking.utils.AppUtils;
import com.banking.utils.PlatformUtils;
import com.banking.utils.PreferenceStore;
import com.ifs.banking.fiid5399.R;

/**
 * This class implements the interface for the 'OOB Status' screen.
 * 
 */
public class MFAOOBStatusFragment extends MFABaseFragment {

	/**
	 * Stays null when the extra is missing, and then none of the status branches match.
	 */
	private String status;
	private final View.OnClickListener LoginAgainListener = new MFAOOBStatusClickListener(this);
	protected View.OnClickListener goToAccountListener = new MFAOOBStatusRetryClickListener(this);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = getThemedInflater(inflater).inflate(R.layout.mfa_response_layout, null);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (getHostIntent().hasExtra("mfaKeySuccess")) {
			status = getHostIntent().getStringExtra("mfaKeySuccess");
		}
		clearStack();
		Button button = (Button) findView(R.id.btn_common);

		TextView statusMessageTv = (TextView) findView(R.id.txt_header_text);
		TextView otherMessageTv = (TextView) findView(R.id.txt_info);
		String phone = PreferenceStore.getValue("fiPhoneNumber");

		// get handle to various text views.
		TextView fiPhoneNumTxtView = (TextView) findView(R.id.txt_phnum);

		ImageView mailImageView = (ImageView) findView(R.id.img_header);

		// The mail image starts hidden; only the success path shows it again.
		if (mailImageView != null) {
			mailImageView.setVisibility(View.GONE);
		}

		// The number row is optional in the layout; when present it is hidden if no phone number
		// is stored.
		if (findView(R.id.layout_number) != null) {
			LinearLayout mobileNumberLayout = (LinearLayout) findView(R.id.layout_number);
			if (phone != null && phone.length() > 0) {
				fiPhoneNumTxtView.setText(AppUtils.formatPhoneNumber(phone));
				// With telephony the number gets a tap listener for the stored number; without it,
				// it is only recolored black.
				if (PlatformUtils.hasTelephony()) {
					fiPhoneNumTxtView.setOnClickListener(new PhoneNumberClickListener(this, phone));
				} else {
					fiPhoneNumTxtView.setTextColor(this.getResources().getColor(R.color.black));
				}
			} else {
				mobileNumberLayout.setVisibility(View.GONE);
			}
		}

		// Status matching ignores case.
		if ("ACCEPTED".equalsIgnoreCase(status)) {
			requestReauth();
			AnalyticsTracker.trackPage(AnalyticsPage.MFA_SUCCESS);
		} else if ("DENIED".equalsIgnoreCase(status)) {
			button.setOnClickListener(LoginAgainListener);
			button.setText(R.string.mfa_log_in_again);
			statusMessageTv.setText(R.string.mfa_login_denied);
			otherMessageTv.setText(R.string.mfa_denied_access);
			ImageView icon = (ImageView) findView(R.id.img_attention);
			icon.setVisibility(View.VISIBLE);
			AnalyticsTracker.trackPage(AnalyticsPage.MFA_LOGIN_DENIED);
		} else if ("EXCEEDED".equalsIgnoreCase(status)) {
			button.setOnClickListener(LoginAgainListener);
			statusMessageTv.setText(R.string.mfa_to_many_attempt);
			otherMessageTv.setText(R.string.mfa_login_again_info);
			ImageView icon = (ImageView) findView(R.id.img_attention);
			icon.setVisibility(View.VISIBLE);
			AnalyticsTracker.trackPage(AnalyticsPage.MFA_TOO_MANY_INVALID);
		}
		setProgressVisible(false);
		// Runs for every status, matched or not.
		notifyHostProgress(4);
	}

	/**
	 * Sets up the success state; it hides the number row that onActivityCreated may have just
	 * filled and shows the mail image hidden there.
	 */
	protected void requestReauth() {
		Button button = (Button) findView(R.id.btn_common);
		TextView statusMessageTv = (TextView) findView(R.id.txt_header_text);
		TextView otherMessageTv = (TextView) findView(R.id.txt_info);
		ImageView mailImgView = (ImageView) findView(R.id.img_header);
		// login success.
		button.setOnClickListener(goToAccountListener);
		button.setText(R.string.mfa_go_to_account);
		statusMessageTv.setText(R.string.mfa_success);
		otherMessageTv.setText(Html.fromHtml(AppUtils.getStringForId(R.string.mfa_important_info_1)));
		mailImgView.setVisibility(View.VISIBLE);
		LinearLayout mobileNumberLayout = (LinearLayout) findView(R.id.layout_number);
		mobileNumberLayout.setVisibility(View.GONE);

	}

}

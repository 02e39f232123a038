/*
 * Lists the user's selected contact numbers from the session's AlertPreferences, one row each with
 * text and call buttons, and sends a verification code request to the number tapped. Each enabled
 * button carries its contact as a view tag; onClick hands that contact to sendCode. sendCode
 * stores it in static state, where onReloadAction reads it to open the poll-status screen. The
 * can't-access button opens either the channel-update screen or the security-info screen depending
 * on whether the preferences are enabled. onConfigRefresh clears the static choice.
 */
package com.banking.activities.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.banking.activities.MFAPollStatusActivity;
import com.banking.activities.MFASecurityInfoActivity;
import com.banking.activities.MFAUpdateChannelActivity;
import com.banking.cache.SessionState;
import com.banking.model.datacontainer.AlertPreferences;
import com.banking.model.datacontainer.account.TransferRequest;
import com.banking.model.request2.MessageRequest;
import com.banking.utils.AppUtils;
import com.ifs.banking.fiid5399.R;

import java.util.List;
import java.util.Map;

/**
 * This class implements the screen that allows user to confirm his or her identity for MFA
 * process.
 * 
 */
public class MFAConfirmIdFragment extends MFABaseFragment {


	/**
	 * Set on each text or call tap and forwarded by onReloadAction as keyProtocalStatus.
	 */
	private static boolean isSms;

	/**
	 * The contact last sent a code; onReloadAction does nothing while it is null.
	 */
	private static TransferRequest selectedNumber;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		rootView = getThemedInflater(inflater).inflate(R.layout.mfa_text_me_call_me_layout, null);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		requestReauth();
		// Runs after the rows are built from session data.
		clearStack();
	}

	protected void requestReauth() {
		setProgressVisible(false);
		Button accessNoBtn = (Button) findView(R.id.btn_cant_access);
		// The button label and layout depend on the count: two or more selected ids use the plural
		// label, otherwise the gap above the button is hidden.
		if (hasMultipleNumbers()) {
			accessNoBtn.setText(R.string.mfa_cant_access_numbers);
		} else {
			accessNoBtn.setText(R.string.mfa_cant_access_number);
			View paddingView = findView(R.id.layout_padding);
			// hide the gap above the can't access a number button
			if (paddingView != null) {
				paddingView.setVisibility(View.GONE);
			}
		}
		accessNoBtn.setOnClickListener(this);
		TextView textView = (TextView) findView(R.id.txt_header_info);
		textView.setText(R.string.mfa_need_identity);
		// The try-again extra replaces the header just set with the HTML not-received message.
		if (getHostIntent().hasExtra("keyTryAgain")) {
			textView.setText(Html.fromHtml(AppUtils.getStringForId(R.string.mfa_didnt_get_respose)));
			ImageView icon = (ImageView) findView(R.id.header_image_icon);
			if (icon != null) {
				icon.setVisibility(View.VISIBLE);
			}
		}

		final AlertPreferences userData = getUserData();
		final Map<String, TransferRequest> voiceNumbers = userData.getVoiceContacts();
		final Map<String, TransferRequest> smsNumbers = userData.getSmsContacts();
		final List<String> numbers = userData.getSelectedIds();

		LinearLayout mainLayout = (LinearLayout) findView(R.id.number_row_layout);
		// A null or empty id list adds no rows.
		if (numbers != null && numbers.size() > 0) {
			for (String number : numbers) {
				// Each id is looked up in both channel maps; a channel's button gets a listener
				// and its contact as tag only when that map has an entry, and is greyed out
				// otherwise.
				final TransferRequest smsTransaction = smsNumbers.get(number);
				final TransferRequest voiceTransaction = voiceNumbers.get(number);
				// add the number
				View view = createNumberRow();
				Button getText = (Button) view.findViewById(R.id.btn_txtme);
				// set the text button.
				if (smsTransaction != null) {
					getText.setOnClickListener(this);
					getText.setTag(smsTransaction);
				} else {
					view.findViewById(R.id.back_text);
					disableButton(getText);
				}

				Button getCall = (Button) view.findViewById(R.id.btn_callme);
				// set the phone .
				if (voiceTransaction != null) {
					getCall.setOnClickListener(this);
					getCall.setTag(voiceTransaction);
				} else {
					view.findViewById(R.id.back_call);
					disableButton(getCall);
				}
				// set the text.
				TextView phoneNumber = (TextView) view.findViewById(R.id.txt_phone_num);
				// The number is formatted only when some contact exists and it is non-empty;
				// otherwise it is shown as stored.
				TransferRequest addPhoneReq = smsTransaction != null ? smsTransaction
						: voiceTransaction;
				number = addPhoneReq == null || TextUtils.isEmpty(number) ? number
						: AppUtils.formatPhoneNumber(number);
				phoneNumber.setText(number);
				mainLayout.addView(view);
			}
		}
	}

	protected View createNumberRow() {
		return getInflater().inflate(R.layout.mfa_number_row, null);
	}

	protected void disableButton(Button button) {
		// Left and right padding are read before the background change and put back with zero top
		// and bottom padding.
		int paddingLeft = button.getPaddingLeft();
		int paddingRight = button.getPaddingRight();
		button.setBackgroundResource(R.drawable.btnselection_disabled);
		button.setPadding(paddingLeft, 0, paddingRight, 0);
		button.setTextColor(getResources().getColor(R.color.disabled_btn_text));
	}

	private static boolean hasMultipleNumbers() {
		final AlertPreferences userData = getUserData();
		final List<String> numbers = userData.getSelectedIds();
		// True only for two or more ids; one id, none or a null list gives false.
		return !(numbers == null || numbers.size() <= 1);
	}

	@Override
	public void onClick(View view) {
		final AlertPreferences userData = getUserData();
		switch (view.getId()) {
		case R.id.btn_callme:
			isSms = false;
			sendCode("VOICE", (TransferRequest) view.getTag());
			break;
		case R.id.btn_txtme:
			isSms = true;
			sendCode("SMS", (TransferRequest) view.getTag());
			break;

		case R.id.btn_cant_access:
			// Preferences that are not enabled lead to the channel-update screen, told whether to
			// show an add row; enabled ones lead to the security-info screen.
			if (!userData.isEnabled()) {
				Intent intent = new Intent(context, MFAUpdateChannelActivity.class);
				intent.putExtra("showAddRow", MFAConfirmIdFragment.hasMultipleNumbers());
				startNewScreen(intent);
			} else {
				Intent intent;
				intent = new Intent(context, MFASecurityInfoActivity.class);
				startNewScreen(intent);
			}
			break;
		default:
			break;
		}
		// Runs after every case, including the ones handled above.
		super.onClick(view);
	}

	private static AlertPreferences getUserData() {
		return (AlertPreferences) SessionState.getInstance().getObject(
				AlertPreferences.class.getName());
	}

	private void sendCode(final String type, final TransferRequest transaction) {
		final MessageRequest request = new MessageRequest();
		selectedNumber = transaction;
		request.setDeliveryMethod(type);
		// The contact's source id goes in as the recipient and its target id as the subject.
		request.setRecipient(selectedNumber.getSourceId());
		request.setSubject(selectedNumber.getTargetId());
		executeRequestAndPost(request);
	}

	@Override
	public final void onConfigRefresh() {
		selectedNumber = null;
		isSms = false;
		super.onConfigRefresh();
	}

	@Override
	public final void onReloadAction() {
		if (selectedNumber != null) {
			Intent intent = new Intent(context, MFAPollStatusActivity.class);
			intent.putExtra("phoneNumber", selectedNumber.getTargetId());
			intent.putExtra("keyProtocalStatus", isSms);
			intent.putExtra("keyIdType", selectedNumber.getSourceId());
			// The contact's remark is forwarded as the country code, the field submitNumber in the
			// add-number screen fills with the dial code.
			intent.putExtra("countryCode", selectedNumber.getRemark());
			intent.putExtra("START_POLL_SERVICE", true);
			startNewScreen(intent);
		}

	}
}

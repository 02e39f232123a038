/*
 * Collects a mobile number and dial code and asks the server to send a verification code to it by
 * text or by voice call, then opens the poll-status screen. onActivityCreated picks a country (the
 * default, or the one saved in the bundle) and calls requestReauth, which binds the buttons,
 * country list, number field and footer text. A text or call tap goes through sendCode, which
 * reads the field, to submitNumber, which validates it, posts a MessageListRequest and records its
 * id. onReloadAction and isRetryAllowed then read the static fields set along the way.
 * onConfigRefresh clears those fields except selectedCountry.
 */
package com.banking.activities.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.banking.activities.MFAPollStatusActivity;
import com.banking.adapter.CountryListAdapter;
import com.banking.analytics.AnalyticsPage;
import com.banking.analytics.AnalyticsTracker;
import com.banking.cache.SessionState;
import com.banking.components.PhoneNumberEditText;
import com.banking.model.datacontainer.AlertPreferences;
import com.banking.model.datacontainer.AccountInfo;
import com.banking.model.datacontainer.Notification;
import com.banking.model.datacontainer.account.TransferRequest;
import com.banking.model.request2.MessageListRequest;
import com.banking.utils.AppUtils;
import com.banking.utils.CountryUtils;
import com.banking.utils.CountryUtils.Country;
import com.banking.utils.PreferenceStore;
import com.ifs.banking.fiid5399.R;

import java.util.ArrayList;
import java.util.List;

/**
 * This class implements the fragment that allows user to enter an Extra number for the MFA.
 * 
 */
public class MFAAddChannelFragment extends MFABaseFragment implements
		AdapterView.OnItemClickListener {

	/**
	 * Built in submitNumber from the submitted number, before the request is sent, and shown by
	 * isRetryAllowed when the cached response reports a duplicate number.
	 */
	private static String duplicateNumberMessage;
	/**
	 * -1 until submitNumber stores the request code; isRetryAllowed looks up the cached response
	 * under this id, and onConfigRefresh resets it to -1.
	 */
	private static int pollRequestId = -1;
	/**
	 * True after the text button, false after the call button; onReloadAction passes it on and
	 * also uses it to choose between the primary and secondary contact.
	 */
	private static boolean useSms;
	private static final ArrayList<Country> countryList = CountryUtils.getCountries();
	/**
	 * Static and public, saved in onSaveInstanceState and restored in onActivityCreated;
	 * onConfigRefresh does not reset it.
	 */
	public static Country selectedCountry = CountryUtils.defaultCountry;
	/**
	 * Holds the unformatted number from savePhoneNumber, or the number being edited when the host
	 * intent is in edit mode (activityType 2).
	 */
	protected static String phoneNumber;
	PhoneNumberEditText mobileNumberEdit;
	private Button textMeButton;
	private Button callMeButton;
	Button countryCodeButton;
	private CountryListAdapter countryAdapter;
	ListView countryCodeList;
	/**
	 * Set only in edit mode; when non-null it becomes the request's source id and turns on the
	 * contact swap in onReloadAction.
	 */
	private String keyIdType;
	/**
	 * Reset to true by every setupButtons call and overridden only in edit mode; it is sent as the
	 * request's urgent flag.
	 */
	private boolean isDefault;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		rootView = getThemedInflater(inflater).inflate(R.layout.mfa_no_number_layout, null);
		return rootView;
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		getActivity().getWindow().setSoftInputMode(241);
		// On a fresh instance the widget fields are still null here, so these calls only set
		// selectedCountry; requestReauth applies it to the widgets at its end.
		selectCountry(CountryUtils.defaultCountry);
		if (savedInstanceState != null) {
			// Same key as onSaveInstanceState, so a saved country overrides the default just set.
			Country selectedC = savedInstanceState.getParcelable("KEY_SELECTED_COUNTRY");
			if (selectedC != null) {
				selectCountry(selectedC);
			}
		}
		requestReauth();
	}

	protected void requestReauth() {
		// setupButtons runs before mobileNumberEdit is bound below, so it looks the field up
		// itself when it needs it.
		setupButtons();
		countryCodeButton = (Button) findView(R.id.button_country_code_selector);
		countryCodeButton.setOnClickListener(this);
		countryCodeList = (ListView) findView(R.id.country_code_list);
		countryAdapter = new CountryListAdapter(getHostContext(), countryList);
		countryCodeList.setAdapter(countryAdapter);
		countryCodeList.setOnItemClickListener(this);
		mobileNumberEdit = (PhoneNumberEditText) findView(R.id.edt_mobile_number);
		mobileNumberEdit.requestFocus();
		mobileNumberEdit.setOnClickListener(new MFAAddChannelClickListener(this));
		mobileNumberEdit.setOnEditorActionListener(new MFAAddChannelEditorListener(this));
		// Now that the dial-code button, adapter and number field exist, this applies the chosen
		// country to all of them, including enabling text me only for the default country.
		selectCountry(selectedCountry);
		// set call text message.
		String smsText;
		String src;
		TextView textView = (TextView) this.findView(R.id.web_footer_info);
		String fiNumber = AppUtils.getStringForId(R.string.mfa_contact_sms_number);
		String link = PreferenceStore.getValue("fiMFATermsAndConditionsLink");
		// A missing or empty terms link becomes an empty string, so the footer then shows only the
		// call/text info.
		if (link != null && link.length() > 0) {
			link = AppUtils.getFormattedString(R.string.mfa_display_for_hyperlink, link);
		} else {
			link = "";
		}
		smsText = AppUtils.getFormattedString(R.string.mfa_call_text_info, fiNumber, fiNumber);
		src = smsText + link;
		// Without LinkMovementMethod the links in the HTML text would render but not respond to
		// taps.
		textView.setMovementMethod(LinkMovementMethod.getInstance());
		textView.setText(Html.fromHtml(src));
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable("KEY_SELECTED_COUNTRY", selectedCountry);
	}
	
	/**
	 * Sets up the text me and call me buttons and the header for the kind of screen requested.
	 */
	protected final void setupButtons() {
		// Adding (1) or editing (2) from the numbers screen keeps the way back to it, which Try Again takes.
		if (getHostIntent().getIntExtra("activityType", 3) == 3) {
			clearStack();
		}
		// Text me
		textMeButton = (Button) findView(R.id.btn_textme);
		textMeButton.setOnClickListener(this);

		// Call me
		callMeButton = (Button) findView(R.id.btn_callme);
		callMeButton.setOnClickListener(this);

		setProgressVisible(false);
		// Every call starts from true; only the edit case replaces it with the intent's isDefault
		// value (false when that extra is absent).
		isDefault = true;

		TextView textView;
		Intent intent = getHostIntent();
		if (intent.hasExtra("activityType")) {
			switch (intent.getIntExtra("activityType", 0)) {
			case 1:
				if (getHostIntent().hasExtra("addNumbers")) {
					textView = (TextView) findView(R.id.txt_header_info);
					textView.setText(R.string.mfa_add_number);
					setProgressVisible(true);
				}
				break;
			case 2:
				Intent editIntent = getHostIntent();
				if (editIntent.hasExtra("phoneNumber")) {
					mobileNumberEdit = (PhoneNumberEditText) findView(R.id.edt_mobile_number);
					if (mobileNumberEdit != null) {
						mobileNumberEdit.setHint(AppUtils.getStringForId(R.string.mfa_enter_mobile));
					}
					phoneNumber = editIntent.getStringExtra("phoneNumber");
					// Runs before requestReauth binds countryCodeButton and the adapter, so for a
					// fresh instance only the number field's formatting flag is updated here.
					selectCountry(selectedCountry);
					textView = (TextView) findView(R.id.txt_header_info);
					textView.setText(AppUtils.getFormattedString(
							R.string.mfa_update, AppUtils.formatPhoneNumber(phoneNumber)));
					isDefault = editIntent.getBooleanExtra("isDefault", false);
					keyIdType = editIntent.getStringExtra("keyIdType");
					setProgressVisible(true);
				}
				break;

			case 3:
				if (getHostIntent().hasExtra("keyTryAgain")) {
					textView = (TextView) findView(R.id.txt_header_info);
					textView.setText(R.string.mfa_didnt_get_respose);
					ImageView status = (ImageView) findView(R.id.header_image_icon);
					status.setVisibility(View.VISIBLE);
					setProgressVisible(false);
				}
				break;
			default:
				break;
			}
		}
		// Checked outside the switch so the try-again header appears for any activityType, or
		// none; in case 3 it replaces the plain header text with the HTML version.
		if (intent.hasExtra("keyTryAgain")) {
			textView = (TextView) findView(R.id.txt_header_info);
			textView.setText(Html.fromHtml(AppUtils.getStringForId(R.string.mfa_didnt_get_respose)));
			ImageView icon = (ImageView) findView(R.id.header_image_icon);
			if (icon != null) {
				icon.setVisibility(View.VISIBLE);
			}

		}
	}

	@Override
	public void onClick(View view) {

		switch (view.getId()) {

		case R.id.button_country_code_selector:
			// Any state other than GONE collapses the list; only GONE opens it, growing it
			// vertically from zero to full height over 300 ms with an up arrow on the button.
			int visibility = countryCodeList.getVisibility();
			if (visibility != View.GONE) {
				hideCountryList();
			} else {
				if (countryCodeList.getVisibility() != View.VISIBLE) {
					ScaleAnimation anim = new ScaleAnimation(1, 1, 0, 1);
					anim.setDuration(300);
					countryCodeList.startAnimation(anim);
					countryCodeButton.setCompoundDrawablesWithIntrinsicBounds(0, 0,
							R.drawable.up_arrow, 0);
					countryCodeList.setVisibility(View.VISIBLE);
				}
			}
			break;
		case R.id.btn_textme:
			// The channel is recorded before sending so that onReloadAction forwards the right
			// one.
			useSms = true;
			sendCode("SMS");
			break;
		case R.id.btn_callme:
			useSms = false;
			sendCode("VOICE");
			break;
		default:
			// Ids not handled here go to the base fragment.
			super.onClick(view);
			break;
		}

	}

	private void selectCountry(Country country) {
		selectedCountry = country;
		String countryCode = selectedCountry.getDialCode();
		// These widgets are null until requestReauth binds them, so early calls update only the
		// static selection and whatever is already bound.
		if (countryCodeButton != null && textMeButton != null) {
			// An empty dial code shows the default country's code instead.
			countryCodeButton.setText(TextUtils.isEmpty(countryCode) ? CountryUtils.defaultCountry.getDialCode() : countryCode);
			// Texting is offered only for the default country; choosing any other country disables
			// the text me button.
			if (!selectedCountry.equals(CountryUtils.defaultCountry)) {
				textMeButton.setEnabled(false);
			} else {
				textMeButton.setEnabled(true);
			}
		}
		if (countryAdapter != null) {
			countryAdapter.setSelectedCountry(selectedCountry);
		}
		if (mobileNumberEdit != null) {
			// The field formats input only for the default country, which matches submitNumber
			// skipping its format check for other countries.
			mobileNumberEdit.setFormattingRequired(selectedCountry.equals(CountryUtils.defaultCountry));
		}
	}

	final void hideCountryList() {
		int visibility = countryCodeList.getVisibility();
		// Only a VISIBLE list is animated, collapsing it vertically to zero over 200 ms; in any
		// other state nothing happens here.
		if (visibility == View.VISIBLE) {
			ScaleAnimation anim = new ScaleAnimation(1, 1, 1, 0);
			anim.setDuration(200);
			anim.setAnimationListener(new MFAAddChannelAnimationListener(this));
			countryCodeList.startAnimation(anim);
		}
	}

	/**
	 * Build the request to submit the phone number
	 */
	protected final void submitNumber(final String countryCode, final String formattedNumber, final String phoneNumberLocal, final String type) {

		// Three checks share one outcome on failure, an invalid-number dialog plus an analytics
		// page: an empty number, a default-country number whose text fails isFormattedPhoneNumber,
		// or a number starting with the mfanumber555 string.
		if (phoneNumberLocal != null && phoneNumberLocal.length() > 0) {
			if (!selectedCountry.equals(CountryUtils.defaultCountry)
					|| AppUtils.isFormattedPhoneNumber(formattedNumber)) {

				if (!phoneNumberLocal.startsWith(AppUtils.getStringForId(R.string.mfanumber555))) {
					TransferRequest phoneRequest = new TransferRequest();
					// The request's fields carry the number itself: target is the unformatted
					// number, reference is SMS or VOICE, remark is the dial code without "+" when
					// present, and source is keyIdType in edit mode.
					phoneRequest.setUrgent(isDefault);
					phoneRequest.setScheduled(true);
					phoneRequest.setChannel(AppUtils.getStringForId(R.string.cellphone));
					phoneRequest.setReference(type);
					phoneRequest.setTargetId(phoneNumberLocal);
					if (!TextUtils.isEmpty(countryCode)) {
						phoneRequest.setRemark(countryCode);
					}
					duplicateNumberMessage = AppUtils.getFormattedString(R.string.mfa_duplicate_number_msg1, AppUtils.formatPhoneNumber(phoneNumberLocal));
					if (keyIdType != null) {
						phoneRequest.setSourceId(keyIdType);
					}
					MessageListRequest request = new MessageListRequest();
					request.addMessage(phoneRequest);
					// The code is stored before the request runs so that isRetryAllowed can find
					// its cached response.
					pollRequestId = request.getCode();
					executeRequestAndPost(request);
				} else {
					showInvalidNumberError(AppUtils.getTabletDrawableId(R.drawable.icon_dialog_alert));
					AnalyticsTracker.trackPage(AnalyticsPage.MFA_INVALID_NUMBER);
				}

			} else {
				showInvalidNumberError(AppUtils.getTabletDrawableId(R.drawable.icon_dialog_alert));
				AnalyticsTracker.trackPage(AnalyticsPage.MFA_INVALID_NUMBER);
			}
		} else {
			showInvalidNumberError(AppUtils.getTabletDrawableId(R.drawable.icon_dialog_alert));
			AnalyticsTracker.trackPage(AnalyticsPage.MFA_INVALID_NUMBER);
		}
	}

	/**
	 * call submit add number
	 */
	protected void sendCode(final String type) {
		// The displayed text feeds the format check, and the unformatted digits go into the
		// request.
		final String formattedNumber = mobileNumberEdit.getText().toString();
		final String phoneNumber = mobileNumberEdit.getUnformattedNumber();
		// Strips the plus sign from the button label, so "+44" becomes "44".
		final String countryCode = countryCodeButton.getText().toString().replace("+", "");
		submitNumber(countryCode, formattedNumber, phoneNumber, type);
	}

	@Override
	public final void onReloadAction() {
		// Refreshes the static phoneNumber from the field so the next screen gets what is
		// currently typed.
		savePhoneNumber();
		Intent intent = new Intent(context, MFAPollStatusActivity.class);
		intent.putExtra("phoneNumber", phoneNumber);
		intent.putExtra("countryCode", selectedCountry.getDialCode());
		intent.putExtra("keyProtocalStatus", useSms);
		intent.putExtra("START_POLL_SERVICE", true);
		if (keyIdType != null) {
			Notification notification = (Notification) SessionState.getInstance().getObject(
					Notification.class.getName());
			String primaryIdType = null;
			if (notification != null) {
				if (notification != null) {
					final AlertPreferences userData = (AlertPreferences) SessionState.getInstance().getObject(
							AlertPreferences.class.getName());
					// In edit mode, the number being edited is looked up in the selected ids; if
					// found, it is replaced by the secondary contact's target id, or the primary's
					// when there is no secondary, and the contact maps are updated to match.
					final String number = getHostIntent().getStringExtra(
							"phoneNumber");
					List<String> numbers = userData.getSelectedIds();
					int index = numbers.indexOf(number);
					if (index != -1) {
						TransferRequest primary = notification.getPrimaryContact();
						TransferRequest secondary = notification.getSecondaryContact();
						String id = null;
						if (secondary != null) {
							id = secondary.getTargetId();
						} else if (primary != null) {
							id = primary.getTargetId();
						}
						if (id != null) {
							numbers.set(index, id);
							userData.addContact(primary);
							userData.addContact(secondary);
							userData.removeContact(number);
						}
					}
				}
				// Texting with a primary contact uses the primary's source id; otherwise the
				// secondary's is used if present, so a call or a missing primary falls to the
				// secondary.
				if (useSms && notification.getPrimaryContact() != null) {
					primaryIdType = notification.getPrimaryContact().getSourceId();
				} else if (notification.getSecondaryContact() != null) {
					primaryIdType = notification.getSecondaryContact().getSourceId();
				}
			}
			// The keyIdType extra is left out when neither contact gives a source id.
			if (primaryIdType != null) {
				intent.putExtra("keyIdType", primaryIdType);
			}
		}
		startNewScreen(intent);
	}
	
	protected void savePhoneNumber() {
		phoneNumber = mobileNumberEdit.getUnformattedNumber();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Keeps the last typed number in the static field after the fragment is gone.
		savePhoneNumber();
	}

	@Override
	public final boolean isRetryAllowed() {
		boolean isValid = true;
		AccountInfo response = SessionState.getInstance().getCachedResponse(
				pollRequestId);
		// Returns false only when the cached response for pollRequestId has display name APP_ERROR
		// and a number equal to the duplicate_number string (both ignoring case), after showing
		// the duplicate dialog; a missing response allows retry.
		if (response != null && response.getNumber() != null && "APP_ERROR".equalsIgnoreCase(response.getDisplayName())
				&& response.getNumber().equalsIgnoreCase(AppUtils.getStringForId(R.string.duplicate_number))) {
			showErrorWithButtons(duplicateNumberMessage, R.string.mfa_alert_title_oops, R.string.mfa_to_access_service_2_wrong, AppUtils.getTabletDrawableId(R.drawable.icon_dialog_alert));
			isValid = false;
		}
		return isValid;
	}

	@Override
	public final void onConfigRefresh() {
		// Clears the static state before the base refresh runs; selectedCountry is kept.
		useSms = false;
		phoneNumber = null;
		duplicateNumberMessage = null;
		pollRequestId = -1;
		super.onConfigRefresh();
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// Picks by list position, then shows the keyboard on the number field, moves the cursor to
		// the end and collapses the list.
		selectCountry(countryAdapter.getCountry(position));
		((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(
				mobileNumberEdit, 0);
		mobileNumberEdit.setSelection(mobileNumberEdit.getText().length());
		hideCountryList();

	}

}

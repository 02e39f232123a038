/*
 * Builds the multi-factor information text from an HTML string resource filled in with the contact
 * number. When a terms-and-conditions link is stored in preferences, it appends a terms paragraph
 * and makes the header phrase inside the shown text tappable. A tap on that phrase runs a
 * PrivacyLinkAction bound to the stored link, wrapped in an ActionClickableSpan. The header button
 * is reused as a back button that calls onBackKey.
 */
package com.banking.tab.fragment;

import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.banking.activities.fragment.MFABaseFragment;
import com.banking.utils.AppUtils;
import com.banking.utils.PreferenceStore;
import com.ifs.banking.fiid5399.R;

public class MFAInformationFragmentTab extends MFABaseFragment {
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		rootView = createInflater(inflater).inflate(R.layout.mfa_information,
				null);

		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		TextView basicInfoTextView = (TextView) findView(R.id.txt_basicinfo);
		String mfaContactNumber = AppUtils
				.getStringForId(R.string.mfa_contact_sms_number);
		// A missing or empty stored link leaves formattedTnc as "", and the check further down
		// then skips all of the span setup.
		String tncLink = PreferenceStore.getValue("fiMFATermsAndConditionsLink");
		String formattedTnc = "";
		if (tncLink != null && tncLink.length() > 0)
			formattedTnc = AppUtils.getFormattedString(
					R.string.mfa_information_terms, new Object[] { tncLink });
		// The same contact number fills both format arguments, and the terms paragraph, when
		// present, is appended after the formatted text.
		String basicInfoHtmlString = AppUtils.getFormattedString(
				R.string.mfa_information_text, new Object[] { mfaContactNumber,
						mfaContactNumber })
				+ formattedTnc;
		// LinkMovementMethod is what passes taps on link spans to their handlers, so anchors
		// produced by Html.fromHtml respond to touch.
		basicInfoTextView.setMovementMethod(LinkMovementMethod.getInstance());
		basicInfoTextView.setText(Html.fromHtml(basicInfoHtmlString));

		if (!formattedTnc.equals("")) {
			String termsAndconditionsContent = getResources().getString(
					R.string.mfa_information_header);

			String privacyLinkKey = tncLink;
			PrivacyLinkAction privacyLinkAction = new PrivacyLinkAction(this,
					privacyLinkKey);
			if (null != termsAndconditionsContent
					&& !termsAndconditionsContent.equals("")) {
				// The phrase is found in the rendered plain text, after HTML tags are gone, so it
				// must appear there verbatim. For example, a header "Terms" found at index 40
				// gives a span from 40 to 45. If the phrase is not found, indexOf returns -1 and
				// no span is added.
				CharSequence currentText = basicInfoTextView.getText();
				String visibleText = currentText.toString();
				ActionClickableSpan clickSpan = new ActionClickableSpan(this,
						privacyLinkAction);
				int startPoint = visibleText
						.indexOf(termsAndconditionsContent);
				int endPoint = startPoint
						+ termsAndconditionsContent.length();
				if (startPoint != -1) {
					// Text that is already Spannable gets the span in place. Otherwise a
					// SpannableString copy is made, given the span and set back on the view, since
					// plain text cannot carry spans.
					if (currentText instanceof Spannable) {
						((Spannable) currentText).setSpan(clickSpan,
								startPoint, endPoint,
								Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					} else {
						SpannableString spannablableString = SpannableString
								.valueOf(currentText);
						spannablableString.setSpan(clickSpan, startPoint,
								endPoint, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						basicInfoTextView.setText(spannablableString);
					}
					MovementMethod movementMethod = basicInfoTextView
							.getMovementMethod();
					// This makes sure the new clickable span gets its taps, even if the text
					// view's movement method is no longer a LinkMovementMethod.
					if (movementMethod == null
							|| !(movementMethod instanceof LinkMovementMethod)) {

						basicInfoTextView.setMovementMethod(LinkMovementMethod
								.getInstance());

					}

				}
			}
		}

		Button logout = (Button) findView(R.id.Btn_Logout);
		logout.setVisibility(View.VISIBLE);
		logout.setText(R.string.mfa_back);
		logout.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.Btn_Logout)
			onBackKey();
		else
			super.onClick(view);
	}

}

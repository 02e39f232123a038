/*
 * Tablet version of the poll-status screen, inflating its own layout and showing no attention
 * icon. After the base requestReauth runs, it rewrites the "been a while" text and the send-again
 * label according to smsMode, and routes the button's clicks to this fragment. setSendAgainText
 * always uses the text-message wording, whatever the mode.
 */
package com.banking.tab.fragment;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.banking.activities.fragment.MFAPollStatusFragment;
import com.banking.utils.AppUtils;
import com.ifs.banking.fiid5399.R;

public class MFAPollStatusFragmentTab extends MFAPollStatusFragment {

	@Override
	protected final void showAttentionIcon() {
		// remove attention icon
	}

	@Override
	protected final void requestReauth() {
		super.requestReauth();
		TextView awhile = (TextView) findView(R.id.txt_awhileText);
		Button sendAgainButton = (Button) findView(R.id.btn_sendAgain);
		sendAgainButton.setOnClickListener(this);
		// When smsMode is true, the text-message wording is used for both the message and the
		// button; when false, the call wording is used. The message strings are parsed as HTML.
		awhile.setText(smsMode ? Html.fromHtml(AppUtils
				.getStringForId(R.string.mfa_been_awhile_text))
				: Html.fromHtml(AppUtils
						.getStringForId(R.string.mfa_been_awhile_call)));

		sendAgainButton.setText(smsMode ? AppUtils
				.getStringForId(R.string.mfa_text_again) : AppUtils
				.getStringForId(R.string.mfa_call_again));

	}

	@Override
	protected final void setSendAgainText(Button sendAgainButton) {
		TextView awhile = (TextView) findView(R.id.txt_awhileText);
		awhile.setText(AppUtils.getStringForId(R.string.mfa_no_longer_have));
		sendAgainButton.setText(AppUtils
				.getStringForId(R.string.mfa_text_again));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		rootView = createInflater(inflater).inflate(
				R.layout.mfa_poll_status_layout_tab, null);

		return rootView;
	}

}

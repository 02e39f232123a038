/*
 * Shows the success screen after a payment is sent. The details come in as fragment arguments, are
 * merged into string templates and set on the text views. Send More starts a new P2PActivity and
 * finishes the host; View Activities runs the host's resume, busy and stop sequence through the
 * package-private activity field.
 */
package com.banking.activities.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.banking.activities.P2PActivity;
import com.banking.controller.BaseDataController;
import com.banking.tab.components.FontLoader;
import com.banking.utils.AppUtils;
import com.ifs.banking.fiid5399.R;

public class SendMoneyConfirmationFragment extends BaseDataController
		implements View.OnClickListener {

	/**
	 * Host activity, assigned in onActivityCreated and used by ViewActivitiesClickListener and
	 * requestReauth.
	 */
	P2PActivity activity;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		this.activity = (P2PActivity) getActivity();
		activity.refreshFragment();
		notifyHostProgress(0);
		// Font indices go to FontLoader as given: the head font is applied to the success title
		// and the body font to the details line.
		Typeface headTypeFace = FontLoader.getTypeface(2);
		Typeface bodyTypeFace = FontLoader.getTypeface(13);
		Bundle bundle = getArguments();
		String fromAccount = bundle.getString("P2P_FROM_ACCOUNT");
		String toFirstName = bundle.getString("P2P_TO_FIRSTNAME");
		String toLastName = bundle.getString("P2P_TO_LASTNAME");
		String amount = bundle.getString("P2P_SENDMONEY_AMOUNT");
		String confirmationNumber = bundle
				.getString("P2P_CONFIRMATION");
		String deliverySpeed = bundle.getString("P2P_DELIVERY_SPEED");
		boolean isSharedSecret = bundle.getBoolean("P2P_PAYMENT_IS_SHARED_SECRET");
		// Ann and Lee give "Ann Lee", only Lee gives " Lee", and neither gives an empty name.
		String toName = "";
		if (!TextUtils.isEmpty(toFirstName)) {
			toName = toName + toFirstName;
		}
		if (!TextUtils.isEmpty(toLastName)) {
			toName = toName + " " + toLastName;
		}
		// Template arguments, in order: the currency-formatted amount, the source account and the
		// recipient name.
		String sendMoneyDetails = String.format(
				getString(R.string.p2p_send_money_confirmation_details_text),
				AppUtils.formatCurrency(amount), fromAccount, toName);
		
		String formattedNumber = AppUtils
				.getFormattedString(
						R.string.p2p_send_money_confirmation_num_text,
						new Object[]{confirmationNumber});
		
		// Shared-secret payments get a message naming only the first name; others get a template
		// with first name and delivery speed.
		String additionalDetailsText = null;
		if(isSharedSecret){
			additionalDetailsText = AppUtils
					.getFormattedString(
							R.string.p2p_send_money_confirmation_shared_secret,
							new Object[]{toFirstName});
		}else{
			additionalDetailsText = String
					.format(getString(R.string.p2p_send_money_confirmation_add_details_text),
							toFirstName, deliverySpeed);
		}
		
		TextView successText = (TextView) findView(R.id.p2p_successText);
		TextView sendDetailsTxt = (TextView) findView(R.id.p2p_send_money_details);
		TextView confirmationNumber_textView = (TextView) findView(R.id.p2p_send_money_confirmation_num);
		TextView additionalDetails_textView = (TextView) findView(R.id.p2p_additional_details);
		sendDetailsTxt.setText(sendMoneyDetails);
		confirmationNumber_textView.setText(formattedNumber);
		// Parsed as HTML, so either template may carry markup.
		additionalDetails_textView.setText(Html
				.fromHtml(additionalDetailsText));
		sendDetailsTxt.setTypeface(bodyTypeFace);
		successText.setTypeface(headTypeFace);

		((Button) findView(R.id.Btn_SendMore))
				.setOnClickListener(new SendMoreClickListener(this));
		((Button) findView(R.id.Btn_ViewActivities))
				.setOnClickListener(new ViewActivitiesClickListener(this));
		
		activity.showMessage(AppUtils.getStringForId(R.string.p2p_pay_tab_tag));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		LayoutInflater myInflater = createInflater(inflater);
		rootView = myInflater.inflate(R.layout.p2p_send_money_details, null);
		return rootView;
	}

    @Override
    public final boolean requestReauth() {
        activity.resumeFragment();
        return super.requestReauth();
    }

}

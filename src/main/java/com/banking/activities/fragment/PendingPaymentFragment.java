/*
 * Shows the pending-payment screen, filling its text views from the fragment arguments. The
 * buttons shown depend on the timeout flag: after a timeout only view-activity stays; otherwise
 * cancel and call are wired. A cancel goes out as request 1041, and onResultReceived removes the
 * payment from the cached list and runs the host's resume, busy and stop calls. The listener
 * classes read paymentId and activity, so those fields are package-private.
 */
package com.banking.activities.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.banking.activities.P2PActivity;
import com.banking.controller.BaseDataController;
import com.banking.model.datacontainer.p2p.P2PPaymentsList;
import com.banking.utils.AppUtils;
import com.banking.utils.CurrencyFormatter;
import com.ifs.banking.fiid5399.R;

public class PendingPaymentFragment extends BaseDataController {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The host must be a P2PActivity, or this cast throws; listeners and onResultReceived use
        // this reference.
        activity = (P2PActivity) getActivity();
        activity.refreshFragment();
        this.notifyHostProgress(0);
        fromAccountText = (TextView) findView(R.id.p2p_pending_from_account);
        deliveryInfoText = (TextView) findView(R.id.p2p_pending_delivery_info);
		infoText = (TextView) findView(R.id.p2p_pending_info);
		toText = (TextView) findView(R.id.p2p_pending_to);
		amountText = (TextView) findView(R.id.p2p_pending_amount);
		queryText = (TextView) findView(R.id.p2p_pending_query);
		cancelButton = (Button) findView(R.id.p2p_pending_cancel_button);
		callButton = (Button) findView(R.id.p2p_pending_call_button);
		viewActivityButton = (Button) findView(R.id.p2p_pending_view_activity_button);
		
		// The fragment must be created with an arguments bundle; absent keys read as null strings
		// or false.
		Bundle bundle = getArguments();
		String toFirstName = bundle.getString("P2P_TO_FIRSTNAME");
		String toLastName = bundle.getString("P2P_TO_LASTNAME");
		bundle.getSerializable("P2P_PAYMENT_STATUS");
		String fromAccount = bundle.getString("P2P_FROM_ACCOUNT");
		String deliverySpeed = bundle.getString("P2P_DELIVERY_SPEED");
		String displayAccountNumber = bundle.getString("P2P_DISPLAY_ACCOUNT_NUMBER");
		String amount =  bundle.getString("P2P_SENDMONEY_AMOUNT");
		String sentTo = bundle.getString("P2P_SENT_TO_TOKEN");
		paymentId = bundle.getString("P2P_PAYMENT_ID");
		String toName = "";
		boolean isConnectTimeout = bundle.getBoolean("P2P_PAYMENT_TIMEOUT_ERROR");
		// Recipient label: optional first and last names plus the token. Ann, Lee and token T give
		// "Ann Lee T"; with no names, the result is " T".
		if (!TextUtils.isEmpty(toFirstName)) {
			toName = toName + toFirstName;
		}
		if (!TextUtils.isEmpty(toLastName)) {
			toName = toName + " " + toLastName;
		}
		toName = toName + " " + sentTo;
		
		// Wired in both branches, but the non-timeout branch hides it below.
		viewActivityButton.setOnClickListener(new ViewActivityClickListener(this));
		// Timeout layout: the timeout message is shown, and the query, cancel and call views are
		// set to GONE.
		if(isConnectTimeout){			
			infoText.setText(AppUtils
					.getStringForId(R.string.p2p_pending_screen_info_CE_timeout_error));
			queryText.setVisibility(View.GONE);
			cancelButton.setVisibility(View.GONE);
			callButton.setVisibility(View.GONE);	
		} else{
			cancelButton.setOnClickListener(new CancelClickListener(this));
			callButton.setOnClickListener(new CallClickListener(this));
			infoText.setText(AppUtils
					.getStringForId(R.string.p2p_pending_screen_info_risk_mitigation));
			queryText.setText(AppUtils
					.getStringForId(R.string.p2p_pending_screen_query_risk_mitigation));
			viewActivityButton.setVisibility(View.GONE);
		}
		amountText.setText(AppUtils.getFormattedString(R.string.p2p_payment_detail_amount, new Object[]{CurrencyFormatter.formatCurrency(amount)}));
		toText.setText(AppUtils.getFormattedString(R.string.p2p_payment_detail_to, new Object[]{toName}));
		deliveryInfoText.setText(AppUtils.getFormattedString(R.string.p2p_payment_detail_deliver_in, new Object[]{deliverySpeed}));
		fromAccountText.setText(AppUtils.getFormattedString(R.string.p2p_payment_detail_from, 
				new Object[]{fromAccount + " " + displayAccountNumber}));
		
		activity.showMessage(AppUtils.getStringForId(R.string.p2p_pay_tab_tag));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		LayoutInflater myInflater = createInflater(inflater);
		// Inflated with a null parent, so the layout's root is not attached to any container here.
		rootView = myInflater.inflate(R.layout.p2p_pending_fragment_layout, null);
	    return rootView;
	}

	@Override
	public final void onResultReceived(int componentId, Bundle arg1, boolean error) {
		super.onResultReceived(componentId, arg1, error);
		// Only the cancel request's result gets handling beyond the superclass.
		if (1041 == componentId) {
            activity.refreshList(componentId);
            // Drops the cancelled payment from the cached list by id, if such a list exists.
            P2PPaymentsList recipientData = getRecipientData();
            if (recipientData != null) {
                recipientData.removePayment(paymentId);
            }
            // Same resume, busy and stop sequence that ViewActivityClickListener runs.
            activity.resumeFragment();
			activity.isFragmentBusy();
			activity.stopFragment();
		}
	}
	
	@Override
	public final boolean requestReauth() {
		activity.resumeFragment();
		return super.requestReauth();
	}

	/**
	 * Id of the payment shown, sent with the cancel request and used to remove that payment once
	 * the result arrives.
	 */
	String paymentId;
	P2PActivity activity;
	private TextView fromAccountText;
	private TextView deliveryInfoText;
	private TextView infoText;
	private TextView toText;
	private TextView amountText;
	private TextView queryText;
	private Button cancelButton;
	private Button callButton;
	private Button viewActivityButton;
}

/*
 * Shows the confirmation screen after a transfer. The amount and both accounts come from the host
 * intent extras, and the status line comes from the StatusRecord held in SessionState. When app
 * ratings are enabled, it records a transfer event with AppRater on first creation and registers
 * itself as the rating listener. It also exposes the rater's dialog as host dialog 1, which cancel
 * shows and onDestroy cancels.
 */
package com.banking.activities.fragment;

import android.app.Dialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.banking.components.AppRater;
import com.banking.controller.BaseController;
import com.banking.listener.Cancellable;
import com.banking.model.datacontainer.StatusRecord;
import com.banking.cache.SessionState;
import com.banking.tab.components.FontLoader;
import com.banking.utils.AppUtils;
import com.banking.utils.PreferenceStore;
import com.ifs.banking.fiid5399.R;

/**
 * This class displays the transfer detail.
 */
public class TransferDetailFragment extends BaseController implements Cancellable {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	/**
	 * Called when the activity completes the onCreate process.
	 * 
	 * @param savedInstanceState
	 *            the saved instance state or null
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		notifyHostProgress(0);
		Typeface header = FontLoader.getTypeface(2);
		Typeface textFace = FontLoader.getTypeface(13);

		String transferAcc;
		String toAccount;
		String transferFromAmount;

		// The host intent must carry all three extras; "Transfer Account" holds the amount, which
		// is currency-formatted and passed ahead of the source and destination accounts.
		transferAcc = getHostIntent().getExtras().getString("from Account");
		toAccount = getHostIntent().getExtras().getString("to Account");
		transferFromAmount = getHostIntent().getExtras().getString("Transfer Account");

		String confirmationMessage = String.format(getString(R.string.Tranfer_conf_message), AppUtils.formatCurrency(transferFromAmount) ,transferAcc , toAccount);

		Button transfer = (Button) findView(R.id.Btn_MakeTransfer);
		transfer.setOnClickListener(new TransferDetailTransferClickListener(this));

		Button accSummary = (Button) findView(R.id.Btn_GotoSummary);
		accSummary.setOnClickListener(new TransferDetailAccountClickListener(this));

		// The session must already hold a StatusRecord under its class name; its text is shown
		// with a period appended.
		StatusRecord status = (StatusRecord) SessionState.getInstance().getObject(StatusRecord.class.getName());
		
		TextView transferCfm = (TextView) findView(R.id.transfer_conf);
		TextView transferDetails = (TextView) findView(R.id.transfer_details);
		TextView successText = (TextView) findView(R.id.successText);
		TextView transferMsg = (TextView) findView(R.id.transfer_msg);

		transferCfm.setText(status.getStatusText()+".");

		transferDetails.setText(confirmationMessage);
		transferDetails.setTypeface(textFace);
		transferCfm.setTypeface(textFace);
		transferMsg.setTypeface(textFace);
		successText.setTypeface(header);

		// Only on first creation, so restoring from saved state does not count the same transfer
		// twice.
		if (null == savedInstanceState) {
			// Enabled only when the value is "true" in any letter case; null disables ratings.
			String value = PreferenceStore.getStringOrResource(R.bool.enable_apprater, "enableAppRatings");
			if (value != null && value.equalsIgnoreCase("true")) {
				//Register successful event.
				AppRater.getInstance(context).registerEvent("EVENT_TRANSFER");
				AppRater.getInstance(context).recordEvent("EVENT_TRANSFER");
			}
		}
		
		/**
		 * registers for rating callbacks
		 */
		String value = PreferenceStore.getStringOrResource(R.bool.enable_apprater, "enableAppRatings");
		// Unlike event recording, this runs on every creation, so a recreated fragment registers
		// itself and its new activity again.
		if (value != null && value.equalsIgnoreCase("true")) {
			AppRater.getInstance(context).setRatingListener(this);
			AppRater.getInstance(context).setHostContext(getActivity());
		}
	}
	
	/**
	 * Overrides onCreateView in order to provide a View for this fragment to
	 * display.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = createInflater(inflater).inflate(R.layout.transfer_detail_layout, null);
		return rootView;
	}

	@Override
	protected final Dialog createDialog(int id) {
		// Id 1 is the id cancel requests; other ids fall back to the base controller.
		switch (id) {
		case 1:
			return AppRater.getInstance(context).getDialog();
		default:
			return super.createDialog(id);
		}
	}

	@Override
	public final void cancel() {
		// Id 1 maps to the AppRater dialog in createDialog.
		showHostDialog(1);
	}

	@Override
	public void onDestroy() {
		// Any pending rating dialog is cancelled before the base teardown runs.
		String value = PreferenceStore.getStringOrResource(R.bool.enable_apprater, "enableAppRatings");
		if (value != null && value.equalsIgnoreCase("true")) {
			//dismiss dialog if it is currently being displayed;
			AppRater.getInstance(context).cancelPendingDialog();
		}
		super.onDestroy();
	}
}

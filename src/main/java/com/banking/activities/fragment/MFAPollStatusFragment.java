/*
 * Shows the waiting screen for an out-of-band code sent by text or voice call, and turns status
 * results into the next screen or dialog. onActivityCreated reads the phone and mode extras from
 * the host intent, fills in the wording, and registers the fragment as network listener under the
 * class-wide createdTime key. On a fresh start it may launch PollStatusService. Status strings
 * reach onStatus, including results that onResume finds cached under pendingRequestId. The request
 * id, service intent, timeout timer and invalid-code flag are static, so they survive the fragment
 * being recreated. sendAgain stops polling, sends a new request, records its id and starts a
 * single timeout timer.
 */
package com.banking.activities.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.banking.activities.MFAOOBStatusActivity;
import com.banking.analytics.AnalyticsPage;
import com.banking.analytics.AnalyticsTracker;
import com.banking.cache.SessionState;
import com.banking.listener.MessageHandler;
import com.banking.model.datacontainer.AccountInfo;
import com.banking.model.datacontainer.AlertPreferences;
import com.banking.model.datacontainer.CodedValue;
import com.banking.model.datacontainer.NamedValue;
import com.banking.model.datacontainer.account.TransferRequest;
import com.banking.model.request2.MessageListRequest;
import com.banking.model.request2.MessageRequest;
import com.banking.services.PollStatusService;
import com.banking.utils.AppUtils;
import com.banking.utils.PlatformUtils;
import com.ifs.banking.fiid5399.R;

import java.util.Timer;

public class MFAPollStatusFragment extends MFABaseFragment implements MessageHandler {
	/**
	 * Set to true by the INVALID status and reset by sendAgain, a fresh start and showErrorDialog;
	 * in text mode it picks which message dialog 1002 shows.
	 */
	protected static boolean invalidCodeEntered;
	/**
	 * Rebuilt each time dialog 1002 is created, from the mode and invalidCodeEntered.
	 */
	private static String dialogMessage;

	/**
	 * True selects the text-message wording and SMS delivery; false selects the call wording and
	 * VOICE delivery.
	 */
	public boolean smsMode;
	/**
	 * Fixed once when the class loads, so every instance registers and clears its network listener
	 * under the same key.
	 */
	public static final long createdTime = System.currentTimeMillis();
	/**
	 * -1 means no request is pending, and onResume and showLoginIfNeeded then skip the cache
	 * lookup; otherwise this is the key for the cached response they read.
	 */
	static int pendingRequestId = -1;
	/**
	 * Held statically so that sendAgain, redirectToLogin and onReloadAction stop and restart the
	 * same service after the fragment is recreated.
	 */
	static android.content.Intent pollServiceIntent;
	String idType, phoneNumber, countryCode;
	
	/**
	 * Null means no resend timeout is running; sendAgain creates it only when null, and
	 * cancelTimeout cancels it and sets it back to null.
	 */
	static Timer timeoutTimer;

	// Override MFABaseFragment
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// The extras must be read before requestReauth, which builds the phone text and picks the
		// wording from them.
		if (getHostIntent().hasExtra("keyIdType"))
			idType = getHostIntent().getStringExtra("keyIdType");
		if (getHostIntent().hasExtra("phoneNumber"))
			phoneNumber = getHostIntent().getStringExtra("phoneNumber");
		if (getHostIntent().hasExtra("countryCode"))
			countryCode = getHostIntent().getStringExtra("countryCode");
		// The protocol flag is read only when a phone number extra is present, and it defaults to
		// true when the flag itself is missing; otherwise smsMode keeps false.
		if (getHostIntent().hasExtra("phoneNumber"))
			smsMode = getHostIntent().getBooleanExtra("keyProtocalStatus", true);

		requestReauth();
		setupViews();
		setActionsEnabled(false);
		// Registers this fragment to receive network results under the shared createdTime key.
		SessionState.getInstance().addNetworkListener(createdTime, this);

		if (savedInstanceState == null) {
			if (getHostIntent().hasExtra("START_POLL_SERVICE")) {
				pollServiceIntent = new android.content.Intent(context, PollStatusService.class);
				startHostService(pollServiceIntent);
				// Removing the extra stops a later pass over the same host intent from starting
				// the service a second time.
				getHostIntent().removeExtra("START_POLL_SERVICE");
			}
			// Seeds the pending id with 1028, the same cache key that showErrorDialog nulls.
			pendingRequestId = 1028;
			dialogMessage = null;
			invalidCodeEntered = false;
		} else {
			// handle orientation change
			if (timeoutTimer != null) {
				// A recreated fragment with a timer still running restores dialog id 102, the id
				// sendAgain shows while a resend is in flight.
				setCurrentDialogId(102);
			}
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = createInflater(inflater).inflate(R.layout.mfa_poll_status_layout, null);
		return rootView;
	}

	// set UI text for text or call mode
	protected void requestReauth() {
		Button btnSendAgain = (Button) findView(R.id.btn_sendAgain);
		btnSendAgain.setOnClickListener(this);

		TextView headerText = (TextView) findView(R.id.txt_header_text);
		TextView headerMessage = (TextView) findView(R.id.txt_messageHeader);
		TextView textMessage = (TextView) findView(R.id.txt_messageText);
		TextView textAwhile = (TextView) findView(R.id.txt_awhileText);
		RelativeLayout parentReason = (RelativeLayout) findView(R.id.descriptionParent);
		ImageView attention = (ImageView) findView(R.id.img_attention);
		// Hidden on every text refresh; only the INVALID path shows it again, through
		// showAttentionIcon.
		attention.setVisibility(View.GONE);

		// With countryCode "+1" and phoneNumber "5551234567" the formatter gets "+1 5551234567";
		// an empty or null country code passes the number alone.
		String phone = AppUtils.formatPhoneNumber(TextUtils.isEmpty(countryCode) ? phoneNumber : countryCode + " "
				+ phoneNumber);
		if (smsMode) {
			parentReason.setBackgroundDrawable(getResources().getDrawable(R.drawable.text_us));
			headerText.setText(AppUtils.getFormattedString(R.string.mfa_text_you_at, new Object[]{phone}));
			btnSendAgain.setText(R.string.mfa_text_again);
			textAwhile.setText(R.string.mfa_been_awhile_text);
			headerMessage.setText(R.string.mfa_text_us_back);
			textMessage.setText(R.string.mfa_text_message);
			AnalyticsTracker.trackPage(AnalyticsPage.MFA_TEXTED_YOU);

		} else {
			parentReason.setBackgroundDrawable(getResources().getDrawable(R.drawable.call_us));
			headerText.setText(AppUtils.getFormattedString(R.string.mfa_calling_you_at, new Object[]{phone}));
			btnSendAgain.setText(R.string.mfa_call_again);
			textAwhile.setText(R.string.mfa_been_awhile_call);
			headerMessage.setText(R.string.mfa_call_coming);
			textMessage.setText(R.string.mfa_call_message);
			AnalyticsTracker.trackPage(AnalyticsPage.MFA_CALLED_YOU);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_sendAgain:
				// The resend button only opens confirmation dialog 1002; the request itself is
				// sent later.
				showHostDialog(1002);
				break;
	
			default:
				super.onClick(v);
		}
	}

	@Override
	public final boolean isRetryAllowed() {
		((Button) findView(R.id.btn_sendAgain)).setEnabled(true);
		// Clearing the pending id stops onResume and showLoginIfNeeded from replaying a cached
		// response after a retry.
		pendingRequestId = -1;
		return super.isRetryAllowed();
	}

	@Override
	public void onResume() {
		super.onResume();
        SessionState cache = SessionState.getInstance();
        
        CodedValue response = null;
        // A cached entry of any other type is ignored, leaving response null.
        if (cache.getCachedResponse(pendingRequestId) instanceof CodedValue) 
        	response = (CodedValue) cache.getCachedResponse(pendingRequestId);
        
        // A cached NamedValue counts as acceptance and takes priority over any coded response.
        NamedValue reloadValue = (NamedValue) cache.getObject(NamedValue.class.getName());
        
        if (pendingRequestId != -1) {
            if (reloadValue != null) {
                onStatus("ACCEPTED");
            } else if (response != null) {  // Response not null
            	// A non-zero count is reported as INVALID whatever the code is; otherwise the code
            	// itself, for example "DENIED", is passed on as the status.
            	if (response.getCount() > 0) {
                	onStatus("INVALID");
                	AnalyticsTracker.trackPage(AnalyticsPage.MFA_INVALID_RESPONSE);
                } else {
                    onStatus(response.getCode());
                }
            }
        }
	}

	@Override
	public final void onStatus(String status) {
		if (status != null) {
			if (status.equalsIgnoreCase("ACCEPTED")) {
				// The listener is cleared before leaving, so no later result reaches this
				// fragment.
				clearStatusListener();
				Intent mfaStatusIntent = new Intent(context, MFAOOBStatusActivity.class);
				mfaStatusIntent.putExtra("mfaKeySuccess", status);
				// Only the ACCEPTED result passes the phone number on to the status screen.
				mfaStatusIntent.putExtra("phoneNumber", phoneNumber);
				startNewScreen(mfaStatusIntent);
			} else if (status.equalsIgnoreCase("DENIED")) {
				clearStatusListener();
				Intent mfaStatusIntent = new Intent(context, MFAOOBStatusActivity.class);
				mfaStatusIntent.putExtra("mfaKeySuccess", status);
				startNewScreen(mfaStatusIntent);
			} else if (status.equalsIgnoreCase("EXCEEDED")) {
				clearStatusListener();
				Intent mfaStatusIntent = new Intent(context, MFAOOBStatusActivity.class);
				mfaStatusIntent.putExtra("mfaKeySuccess", status);
				startNewScreen(mfaStatusIntent);
			} else if (status.equalsIgnoreCase("TIMEDOUT")) {
				// TIMEDOUT keeps the listener registered and shows dialog 1001, whose only button
				// retries.
				showHostDialog(1001);
			
			} else if (status.equalsIgnoreCase("INVALID")) {
				Button btnSendAgain = (Button) findView(R.id.btn_sendAgain);
				btnSendAgain.setOnClickListener(this);

				TextView headerText = (TextView) findView(R.id.txt_header_text);
				TextView headerMessage = (TextView) findView(R.id.txt_messageHeader);
				TextView textMessage = (TextView) findView(R.id.txt_messageText);
				RelativeLayout parentReason = (RelativeLayout) findView(R.id.descriptionParent);
				// The flag is set in either mode, but only the text-mode branch below rewrites the
				// views.
				invalidCodeEntered = true;
				// set header title and message
				if (smsMode) {
					parentReason.setBackgroundDrawable(getResources().getDrawable(R.drawable.text_us));
					headerText.setText(AppUtils.getStringForId(R.string.mfa_alert_title_wrong_code));
					setSendAgainText(btnSendAgain);
					headerMessage.setText(R.string.mfa_try_again_escalation);
					textMessage.setText(R.string.mfa_text_message_invalid_response);
					showAttentionIcon();
				}
			}
			// Any non-null status clears the pending id, so onResume will not replay the same
			// result.
			pendingRequestId = -1;
		}
	}


	private static void clearStatusListener() {
		// Setting null under the shared createdTime key replaces whichever listener was registered
		// there.
		SessionState.getInstance().addNetworkListener(createdTime, null);
	}

	@Override
	protected final Dialog createDialog(int id) {
		hideProgress();
		Dialog dialog = null;
		if (id == 1001) {
			// Dialog 1001 cannot be cancelled, so the retry button wired to RetryClickListener is
			// the only way to close it.
			AlertDialog.Builder builder = new AlertDialog.Builder(PlatformUtils.wrapForLegacyTheme(getActivity()));
			builder.setTitle(R.string.mfa_alert_title_sorry).setIcon(
					AppUtils.getTabletDrawableId(PlatformUtils.getDialogIconResId())).setMessage(R.string.mfa_didnt_get_respose_in_time).setCancelable(
					false).setPositiveButton(AppUtils.getStringForId(R.string.mfa_try_again), new RetryClickListener(this));
			dialog = builder.create();
		} else if (id == 1002) {
			// Dialog 1002 takes its message and positive label from the mode; the positive button
			// goes to PollStopClickListener and Cancel goes to MFAPollStatusDismissListener.
			int positiveButton = 0;
			if (smsMode) {
				if (invalidCodeEntered) {
					dialogMessage = AppUtils.getStringForId(R.string.mfa_invalid_text_msg);
				} else {
					dialogMessage = AppUtils.getStringForId(R.string.mfa_allow_text_msg);
				}
				positiveButton = R.string.mfa_text_me_again;
			} else {
				positiveButton = R.string.mfa_call_again;
				dialogMessage = AppUtils.getStringForId(R.string.mfa_allow_call_msg);
			}
			AlertDialog.Builder alertBuilder = new AlertDialog.Builder(PlatformUtils.wrapForLegacyTheme(getActivity()));
			alertBuilder.setMessage(dialogMessage).setPositiveButton(positiveButton, new PollStopClickListener(this)).setNegativeButton(
					R.string.Dialog_Cancel, new MFAPollStatusDismissListener(this));
			dialog = alertBuilder.create();
		} else {
			// Any other id falls through to the base class.
			dialog = super.createDialog(id);
		}
		return dialog;
	}

	static void cancelTimeout() {
		if (timeoutTimer != null) {
			timeoutTimer.cancel();
			// Setting the timer back to null lets the next sendAgain schedule a fresh timeout.
			timeoutTimer = null;
		}
	}

	// sends the code again, on the known key id or as a new cell phone channel
	static void sendAgain(MFAPollStatusFragment fragment) {
		// Polling stops before the new request. With a known idType, a MessageRequest goes to that
		// recipient; otherwise a cell-phone TransferRequest is wrapped in a MessageListRequest.
		fragment.stopHostService(pollServiceIntent);
		if (fragment.idType != null) {
			MessageRequest challengeRequest = new MessageRequest();
			challengeRequest.setRecipient(fragment.idType);
			if (fragment.smsMode) {
				challengeRequest.setDeliveryMethod("SMS");
			} else {
				challengeRequest.setDeliveryMethod("VOICE");
			}
			challengeRequest.setSubject(fragment.phoneNumber);
			// The id is recorded before execution, so the response can be found in the cache under
			// it.
			pendingRequestId = challengeRequest.getCode();
			fragment.executeRequest(challengeRequest);
		} else {
			TransferRequest contact = new TransferRequest();
			contact.setUrgent(false);
			contact.setScheduled(false);
			contact.setChannel(AppUtils.getStringForId(R.string.cellphone));
			if (fragment.smsMode) {
				contact.setReference("SMS");
			} else {
				contact.setReference("VOICE");
			}
			contact.setTargetId(fragment.phoneNumber);
			if (!TextUtils.isEmpty(fragment.countryCode)) {
				// The plus sign is stripped, so "+44" is sent as "44".
				contact.setRemark(fragment.countryCode.replace("+", ""));
			}
			MessageListRequest newChannelRequest = new MessageListRequest();
			newChannelRequest.addMessage(contact);
			pendingRequestId = newChannelRequest.getCode();
			fragment.executeRequest(newChannelRequest);
		}
		// The flag is reset and the text rewritten before the progress dialog appears, so the
		// screen shows the normal wording again.
		invalidCodeEntered = false;
		fragment.requestReauth();
		if (fragment.smsMode) {
			fragment.setProgressMessage(R.string.mfa_sending_again);
		} else {
			fragment.setProgressMessage(R.string.mfa_calling_again);
		}
		fragment.showHostDialog(102);
		// Repeated resends while a timer is pending do not stack timers; the task runs once after
		// the mfa_dialog_duration resource value, in milliseconds.
		if (timeoutTimer == null) {
			timeoutTimer = new Timer();
			timeoutTimer.schedule(new MFAPollStatusTimerTask(fragment), AppUtils.getIntegerResource(R.integer.mfa_dialog_duration));
		}
		((Button) fragment.findView(R.id.btn_sendAgain)).setEnabled(false);
	}

	static boolean hasSelectedIds() {
		// True when the cached AlertPreferences holds at least one selected id.
		return ((AlertPreferences) SessionState.getInstance()
				.getObject(AlertPreferences.class.getName())).getSelectedIds().size() > 0;
	}

	protected void showAttentionIcon() {
		ImageView attention = (ImageView) findView(R.id.img_attention);
		attention.setVisibility(View.VISIBLE);
	}

	protected void setSendAgainText(Button button) {
		// The text-mode label is used here because this method is only called from the text-mode
		// INVALID branch.
		String text = AppUtils.getStringForId(R.string.mfa_text_again);
		button.setText(text);
	}

	@Override
	public final void onReloadAction() {
		super.onReloadAction();
		
		((Button) findView(R.id.btn_sendAgain)).setEnabled(true);
		// Restarts polling with the stored service intent after re-enabling the resend button.
		startHostService(pollServiceIntent);
	}	

	@Override
	public final void onError(int message) {
		// Only error 101 reaches the base handler; every other error code is ignored.
		if (message == 101) {
			super.onError(message);
		}
	}

	@Override
	public final void onConfigRefresh() {
		// The listener is cleared before the base refresh runs.
		SessionState.getInstance().addNetworkListener(createdTime, null);
		super.onConfigRefresh();
	}

	@Override
	public final boolean showLoginIfNeeded() {
        SessionState cache = SessionState.getInstance();
        boolean isloginNeeded = false;
        
        CodedValue response = null;
        if (cache.getCachedResponse(pendingRequestId) instanceof CodedValue) 
        	response = (CodedValue) cache.getCachedResponse(pendingRequestId);
	 
        NamedValue reloadValue = (NamedValue) cache.getObject(NamedValue.class.getName());
        
        // Login is treated as handled here when a request is pending and either a NamedValue is
        // cached or the coded response has moved past "INITIATED"; only otherwise does the base
        // check run. The method returns true in every case.
        if (pendingRequestId != -1) {
            if (reloadValue != null) {
                isloginNeeded = true;
            } else if (response != null && !"INITIATED".equals(response.getCode())) {
                isloginNeeded = true;
            }
        }

		if (!isloginNeeded) {
			super.showLoginIfNeeded();
		}

		return true;
	}

	@Override
	public final void redirectToLogin() {
		// The timer, the poll service and the pending id are cleared before the base redirect.
		cancelTimeout();
		stopHostService(pollServiceIntent);
		pendingRequestId = -1;
		super.redirectToLogin();
	}

	@Override
	public final void onCode(int requestId) {
		// Records the id of the request just sent, so the cached response is looked up under it.
		pendingRequestId = requestId;
	}

	@Override
	protected final void clearSession() {
		// First drops the listener, then clears cached results and shows the error, then runs the
		// base session clear.
		onConfigRefresh();
		showErrorDialog();
		super.clearSession();
	}

	@Override
	protected final void showErrorDialog() {
		// Removing the NamedValue and nulling entry 1028 stops onResume and showLoginIfNeeded from
		// treating stale data as a result.
		SessionState.getInstance().removeObject(NamedValue.class.getName());
		SessionState.getInstance().putCachedResponse(1028, (AccountInfo) null);
		invalidCodeEntered = false;
		super.showErrorDialog();
	}

}

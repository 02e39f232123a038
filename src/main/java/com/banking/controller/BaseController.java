/*
 * Base fragment for the app's screens, tying network requests, dialogs, error display and login
 * redirects together. startNetworkRequest stores a task in SessionState, registers this instance
 * as its listener and starts NetworkService. Replies arrive in receive, which handles reset and
 * session-clear codes and passes the rest to handleMessage to fill errorStatus and show the error
 * dialog. The shared DialogFactory builds dialogs from errorStatus and requestId. Work that needs
 * a resumed host is parked in the static pendingAction while detached and replayed by the next
 * onResume.
 */
package com.banking.controller;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.banking.activities.AccountDetailActivity;
import com.banking.activities.LoginActivity;
import com.banking.activities.fragment.AccountDetailFragment;
import com.banking.activities.fragment.CheckImageDisplayFragment;
import com.banking.activities.fragment.LoginFragment;
import com.banking.activities.fragment.MFABaseFragment;
import com.banking.adapter.MenuAdapter;
import com.banking.cache.SessionState;
import com.banking.components.AppRater;
import com.banking.components.ErrorStatusContainer;
import com.banking.listener.ErrorCallback;
import com.banking.listener.LifecycleCallback;
import com.banking.listener.MessageReceiver;
import com.banking.model.datacontainer.AccountInfo;
import com.banking.model.request2.TaskBase;
import com.banking.services.LogoutService;
import com.banking.services.NetworkService;
import com.banking.tab.components.BaseLayoutInflater;
import com.banking.tab.fragment.LoginFragmentTab;
import com.banking.utils.AppUtils;
import com.banking.utils.DialogFactory;
import com.banking.utils.PlatformUtils;
import com.banking.utils.PreferenceStore;
import com.banking.utils.PrefsHelper;
import com.banking.utils.SecureVault;
import com.banking.utils.SessionTimer;
import com.ifs.banking.fiid5399.R;

public class BaseController extends BaseFragment implements
		android.view.View.OnClickListener, ErrorCallback, MessageReceiver {

	/**
	 * Deferred action for onResume: 1001 login check, 1002 redirect, 1003 reload, 1004 error
	 * dialog; -1 or any other value does nothing. Static, so whichever controller resumes next
	 * runs it.
	 */
	private static int pendingAction;

	private int requestId;
	/**
	 * Last prepared dialog id, shared by all controllers; onFailure removes that dialog and resets
	 * this to -1.
	 */
	private static int currentDialogId = -1;
	/**
	 * Set by showLoginIfNeeded; redirectToLogin starts it once and clears it, and otherwise builds
	 * a plain clear-top login intent.
	 */
	private Intent loginIntent;
	public Context context;
	private LifecycleCallback activityListener;

	private final SessionTimer sessionManager = SessionTimer.getInstance();
	/**
	 * Serial number of the last request started here, used as the SessionState listener key; -1
	 * means none.
	 */
	private long listenerId = -1;
	private final DialogFactory helper = DialogFactory.getInstance();
	private final Handler reloadHandler = new ReloadHandler(this);
	private ErrorStatusContainer errorStatus;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		// allow intent to set savedInstanceState
		if (getHostIntent().getBundleExtra("myBundle") != null
				&& savedInstanceState == null) {
			// Only used when there is no real saved state, so a restored instance keeps its own
			// bundle; the substitute also reaches super.onCreate.
			savedInstanceState = getHostIntent().getBundleExtra("myBundle");
		}

		super.onCreate(savedInstanceState);

		context = getHostContext();
		if (PlatformUtils.isTablet()) {
			getActivity().getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		AppUtils.setContext(context);
		// A restore reads back what onSaveInstanceState wrote; a fresh start clears both ids and
		// creates an empty error container.
		if (savedInstanceState != null) {
			requestId = savedInstanceState.getInt("CurrentRequestId");
			listenerId = savedInstanceState.getLong("CurrentListenerId");
			if (savedInstanceState.containsKey("errorData")) {
				errorStatus = savedInstanceState.getParcelable("errorData");
			}
		} else {
			listenerId = -1;
			requestId = 0;
			errorStatus = new ErrorStatusContainer();
		}
		// The host must be an IFSActivityController; startActivity calls its onEnd and onBegin
		// around each launch.
		activityListener = (IFSActivityController) getActivity();
	}

	/**
	 * In tablet mode clones the inflater for this activity with a BaseLayoutInflater as its
	 * factory; otherwise returns the given inflater unchanged.
	 */
	public final LayoutInflater createInflater(LayoutInflater result) {
		if (IFSActivityController.isTabletMode()) {
			LayoutInflater baselayoutinflater = (LayoutInflater) result
					.cloneInContext(getActivity());
			BaseLayoutInflater tabletlayoutinflater = new BaseLayoutInflater();
			baselayoutinflater.setFactory(tabletlayoutinflater);
			result = baselayoutinflater;
		}

		return result;
	}

	public final LayoutInflater getThemedInflater(LayoutInflater inflater) { return createInflater(inflater); }

	@Override
	public void onResume() {
		SessionState session = SessionState.getInstance();
		// logout(false) registers under this fixed id; if a listener is registered there, this
		// resumed instance is registered under it too.
		if (session.hasNetworkListener(21112L)) {
			session.addNetworkListener(21112L, this);
		}
		if (listenerId != -1) {
			session.addNetworkListener(listenerId, this);
		}
		helper.setListener(this);

		if (((IFSActivityController) getActivity()).isSessionExpired()) {
			pendingAction = 1001;
		}

		switch (pendingAction) {
		case 1001:
			showLoginIfNeeded();
			break;

		case 1002:
			redirectToLogin();
			break;

		case 1003:
			onReloadAction();
			break;

		case 1004:
			showErrorDialogIfAllowed();
			break;

		default:
			break;
		}
		pendingAction = -1;
		super.onResume();
	}

	protected void onReloadAction() {

	}

	private void showErrorDialogIfAllowed() {
		if (isRetryAllowed()) {
			showHostDialog(103);
		}
	}

	/**
	 * Override to return false to suppress the error dialog shown by showError and by deferred
	 * action 1004.
	 */
	public boolean isRetryAllowed() {
		return true;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		SessionState.getInstance().removeNetworkListener(listenerId);
	}

	@Override
	public void onStop() {
		super.onStop();
		// Stored as a string; only a case-insensitive "true" makes a stop dismiss the app-rating
		// dialog.
		String isAppRateEnable = PreferenceStore.getStringOrResource(
				R.bool.enable_apprater, "enableAppRatings");

		if (isAppRateEnable != null
				&& isAppRateEnable.equalsIgnoreCase(Boolean.toString(true))) {
			AppRater.getInstance(context).dismissDialog();
		}

	}

	@Override
	public void onConfigRefresh() {

	}

	/**
	 * Clears the shared dialog state: detaches the DialogFactory listener, removes the last
	 * prepared dialog and resets its id. Error, reload and redirect paths call it first, so the
	 * previous dialog is removed before another is shown.
	 */
	@Override
	public final void onFailure() {
		AppUtils.logError("current activity ", currentDialogId + "");
		helper.setListener(null);
		removeHostDialog(currentDialogId);
		currentDialogId = -1;
	}

	public final void dismissDialog() { onFailure(); }

	public final void dismissCurrentDialog() { onFailure(); }

	public final void hideProgress() { removeHostDialog(102); }

	/**
	 * requestId must be set first, since createDialog reads it when building dialog 102.
	 */
	public final void showProgress(int messageResId) { setRequestId(messageResId); showHostDialog(102); }

	public final void setProgressMessage(int messageResId) { setRequestId(messageResId); }

	@Override
	public void onError(int errorCode) {
		// 101 logs out through the service when logged in and otherwise redirects to login; 103
		// resets the error buttons; other codes are ignored.
		if (errorCode == 101) {
			if (SessionState.getInstance().isLoggedIn()) {
				logout(false);
			} else {
				redirectToLogin();
			}
		} else if (errorCode == 103) {
			clearErrorButtons();
		}
	}

	@Override
	public void onClick(View view) {
	}

	/**
	 * Shows (View.VISIBLE) or hides the host's logout item.
	 */
	protected final void setMenuVisibility(int visibility) {
		((IFSActivityController) getActivity()).header.setLogoutVisibility(visibility);
	}

	@Override
	protected boolean isStateValid() {
		if (SessionState.getInstance().isLoggedIn()) {
			showHostDialog(101);
		} else {
			redirectToLogin();
		}
		return true;
	}

	@Override
	public void receive(Message message) {
		// 2002 retries with a reset. 2005 clears the vault session and SessionState, then
		// redirects if SessionState still reports logged in. Other codes go to handleMessage.
		switch (message.arg1) {
		case 2002:
			retryAfterReset();
			break;

		case 2005:
			clearSession();
			if (SessionState.getInstance().isLoggedIn()) {
				redirectToLogin();
			}
			break;

		default:
			handleMessage(message);
			break;
		}
	}

	/**
	 * Defers itself as action 1001 when detached. Otherwise, if logged in, if
	 * MFABaseFragment.onClear() is true or if FORCE_LOGOUT is set, it stores a clear-top login
	 * intent with the timeout and keyRestartGroup extras. It then logs out a logged-in user only
	 * and redirects, which starts that stored intent. Always returns true.
	 */
	public boolean showLoginIfNeeded() {

		if (isActivityDetached()) {
			pendingAction = 1001;
		} else {

			PrefsHelper.putInt(LoginFragmentTab.FOCUSED_FIELD_KEY, 10);

			if (SessionState.getInstance().isLoggedIn()
					|| MFABaseFragment.onClear()
					|| PrefsHelper.getBoolean("FORCE_LOGOUT")) {
				loginIntent = new Intent(context, LoginActivity.class);
				loginIntent.putExtra("timeout", true);
				loginIntent.putExtra("keyRestartGroup", true);
				loginIntent
						.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

				if (SessionState.getInstance().isLoggedIn()) {
					logout(true);
				}
				redirectToLogin();
			}
		}
		return true;
	}

	public void reload() {
		onFailure();
		showHostDialog(102);
	}

	public void retryAfterReset() {
		handleRetry(true);
	}

	/**
	 * Cookies and the logged-in flag are cleared even when detached; dialog removal, timer stop
	 * and the login launch wait as action 1002 until resume.
	 */
	public void redirectToLogin() {
		//remove cookies
		CookieSyncManager.createInstance(getActivity());
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.removeAllCookie();
		CookieSyncManager.getInstance().sync();

		SessionState.getInstance().setLoggedIn(false);
		if (isActivityDetached()) {
			pendingAction = 1002;
		} else {
			onFailure();
			sessionManager.stopTimer();
			onConfigRefresh();
			PrefsHelper.putInt(LoginFragmentTab.FOCUSED_FIELD_KEY, 10);

			if (loginIntent == null) {
				Intent intent = new Intent(context, LoginActivity.class);
				intent
						.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("keyRestartGroup",
						true);
				startActivity(intent);
			} else {
				startActivity(loginIntent);
				loginIntent = null;
			}
			MenuAdapter.setSelectedMenuId(-1);
			PrefsHelper.putLong(
					"screenId",
					2130837869L);
		}
	}

	@Override
	public boolean handleKey(int keyCode, KeyEvent event) {
		// Back is handled here except on the account detail, login and check image screens. A
		// logged-in user is sent to account detail; anyone else goes to the previous back-stack
		// intent (or login) with clear-top. The host then finishes. Other keys and those screens
		// go to the superclass.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (!(this instanceof AccountDetailFragment)
					&& !(this instanceof LoginFragment)
					&& !(this instanceof CheckImageDisplayFragment)) {
				Intent intent;
				onConfigRefresh();
				if (SessionState.getInstance().isLoggedIn()) {
					intent = new Intent(context, AccountDetailActivity.class);
					startActivity(intent);
				} else {
					intent = BackStackController.getPreviousIntent(context);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
				}
				finishHost();
				return true;
			}
		}

		return super.handleKey(keyCode, event);
	}

	public final void executeRequest(TaskBase requestHelper) {
		startNetworkRequest(requestHelper);
	}

	/**
	 * Also posts to reloadHandler, so dialog 102 shows with the task's message id.
	 */
	public final void executeRequestAndPost(TaskBase requestHelper) {
		startNetworkRequest(requestHelper);
		requestId = requestHelper.getMessageResId();
		reloadHandler.sendEmptyMessage(0);
	}

	/**
	 * Restarts the session timer and stores the task under its serial number. It registers this
	 * instance as that serial's listener and starts NetworkService with the serial as requestId.
	 * listenerId lets onResume re-register and onDestroy remove it.
	 */
	private void startNetworkRequest(TaskBase requestHelper) {
		sessionManager.resetElapsed();
		sessionManager.restartTimer();

		SessionState session = SessionState.getInstance();
		listenerId = requestHelper.getSerialNumber();
		session.setState(requestHelper.getCode());
		session.putRequest(requestHelper, requestHelper.getSerialNumber());
		session.addNetworkListener(listenerId, this);
		Intent intent = new Intent(context, NetworkService.class);
		intent.putExtra("requestId", requestHelper.getSerialNumber());
		context.startService(intent);
	}

	@Override
	protected void onDialogPrepared(int i, Dialog dialog) {
		super.onDialogPrepared(i, dialog);

		currentDialogId = i;
		helper.setListener(this);
		hideKeyboard();
		dialog.setOnKeyListener(new MenuKeyListener(this));
	}

	@Override
	protected Dialog createDialog(int i) {
		AppUtils.logError("current activity", getClass().getName() + ":" + this + " id " + i);
		helper.setListener(this);
		// Content comes from errorStatus and requestId, so set those before showHostDialog.
		return helper.createDialog(i, errorStatus.getTitle(),
				errorStatus.getMessage(), requestId, errorStatus.getCode(),
				errorStatus.getStatus(), getActivity());
	}

	public void hideKeyboard() {
		// 1 is Configuration.KEYBOARDHIDDEN_NO: the soft keyboard is hidden only when a keyboard
		// is available.
		if (getResources().getConfiguration().keyboardHidden == 1) {
			InputMethodManager inputmethodmanager = (InputMethodManager) getHostSystemService("input_method");
			inputmethodmanager.hideSoftInputFromWindow(getActivity()
					.getWindow().getDecorView().getWindowToken(), 0);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstance) {
		savedInstance.putInt("CurrentRequestId", requestId);
		savedInstance.putLong("CurrentListenerId", listenerId);
		savedInstance.putParcelable("errorData", errorStatus);

		super.onSaveInstanceState(savedInstance);
	}

	/**
	 * Keeps the current code and status, defers the dialog as action 1004 while detached, and
	 * shows it only if isRetryAllowed.
	 */
	protected void showError(String eMsg, int eType) {
		errorStatus.setMessage(eMsg);
		errorStatus.setType(eType);
		errorStatus.setTitle(AppUtils.getStringForId(eType));
		onFailure();

		if (isActivityDetached()) {
			pendingAction = 1004;
		} else {
			showErrorDialogIfAllowed();
		}
	}

	/**
	 * reset removes the current dialog first; the reload waits as action 1003 while detached.
	 */
	protected void handleRetry(boolean reset) {

		if (reset) {
			onFailure();
		}
		if (isActivityDetached()) {
			pendingAction = 1003;
		} else {
			onReloadAction();
		}
	}

	public final void showErrorCode(int errCode, int eType) {
		String msg = AppUtils.getStringForId(errCode);
		showErrorMessage(msg, eType);
	}

	public final void showAlert(int errCode, int eType) { showErrorCode(errCode, eType); }

	public final void showInvalidNumberError(int requestId) {
		String msg = AppUtils.getStringForId(R.string.mfa_alert_invalid_number);
		showErrorWithButtons(msg, R.string.mfa_alert_title_oops,
				R.string.mfa_try_again, requestId);
	}

	/**
	 * Resets code and status to -1 and shows dialog 103 at once, without the detached check or
	 * isRetryAllowed.
	 */
	public final void showErrorMessage(String eMsg, int eType) {
		errorStatus.setMessage(eMsg);
		errorStatus.setType(eType);
		errorStatus.setTitle(AppUtils.getStringForId(eType));
		clearErrorButtons();
		showErrorDialog();
	}

	private void showErrorDialog() {
		onFailure();
		showHostDialog(103);
	}

	public final void showErrorWithButtons(String eMsg, int eType, int eCode,
			int eStatus) {
		errorStatus.setMessage(eMsg);
		errorStatus.setType(eType);
		errorStatus.setTitle(getResources().getString(eType));
		errorStatus.setCode(eCode);
		errorStatus.setStatus(eStatus);
		showErrorDialog();
	}

	protected void handleMessage(Message message) {
		// 2004 and 2007 set network and connection texts, and 2008 derives the text from the
		// response cached under arg2. Other codes keep errorStatus as it was. showError then
		// displays it.
		switch (message.arg1) {
		case 2004:
			errorStatus.setMessage(AppUtils.getStringForId(R.string.Network_Error));
			errorStatus.setType(R.string.Dialog_Error_Title);
			break;
		case 2007:
			errorStatus.setMessage(AppUtils.getStringForId(R.string.Connection_Error_Message));
			errorStatus.setType(R.string.Dialog_Connection_Title);
			break;
		case 2008:
			AccountInfo prop = SessionState.getInstance().getCachedResponse(
					message.arg2);
			if (prop == null || prop.getNumber() == null) {
				errorStatus.setType(R.string.Dialog_Error_Title);
				errorStatus.setMessage(AppUtils.getStringForId(R.string.Generic_Error_Message));
			} else {
				errorStatus.setType(R.string.Dialog_Message_Title);
				// For a USER_ERROR, the string resource named "ER" plus the number is used when it
				// exists and is non-empty; e.g. number 42 looks up ER42. Otherwise the cached
				// response's name is shown.
				if ("USER_ERROR".equalsIgnoreCase(prop.getDisplayName())) {
					String strRes = prop.getNumber();
					int resId = getResources().getIdentifier("ER" + strRes,
							"string", getActivity().getPackageName());
					String exMsg = "";
					if (resId != 0) {
						exMsg = getString(resId);
					}
					if (!exMsg.isEmpty()) {
						errorStatus.setMessage(exMsg);
					} else {
						String defMsg = SessionState.getInstance().getCachedResponse(
										message.arg2).getName();
						errorStatus.setMessage(defMsg);
					}

				} else if (AppUtils.isSystemErrorMessage(prop.getNumber())) {
					errorStatus.setMessage(prop.getName());
				} else {
					errorStatus.setType(R.string.Dialog_Error_Title);
					errorStatus.setMessage(AppUtils.getStringForId(R.string.Generic_Error_Message));
				}
			}
			break;
		}

		showError(errorStatus.getMessage(), errorStatus.getType());
	}

	protected final DialogFactory getHelper() {
		return helper;
	}

	/**
	 * Starts LogoutService and resets the login focus field and the selected menu. With flag false
	 * it also shows the logout message through reloadHandler and registers under the id onResume
	 * checks.
	 */
	private void logout(boolean flag) {
		startHostService(new Intent(context, LogoutService.class));
		PrefsHelper.putInt(LoginFragmentTab.FOCUSED_FIELD_KEY, 10);
		PrefsHelper.putInt("currentSelectedMenuId", R.drawable.icon_log);
		if (!flag) {
			requestId = R.string.Loading_Logout_Message;
			reloadHandler.sendEmptyMessage(0);
			SessionState.getInstance().addNetworkListener(21112L, this);
		}
	}

	private void clearErrorButtons() {
		errorStatus.setCode(-1);
		errorStatus.setStatus(-1);
	}

	protected final boolean isActivityDetached() {
		boolean flag;
		if (getActivity() == null) {
			flag = true;
		} else {
			IFSActivityController ifsactivitycontroller = (IFSActivityController) getActivity();
			if (ifsactivitycontroller == null) {
				flag = true;
			} else {
				flag = ifsactivitycontroller.isPaused();
			}
		}
		return flag;
	}

	/**
	 * Wraps each launch in the host's onEnd and onBegin; without an activity the launch is
	 * skipped, but the callbacks still run.
	 */
	@Override
	public void startActivity(Intent intent) {
		if (activityListener != null) {
			activityListener.onEnd();
		}
		if (getActivity() != null) {
			super.startActivity(intent);
		}
		if (activityListener != null) {
			activityListener.onBegin();
		}
	}

	protected void clearSession() {
		SecureVault.getInstance().closeSession();
		SessionState.getInstance().reset();
	}
	
	@Override
	public boolean handleIntent(Intent intent) {
		// For the bill pay screen ids, an active shut-off switch shows the shut-off message and
		// returns true without calling the superclass; other ids pass straight through.
		int value = intent.getIntExtra("screenId", 0);
		boolean shouldProceed = true;
		if (value == R.drawable.icon_billpay
				|| value == R.drawable.icons_bil_72_tab) {
			boolean isBillPayShutOff = isBillPayShutOff();
			if (isBillPayShutOff) {
				showErrorMessage(AppUtils.getStringForId(R.string.billpay_shutoff_msg),
								R.string.Dialog_Message_Title);
			}
			shouldProceed = !isBillPayShutOff;
		}
		return shouldProceed ? super.handleIntent(intent) : true;
	}

	public static boolean isBillPayShutOff() {
		// Boolean.parseBoolean treats null or anything but a case-insensitive "true" as false.
		String str = PreferenceStore.getStringOrResource(R.string.min_amount,
				"billPayShutOffSwitch");
		return Boolean.parseBoolean(str);
	}
	
	protected static void setCurrentDialogId(int dialogId) {
		currentDialogId = dialogId;
	}

	protected final int getRequestId() {
		return requestId;
	}

	public final void refreshScreen() {
		notifyHostUpdate();
	}

	public final void setRequestId(int requestId) {
		this.requestId = requestId;
	}

}

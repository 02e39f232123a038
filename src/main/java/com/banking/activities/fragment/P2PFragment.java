/*
 * Hosts a two-tab peer-to-peer payment screen, with a pay tab and an activities tab, and passes
 * keys, reloads, config refreshes and commands to whichever child page the current tab is showing.
 * Each tab keeps a stack of page class names, so replaceTabFragment can push the old page and
 * popTabBackStack can bring it back on Back. bundleMap keeps one argument Bundle per page class.
 * onSaveInstanceState writes the stacks, bundles, current tab and flags, and onActivityCreated
 * reads them back. onP2PStateChanged turns each status into one of three outcomes: a waiting
 * cycle, a single recorded dialogState shown as dialog 104, or a switch to the unregistered
 * screen. The static helpers take the fragment as a parameter, reset dialogState to NONE and then
 * move to activities, account details or a support call.
 */
package com.banking.activities.fragment;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.banking.activities.AccountDetailActivity;
import com.banking.activities.P2PActivity;
import com.banking.activities.P2PUnregisteredActivity;
import com.banking.analytics.AnalyticsPage;
import com.banking.analytics.AnalyticsTracker;
import com.banking.cache.SessionState;
import com.banking.controller.BaseController;
import com.banking.controller.BaseDataController;
import com.banking.model.datacontainer.AccountInfo;
import com.banking.model.datacontainer.p2p.P2PFIDataContainer;
import com.banking.model.datacontainer.p2p.P2PPaymentsList;
import com.banking.p2p.P2PContactLoader;
import com.banking.p2p.P2PDataStatus;
import com.banking.p2p.P2PTabHost;
import com.banking.tab.components.FontLoader;
import com.banking.utils.AppUtils;
import com.banking.utils.PlatformUtils;
import com.banking.utils.PreferenceStore;
import com.ifs.banking.fiid5399.R;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.Stack;

/**
 * Calls reload, retryAfterReset, showHostDialog, dismissCurrentDialog and finishHost without
 * defining them here, so they come from BaseController.
 */
public class P2PFragment extends BaseController
{

    // Calls the FI's support number if possible, otherwise leaves P2P for the account details.
    static void callCustomerService(P2PFragment fragment)
    {
        // Resetting dialogState to NONE re-enables startWaiting and lets setDialogState show a
        // later problem dialog.
        fragment.dismissCurrentDialog();
        fragment.dialogState = AccountState.NONE;
        P2PFIDataContainer fiDetails = (P2PFIDataContainer)SessionState.getInstance().getObject(P2PFIDataContainer.class.getName());
        // Without telephony, or without cached FI details in the session, the method skips the
        // call and goes straight to the account-details fallback at the end.
        if(PlatformUtils.hasTelephony() && fiDetails != null)
        {
            String phoneNumber = fiDetails.getPhoneNumber();
            if(phoneNumber != null)
                phoneNumber = phoneNumber.trim();
            // A null or whitespace-only FI number trims to empty and falls back to the stored
            // "fiPhoneNumber" preference; if that is also blank, no call is made.
            if(TextUtils.isEmpty(phoneNumber))
            {
                phoneNumber = PreferenceStore.getValue("fiPhoneNumber");
                if(phoneNumber != null)
                    phoneNumber = phoneNumber.trim();
            }
            if(!TextUtils.isEmpty(phoneNumber))
            {
                try
                {
                    // The previous listener is stopped before a new one is registered, so only one
                    // call-state listener is active at a time.
                    if(fragment.callStateListener != null)
                        fragment.callStateListener.stopListening();
                    fragment.startActivity(new Intent("android.intent.action.CALL", Uri.parse("tel:" + phoneNumber)));
                    // The listener is created after the call activity starts; onResume and
                    // onDestroy stop and drop it.
                    fragment.callStateListener = new EndCallListener(fragment);
                    // 32 == PhoneStateListener.LISTEN_CALL_STATE
                    ((TelephonyManager)fragment.getHostSystemService("phone")).listen(fragment.callStateListener, 32);
                    // Returning here is the only way to skip the fallback; it happens only when
                    // the call activity actually started.
                    return;
                }
                catch(ActivityNotFoundException e)
                {
                    // After a failed call the method falls through to open account details, like
                    // the no-telephony case.
                    AppUtils.logError(LOG_TAG, "Call failed: " + e.getMessage());
                }
            }
        } else
        {
            AppUtils.logError(LOG_TAG, "Device does not support telephony.");
        }
        // Fallback path: opens account details and finishes the host, leaving P2P entirely.
        fragment.startActivity(new Intent(fragment.getActivity(), AccountDetailActivity.class));
        fragment.finishHost();
    }

    /**
     * Clears the problem dialog and keeps the user in P2P on the activities tab.
     */
    static void closeAlertAndShowActivities(P2PFragment fragment)
    {
        fragment.dismissCurrentDialog();
        fragment.dialogState = AccountState.NONE;
        fragment.tabHost.setCurrentTabByTag(AppUtils.getStringForId(R.string.p2p_activities_tab_tag));
    }

    /**
     * Clears the problem dialog and leaves P2P for account details, finishing the host.
     */
    static void closeAlertAndShowAccounts(P2PFragment fragment)
    {
        fragment.dismissCurrentDialog();
        fragment.dialogState = AccountState.NONE;
        fragment.startActivity(new Intent(fragment.getActivity(), AccountDetailActivity.class));
        fragment.finishHost();
    }

    /**
     * The cached pending list is emptied in place before its session key is removed, so any other
     * holder of that same object also sees it empty.
     */
    static void resetPendingPayments(P2PFragment fragment)
    {
        P2PPaymentsList pending = (P2PPaymentsList)SessionState.getInstance().getObject(P2PPaymentsList.class.getName());
        if(pending != null)
            pending.getPayments().clear();
        // The host activity must be a P2PActivity, or the cast that follows throws.
        SessionState.getInstance().removeObject(P2PPaymentsList.class.getName());
        ((P2PActivity)fragment.getActivity()).dispatchRequest(1036, (Bundle)null);
    }

    /**
     * Forwards to the current tab's page with true as the third argument; does nothing when no tab
     * host or no page exists for the current tag.
     */
    public final void dispatchCommand(int command, Bundle data)
    {
        BaseDataController current = getCurrentPage();
        if(current != null)
            current.onResultReceived(command, data, true);
    }

    /**
     * Same as dispatchCommand, but passes caller-supplied int flags instead of true.
     */
    public final void dispatchCommandWithFlags(int command, Bundle data, int flags)
    {
        BaseDataController current = getCurrentPage();
        if(current != null)
            current.onResultReceived(command, data, flags);
    }

    /**
     * Several invalid states share NO_DATA, and ON_HOLD_P2P_USER and
     * ON_HOLD_CUSTOMER_SERVICE_P2P_USER share both ON_HOLD and the same analytics page.
     */
    public final void onP2PStateChanged(P2PDataStatus status)
    {
        switch(status)
        {
        case VALID_P2P_USER:
        case LOADING_P2P_USER:
        case ACTIVE_P2P_USER_AND_FI:
        case LOADING_P2P_FI:
        case LOADING_P2P_DATA_REFRESH:
        case LOADING_P2P_ACCOUNTS_AND_CONTACTS:
            // Loading and partial-valid states start the waiting cycle; startWaiting ignores this
            // when already waiting or when a problem dialog is set.
            startWaiting();
            break;

        case INVALID_P2P_USER:
            setDialogState(AccountState.NO_DATA);
            break;

        case UNREGISTERED_P2P_USER:
            AnalyticsTracker.trackPage(AnalyticsPage.TRACK_POPMONEY_USER_UNREGISTERED);
            // Waiting is stopped first, so retryAfterReset runs before the unregistered screen
            // replaces this host.
            stopWaiting();
            startActivity(new Intent(getHostContext(), P2PUnregisteredActivity.class));
            finishHost();
            break;

        case INVALID_P2P_FI:
            setDialogState(AccountState.NO_DATA);
            break;

        case ON_HOLD_P2P_USER:
            AnalyticsTracker.trackPage(AnalyticsPage.TRACK_POPMONEY_USER_ON_HOLD_CUSTOMER_SERVICE);
            setDialogState(AccountState.ON_HOLD);
            break;

        case ON_HOLD_MOBILE_P2P_USER:
            AnalyticsTracker.trackPage(AnalyticsPage.TRACK_POPMONEY_USER_ON_HOLD_MOBILE);
            setDialogState(AccountState.ON_HOLD_MOBILE);
            break;

        case ON_HOLD_WEB_P2P_USER:
            AnalyticsTracker.trackPage(AnalyticsPage.TRACK_POPMONEY_USER_ON_HOLD_WEB);
            setDialogState(AccountState.ON_HOLD_WEB);
            break;

        case ON_HOLD_CUSTOMER_SERVICE_P2P_USER:
            AnalyticsTracker.trackPage(AnalyticsPage.TRACK_POPMONEY_USER_ON_HOLD_CUSTOMER_SERVICE);
            setDialogState(AccountState.ON_HOLD);
            break;

        case SUSPENDED_P2P_USER:
            AnalyticsTracker.trackPage(AnalyticsPage.TRACK_POPMONEY_USER_SUSPENDED);
            setDialogState(AccountState.SUSPENDED);
            break;

        case INVALID_P2P_ACCOUNTS:
            setDialogState(AccountState.NO_DATA);
            break;

        case NO_P2P_ACCOUNTS:
            setDialogState(AccountState.NO_ACCOUNTS);
            break;

        case LOW_BALANCE_P2P_ACCOUNTS:
            setDialogState(AccountState.LOW_BALANCE);
            break;

        case INVALID_P2P_CONTACTS:
            setDialogState(AccountState.NO_DATA);
            break;

        // This is the only status that ends waiting without showing a dialog.
        case VALID_P2P_ACCOUNTS_AND_CONTACTS:
            stopWaiting();
            break;

        default:
            break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedState)
    {
        // Tab pages are children of this fragment, so page lookups by tab tag go through this
        // manager.
        childFragments = getChildFragmentManager();
        // rootView is kept for finding the tab host in onActivityCreated and for showing or hiding
        // the tab bar.
        rootView = getThemedInflater(inflater).inflate(R.layout.p2p_layout, null);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedState)
    {
        super.onActivityCreated(savedState);
        AnalyticsTracker.trackPage(AnalyticsPage.TRACK_POPMONEY_ENTRY_BEGIN);
        // Both maps are created here, so methods that use them rely on onActivityCreated having
        // run.
        bundleMap = new HashMap();
        // Only the two tab tags get a stack; any other tag looks up null, and pushes and removals
        // for it are skipped.
        tabBackStacks = new HashMap(2);
        tabBackStacks.put(AppUtils.getStringForId(R.string.p2p_pay_tab_tag), new Stack());
        tabBackStacks.put(AppUtils.getStringForId(R.string.p2p_activities_tab_tag), new Stack());
        // The loader is restored from savedState, which is null on a fresh start.
        p2pDataManager = new P2PContactLoader(getActivity(), getLoaderManager());
        p2pDataManager.restoreLinks(savedState);
        // Fresh-start defaults: the pay tab is shown, with PayToWhoFragment and
        // P2PActivitiesFragment as root pages.
        String currentTab = AppUtils.getStringForId(R.string.p2p_pay_tab_tag);
        Class payTabClz = PayToWhoFragment.class;
        Class actTabClz = P2PActivitiesFragment.class;
        if(savedState != null)
        {
            currentTab = savedState.getString(KEY_CURRENT_TAB_TAG);
            // Each stack is refilled from the string array saved under its tab tag; addAll appends
            // in array order, so the saved top stays on top.
            for(Object item : tabBackStacks.entrySet())
            {
                Map.Entry entry = (Map.Entry)item;
                Stack entryVal = (Stack)entry.getValue();
                String entryKey[] = savedState.getStringArray((String)entry.getKey());
                if(entryKey != null)
                    entryVal.addAll(Arrays.asList(entryKey));
            }

            // The view mode was saved by enum name and is parsed back with valueOf.
            accessState = ViewMode.valueOf(savedState.getString(KEY_ACCESS_STATE));
            // The key list is read first, then each bundle under its own key; a key whose bundle
            // is missing is skipped.
            for(String keyName : savedState.getStringArray(KEY_BUNDLE_MAP))
            {
                Bundle tabBundle = savedState.getBundle(keyName);
                if(tabBundle != null)
                    bundleMap.put(keyName, tabBundle);
            }

            // Only the tab that was showing may have replaced its root page
            String className = null;
            try
            {
                className = savedState.getString(KEY_CURRENT_TAB_CLASS);
                if(className != null)
                    if(AppUtils.getStringForId(R.string.p2p_pay_tab_tag).equals(currentTab))
                        payTabClz = Class.forName(className);
                    else
                        actTabClz = Class.forName(className);
            }
            catch(ClassNotFoundException classnotfoundexception)
            {
                AppUtils.logError(LOG_TAG, "Bad class name in bundle for tab: " + className);
                payTabClz = PayToWhoFragment.class;
            }
            // If waiting was saved as true, later startWaiting calls do nothing until stopWaiting
            // runs.
            isWaiting = savedState.getBoolean(KEY_IS_WAITING);
        }
        notifyHostProgress(0);
        tabHost = (P2PTabHost)rootView.findViewById(android.R.id.tabhost);
        // Tab content is placed in the realtabcontent container and managed by the child fragment
        // manager.
        tabHost.setup(getActivity(), getChildFragmentManager(), R.id.realtabcontent);
        TabHost.TabSpec payTabSpec = tabHost.newTabSpec(AppUtils.getStringForId(R.string.p2p_pay_tab_tag));
        payTabSpec.setIndicator(createTabIndicator(R.string.p2p_pay_tab_label));
        // Each root page gets its class's entry from bundleMap, created empty if absent, so
        // restored arguments reach the recreated page.
        tabHost.addFragmentTab(payTabSpec, payTabClz, getTabBundle(payTabClz.getName()));
        TabHost.TabSpec actTabSpec = tabHost.newTabSpec(AppUtils.getStringForId(R.string.p2p_activities_tab_tag));
        actTabSpec.setIndicator(createTabIndicator(R.string.p2p_activities_tab_label));
        tabHost.addFragmentTab(actTabSpec, actTabClz, getTabBundle(actTabClz.getName()));
        // The tab is selected before the change listener is installed, so this initial selection
        // does not go through P2PTabChangeListener.
        tabHost.setCurrentTabByTag(currentTab);
        tabHost.setOnTabChangedListener(new P2PTabChangeListener(this));
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Returning to the fragment after a support call stops call-state listening and drops the
        // listener.
        if(callStateListener != null)
        {
            callStateListener.stopListening();
            callStateListener = null;
        }
    }

    @Override
    public final void onConfigRefresh()
    {
        super.onConfigRefresh();
        BaseDataController current = getCurrentPage();
        if(current != null)
            current.onConfigRefresh();
    }

    /**
     * Returns the child fragment tagged with the current tab tag; after onDestroyView it returns
     * null because tabHost is cleared.
     */
    private BaseDataController getCurrentPage()
    {
        BaseDataController current = null;
        if(tabHost != null)
            current = (BaseDataController)childFragments.findFragmentByTag(tabHost.getCurrentTabTag());
        return current;
    }

    /**
     * Shows the tab bar.
     */
    public final void showTabs()
    {
        ((TabWidget)rootView.findViewById(android.R.id.tabs)).setVisibility(View.VISIBLE);
    }

    // Hides the tab bar.
    public final void showErrorDialog()
    {
        ((TabWidget)rootView.findViewById(android.R.id.tabs)).setVisibility(View.GONE);
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // With tabHost null, getCurrentPage returns null, so commands, reloads and config
        // refreshes that arrive later are dropped.
        tabHost = null;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        if(callStateListener != null)
        {
            callStateListener.stopListening();
            callStateListener = null;
        }
    }

    @Override
    public final void onReloadAction()
    {
        super.onReloadAction();
        BaseDataController current = getCurrentPage();
        if(current != null)
            current.reloadAction();
    }

    /**
     * Writes every value that onActivityCreated reads back: tab tag, access-state name, the
     * showing page's class, each tab stack, the bundleMap key list and bundles, loader links, and
     * isWaiting.
     */
    @Override
    public void onSaveInstanceState(Bundle savedState)
    {
        super.onSaveInstanceState(savedState);
        String currTag = tabHost.getCurrentTabTag();
        savedState.putString(KEY_CURRENT_TAB_TAG, currTag);
        savedState.putString(KEY_ACCESS_STATE, accessState.name());
        BaseDataController curPage = (BaseDataController)childFragments.findFragmentByTag(currTag);
        // Only the showing page's class is saved, matching the restore, which replaces the root
        // class of the current tab alone.
        savedState.putString(KEY_CURRENT_TAB_CLASS, curPage.getClass().getName());
        for(Object item : tabBackStacks.entrySet())
        {
            Map.Entry entry = (Map.Entry)item;
            Stack stack = (Stack)entry.getValue();
            // Example: a stack holding A then B, with B on top, is saved as {"A","B"}; on restore,
            // addAll appends in that order, so B is on top again.
            String buff[] = new String[stack.size()];
            stack.toArray(buff);
            savedState.putStringArray((String)entry.getKey(), buff);
        }

        // The stacks are stored under tab tags and the bundles under class names, in the same
        // Bundle as the fixed KEY_ entries.
        Set keys = bundleMap.keySet();
        String keyBuffer[] = new String[keys.size()];
        keys.toArray(keyBuffer);
        savedState.putStringArray(KEY_BUNDLE_MAP, keyBuffer);
        for(Object item : bundleMap.entrySet())
        {
            Map.Entry entry = (Map.Entry)item;
            savedState.putBundle((String)entry.getKey(), (Bundle)entry.getValue());
        }

        if(p2pDataManager != null)
            p2pDataManager.saveLinks(savedState);
        savedState.putBoolean(KEY_IS_WAITING, isWaiting);
    }

    /**
     * Dialog 104 is built from dialogState; other ids go to the base class. A dialogState with no
     * case here, such as NONE, yields null.
     */
    @Override
    protected final Dialog createDialog(int dialogId)
    {
        setCurrentDialogId(dialogId);
        Dialog dialog;
        switch(dialogId)
        {
        case 104: // 'h'
            dialog = null;
            switch(dialogState)
            {
            // NO_DATA uses a custom one-button layout whose OK button gets a
            // P2PResetClickListener.
            case NO_DATA:
            {
                Typeface dlgTypeFace = FontLoader.getTypeface(13);
                int dlgStyleId = PlatformUtils.isPreHoneycomb() ? R.style.p2p_signon_popup_v10 : R.style.p2p_signon_popup;
                dialog = new Dialog(getActivity(), dlgStyleId);
                dialog.setContentView(R.layout.p2p_signon_popup_nodata_layout);
                dialog.setCancelable(false);
                TextView dlgMsg = (TextView)dialog.findViewById(R.id.p2p_signon_message);
                dlgMsg.setTypeface(dlgTypeFace);
                TextView dlgOkBtn = (TextView)dialog.findViewById(R.id.p2p_signon_ok_btn);
                dlgOkBtn.setTypeface(dlgTypeFace);
                dlgOkBtn.setOnClickListener(new P2PResetClickListener(this));
                WindowManager.LayoutParams dlgOkLp = new WindowManager.LayoutParams();
                dlgOkLp.copyFrom(dialog.getWindow().getAttributes());
                // -2 is WRAP_CONTENT, so the dialog window sizes to its content rather than the
                // default width.
                dlgOkLp.width = -2;
                dlgOkLp.height = -2;
                dialog.getWindow().setAttributes(dlgOkLp);
                break;
            }

            // Low balance and no accounts pass -1 for the positive label, so their dialogs show
            // only neutral and negative buttons.
            case LOW_BALANCE:
                dialog = createAlertDialog(R.string.p2p_low_balance_alert_title, -1,
                        R.string.p2p_low_balance_alert_neutral_button,
                        R.string.p2p_low_balance_alert_negative_button);
                break;

            case NO_ACCOUNTS:
                dialog = createAlertDialog(R.string.p2p_no_account_alert_title, -1,
                        R.string.p2p_no_account_alert_neutral_button,
                        R.string.p2p_no_account_alert_negative_button);
                break;

            // All three hold variants show positive, neutral and negative buttons, differing only
            // in text.
            case ON_HOLD:
                dialog = createAlertDialog(R.string.p2p_user_restricted_hold_alert_title,
                        R.string.p2p_user_restricted_hold_alert_positive_button,
                        R.string.p2p_user_restricted_hold_alert_neutral_button,
                        R.string.p2p_user_restricted_hold_alert_negative_button);
                break;

            case ON_HOLD_MOBILE:
                dialog = createAlertDialog(R.string.p2p_user_mobile_hold_alert_title,
                        R.string.p2p_user_mobile_hold_alert_positive_button,
                        R.string.p2p_user_mobile_hold_alert_neutral_button,
                        R.string.p2p_user_mobile_hold_alert_negative_button);
                break;

            case ON_HOLD_WEB:
                dialog = createAlertDialog(R.string.p2p_user_web_hold_alert_title,
                        R.string.p2p_user_web_hold_alert_positive_button,
                        R.string.p2p_user_web_hold_alert_neutral_button,
                        R.string.p2p_user_web_hold_alert_negative_button);
                break;

            // SUSPENDED uses its own layout with a cancel button and a call button.
            case SUSPENDED:
            {
                Typeface suspenDlgTypeFace = FontLoader.getTypeface(13);
                int suspenDlgStyleId = PlatformUtils.isPreHoneycomb() ? R.style.p2p_signon_alert_popup_v10
                        : R.style.p2p_signon_alert_popup;
                dialog = new Dialog(getActivity(), suspenDlgStyleId);
                dialog.setCancelable(false);
                // 3 is Window.FEATURE_LEFT_ICON; it must be requested before setContentView, and
                // the icon is set afterwards.
                dialog.requestWindowFeature(3);
                dialog.setTitle(R.string.p2p_user_suspened_alert_title);
                dialog.setContentView(R.layout.p2p_signon_suspended_dialog_layout);
                dialog.setFeatureDrawableResource(3, R.drawable.icon_dialog_alert_holo_light);
                TextView dlgSuspenMsg = (TextView)dialog.findViewById(R.id.p2p_suspended_message);
                dlgSuspenMsg.setTypeface(suspenDlgTypeFace);
                TextView dlgSuspenCnlBtn = (TextView)dialog.findViewById(R.id.p2p_suspened_cancel_btn);
                dlgSuspenCnlBtn.setTypeface(suspenDlgTypeFace);
                dlgSuspenCnlBtn.setOnClickListener(new P2PCancelClickListener(this));
                TextView dlgCallBtn = (TextView)dialog.findViewById(R.id.p2p_suspened_call_btn);
                dlgCallBtn.setTypeface(suspenDlgTypeFace);
                dlgCallBtn.setOnClickListener(new P2PSubmitClickListener(this));
                WindowManager.LayoutParams dlgSuspenLp = new WindowManager.LayoutParams();
                dlgSuspenLp.copyFrom(dialog.getWindow().getAttributes());
                dlgSuspenLp.width = -2;
                dlgSuspenLp.height = -2;
                dialog.getWindow().setAttributes(dlgSuspenLp);
                break;
            }

            default:
                break;
            }
            break;

        default:
            dialog = super.createDialog(dialogId);
            break;
        }
        return dialog;
    }

    /**
     * On Back, the current page first gets a chance to claim the key for re-authentication, then
     * the tab back stack is tried, then the base class. Back is never passed to the page's
     * handleKey.
     */
    @Override
    public final boolean handleKey(int keyCode, KeyEvent event)
    {
        BaseDataController current = (BaseDataController)childFragments.findFragmentByTag(tabHost.getCurrentTabTag());
        // 4 == KeyEvent.KEYCODE_BACK
        if(event.getKeyCode() == 4)
        {
            if(current != null && current.requestReauth())
                return true;
            if(popTabBackStack())
                return true;
        } else
        if(current != null && current.handleKey(keyCode, event))
        {
            return true;
        }
        return super.handleKey(keyCode, event);
    }

    @Override
    public final boolean handleKey(KeyEvent event)
    {
        BaseController current = (BaseController)childFragments.findFragmentByTag(tabHost.getCurrentTabTag());
        // The page is asked first, and the base class handles the event only if the page is
        // missing or returns false.
        return current != null && current.handleKey(event) ? true : super.handleKey(event);
    }

    /**
     * Only the last code chooses the loading text. For example, {1038, 1037} shows the
     * sending-payment text, while null or empty uses 0. The request id is set even if startWaiting
     * then does nothing.
     */
    public final void onLoadingCodes(int loadingStates[])
    {
        switch(loadingStates != null && loadingStates.length > 0 ? loadingStates[loadingStates.length - 1] : 0)
        {
        case 1037:
            setRequestId(R.string.load_sending_payment);
            break;

        case 1038:
            setRequestId(R.string.load_calculating_fee);
            break;

        default:
            setRequestId(0);
            break;
        }
        startWaiting();
    }

    public final void onClear()
    {
        stopWaiting();
    }

    public final void showServiceError(AccountInfo serviceError)
    {
        // The display name picks the title case-insensitively: "USER_ERROR" or "APP_ERROR" map to
        // their own titles, and anything else, including null, maps to the system-error title.
        String errorTitle = serviceError.getDisplayName();
        int errorTitleId;
        if("USER_ERROR".equalsIgnoreCase(errorTitle))
            errorTitleId = R.string.p2p_title_user_error;
        else
        if("APP_ERROR".equalsIgnoreCase(errorTitle))
            errorTitleId = R.string.p2p_title_app_error;
        else
            errorTitleId = R.string.p2p_title_system_error;
        // The name is logged with the number and then shown as the message text.
        AppUtils.logError("P2P Service Error", serviceError.getName() + " [" + serviceError.getNumber() + "]");
        showErrorWithButtons(serviceError.getName(), errorTitleId, R.string.p2p_error_button, R.drawable.icon_dialog_alert_holo_light);
    }

    /**
     * Replacing a page with an instance of its own class throws. The old page gets
     * onStateChanged(false) before the new one is built, and the old class is pushed only when
     * requested and only when an old page existed.
     */
    public final void replaceTabFragment(String tab, Class clazz, Bundle parameters, boolean addOldToBackStack)
    {
        BaseDataController oldPage = (BaseDataController)childFragments.findFragmentByTag(tab);
        if(oldPage != null)
        {
            if(oldPage.getClass().getName().equals(clazz.getName()))
                throw new UnsupportedOperationException("Can not replace current fragment with an instance of the same class.");
            oldPage.onStateChanged(false);
        }
        // instantiatePage removes the new class from the stack before the old one is pushed.
        // Example: stack [A] showing B, replaced by A with push, goes to [] and then [B].
        BaseDataController newPage = instantiatePage(tab, clazz.getName(), parameters);
        if(addOldToBackStack && oldPage != null)
        {
            Class oldClz = oldPage.getClass();
            Stack stack = (Stack)tabBackStacks.get(tab);
            if(stack != null && oldClz != null)
                stack.push(oldClz.getName());
        }
        tabHost.switchFragment(tab, oldPage, newPage);
    }

    /**
     * Pops the previous class name, if any. The showing page gets onStateChanged(true), and a
     * fresh instance of the popped class is built from its saved bundle. Returns false on an empty
     * stack, so handleKey falls through to the base class.
     */
    public final boolean popTabBackStack()
    {
        String tab = tabHost.getCurrentTabTag();
        AppUtils.logError("Back Pressed", "tab=" + tab);
        Stack stack = (Stack)tabBackStacks.get(tab);
        String prevFrag;
        if(stack != null && !stack.isEmpty())
            prevFrag = (String)stack.pop();
        else
            prevFrag = null;
        AppUtils.logError("Back Pressed", "frag=" + prevFrag);
        boolean handled;
        if(prevFrag != null)
        {
            BaseDataController oldPage = (BaseDataController)childFragments.findFragmentByTag(tab);
            if(oldPage != null)
                oldPage.onStateChanged(true);
            // A null tab means no stack entry is removed; the popped class still gets its bundle
            // from bundleMap.
            BaseDataController newPage = instantiatePage(null, prevFrag, null);
            tabHost.switchFragment(tab, oldPage, newPage);
            handled = true;
        } else
        {
            handled = false;
        }
        return handled;
    }

    /**
     * Pops until one entry remains, clearing and dropping the bundle of each popped class.
     * Example: [A,B,C] becomes [A], and the bundles of C and B are discarded. Stacks of size 0 or
     * 1 are left unchanged.
     */
    public final void clearTabBackStack(String tab)
    {
        Stack tabStack = (Stack)tabBackStacks.get(tab);
        if(tabStack != null)
            while(tabStack.size() > 1)
            {
                String className = (String)tabStack.pop();
                Bundle bundle = (Bundle)bundleMap.get(className);
                if(bundle != null)
                {
                    bundle.clear();
                    bundleMap.remove(className);
                }
            }

    }

    public final P2PContactLoader getDataManager()
    {
        return p2pDataManager;
    }

    /**
     * Keyed by class name; the Bundle is created once and then reused, so every instance of a
     * class shares and changes the same argument Bundle.
     */
    private Bundle getTabBundle(String tabId)
    {
        Bundle tabBundle = (Bundle)bundleMap.get(tabId);
        if(tabBundle == null)
        {
            tabBundle = new Bundle();
            bundleMap.put(tabId, tabBundle);
        }
        return tabBundle;
    }

    /**
     * Parameters are merged into the stored bundle with putAll, so keys from earlier visits stay
     * unless they are overwritten.
     */
    private BaseDataController instantiatePage(String tab, String clazz, Bundle parameters)
    {
        Stack tabStack = (Stack)tabBackStacks.get(tab);
        if(tabStack != null && !tabStack.isEmpty())
            tabStack.remove(clazz);
        Bundle pageBundle = getTabBundle(clazz);
        if(parameters != null)
            pageBundle.putAll(parameters);
        return (BaseDataController)Fragment.instantiate(getActivity(), clazz, pageBundle);
    }

    /**
     * Builds a vertical LinearLayout with the tab selector background and one centred label, sized
     * from dimension resources.
     */
    private View createTabIndicator(int labelResId)
    {
        LinearLayout tabView = new LinearLayout(getActivity());
        tabView.setOrientation(1);
        tabView.setBackgroundDrawable(getResources().getDrawable(R.drawable.p2p_tab_selector));
        Typeface labelFont = FontLoader.getTypeface(11);
        TextView label = new TextView(getActivity());
        label.setText(labelResId);
        label.setTypeface(labelFont);
        label.setTextColor(getResources().getColor(R.color.white));
        label.setGravity(Gravity.CENTER);
        label.setHeight(getResources().getDimensionPixelSize(R.dimen.p2p_tab_height));
        label.setPadding(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.p2p_tab_bottom_padding));
        tabView.addView(label);
        return tabView;
    }

    /**
     * The guard means reload runs once per waiting period and never while a problem dialog is
     * recorded.
     */
    private void startWaiting()
    {
        if(!isWaiting && AccountState.NONE == dialogState)
        {
            AppUtils.logError("P2PDataManager", "startWaiting");
            isWaiting = true;
            reload();
        }
    }

    /**
     * retryAfterReset runs only when a waiting period was actually in progress.
     */
    private void stopWaiting()
    {
        if(isWaiting)
        {
            AppUtils.logError("P2PDataManager", "stopWaiting");
            isWaiting = false;
            retryAfterReset();
        }
    }

    // Only the first problem state is shown; later ones are ignored until the dialog is dismissed.
    private void setDialogState(AccountState state)
    {
        // Waiting is stopped before the dialog is shown; once dialogState is set, startWaiting
        // stays blocked until a static helper resets it to NONE.
        if(AccountState.NONE == dialogState && AccountState.NONE != state)
        {
            dialogState = state;
            stopWaiting();
            showHostDialog(104);
        }
    }

    // A label of -1 hides the matching button.
    private Dialog createAlertDialog(int titleId, int posLabel, int neuLabel, int negLabel)
    {
        Typeface dlgTypeFace = FontLoader.getTypeface(13);
        int dlgStyleId = PlatformUtils.isPreHoneycomb() ? R.style.p2p_signon_alert_popup_v10 : R.style.p2p_signon_alert_popup;
        Dialog dialog = new Dialog(getActivity(), dlgStyleId);
        dialog.setCancelable(false);
        dialog.requestWindowFeature(3);
        dialog.setTitle(titleId);
        dialog.setContentView(R.layout.p2p_signon_alert_dialog_layout);
        dialog.setFeatureDrawableResource(3, R.drawable.icon_dialog_alert_holo_light);
        // The title may wrap onto several lines instead of being cut to one.
        TextView titleView = (TextView)dialog.findViewById(android.R.id.title);
        titleView.setSingleLine(false);
        TextView posBtn = (TextView)dialog.findViewById(R.id.p2p_signon_pos_btn);
        if(-1 == posLabel)
        {
            posBtn.setVisibility(View.GONE);
        } else
        {
            posBtn.setTypeface(dlgTypeFace);
            posBtn.setText(posLabel);
            posBtn.setOnClickListener(new P2PSendClickListener(this));
        }
        TextView neuBtn = (TextView)dialog.findViewById(R.id.p2p_signon_neu_btn);
        if(-1 == neuLabel)
        {
            neuBtn.setVisibility(View.GONE);
        } else
        {
            // Building a dialog with a neutral button switches accessState to ACTIVITY_ONLY at
            // creation time; onSaveInstanceState then persists that mode. Low balance, no accounts
            // and all hold dialogs pass a neutral label.
            accessState = ViewMode.ACTIVITY_ONLY;
            neuBtn.setTypeface(dlgTypeFace);
            neuBtn.setText(neuLabel);
            neuBtn.setOnClickListener(new P2PRefreshClickListener(this));
        }
        TextView negBtn = (TextView)dialog.findViewById(R.id.p2p_signon_neg_btn);
        if(-1 == negLabel)
        {
            negBtn.setVisibility(View.GONE);
        } else
        {
            negBtn.setTypeface(dlgTypeFace);
            negBtn.setText(negLabel);
            negBtn.setOnClickListener(new P2PClearClickListener(this));
        }
        WindowManager.LayoutParams dlgLp = new WindowManager.LayoutParams();
        dlgLp.copyFrom(dialog.getWindow().getAttributes());
        dlgLp.width = -2;
        dlgLp.height = -2;
        dialog.getWindow().setAttributes(dlgLp);
        return dialog;
    }

    public final void showActivitiesTab()
    {
        tabHost.setCurrentTabByTag(AppUtils.getStringForId(R.string.p2p_activities_tab_tag));
    }

    /**
     * The KEY_ constants name entries in the saved-state Bundle and must match between
     * onSaveInstanceState and onActivityCreated.
     */
    private static final String LOG_TAG = "P2PFragment";
    private static final String KEY_BUNDLE_MAP = "p2p_key_bundle_map";
    private static final String KEY_CURRENT_TAB_TAG = "p2p_key_current_tab_tag";
    private static final String KEY_CURRENT_TAB_CLASS = "p2p_key_current_tab_class";
    private static final String KEY_IS_WAITING = "p2p_key_is_waiting";
    private static final String KEY_ACCESS_STATE = "p2p_key_access_state";
    /**
     * tabHost, dialogState and callStateListener are package-private because the static helpers
     * above read and write them.
     */
    P2PTabHost tabHost;
    FragmentManager childFragments;
    /**
     * Maps a page class name to that page's argument Bundle; it is filled lazily by getTabBundle.
     */
    private Map bundleMap;
    /**
     * Maps a tab tag to a Stack of page class names; the top is the page that Back returns to.
     */
    private Map tabBackStacks;
    private P2PContactLoader p2pDataManager;
    EndCallListener callStateListener;
    /**
     * True between startWaiting and stopWaiting; it is saved across recreation.
     */
    private boolean isWaiting;
    /**
     * NONE means no problem dialog; any other value blocks startWaiting and further setDialogState
     * calls.
     */
    AccountState dialogState = AccountState.NONE;
    /**
     * FULL by default and ACTIVITY_ONLY once a neutral-button alert is built; it is saved and
     * restored by name.
     */
    ViewMode accessState = ViewMode.FULL;
}

package com.banking.activities.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.banking.activities.DepositCheckActivity;
import com.banking.cache.SessionState;
import com.banking.controller.BaseDepositFragment;
import com.banking.model.datacontainer.Payee;
import com.banking.model.datacontainer.Recipient;
import com.banking.model.request2.PendingRequest;
import com.banking.utils.AppUtils;
import com.banking.utils.ImageQualityError;
import com.banking.utils.PlatformUtils;
import com.banking.utils.PreferenceStore;
import com.banking.utils.PrefsHelper;
import com.ifs.banking.fiid5399.R;

/**
 * Routes the user by deposit registration status: straight to deposit, to a terms page to accept,
 * to the provider's page, or to an error view with retry.
 */
public class RDCGetStartedFragment extends BaseDepositFragment
{

    /**
     * Values: -1 cleared, 0 nothing shown while waiting, 1 no-data error, 2 open deposit, 3 terms
     * page, 4 provider page. Like the other statics, it survives recreation until onConfigRefresh
     * resets it.
     */
    private static int registrationState;

    private static boolean userRegistered = false;

    private static boolean retryRequested = false;

    /**
     * Tells onReloadAction which reply arrived. 1001 means the status request (reply is
     * Recipient), 1002 the registration request, and -1 none.
     */
    static int pendingRequest = -1;

    private Payee statusData;

    private View notRegisteredLayout;

    private View webLayout;

    private View errorLayout;

    /*
     * Starts a phone call to the institution's number, if one is configured; without the call
     * permission the dialer opens with it.
     */
    static void callInstitution(RDCGetStartedFragment fragment)
    {
        String phone = PreferenceStore.getValue("fiPhoneNumber");
        if (phone != null && phone.length() > 0)
        {
            fragment.startActivity(AppUtils.createCallIntent(fragment.getHostContext(), phone));
        }
    }

    /*
     * Marks the registration request as the pending request.
     */
    static int markRegistrationRequested()
    {
        pendingRequest = 1002;
        return 1002;
    }

    /*
     * (non-Javadoc)
     * @see android.support.v4.app.Fragment#onCreate(android.os.Bundle)
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        rootView = createInflater(inflater).inflate(R.layout.rdc_getstarted_empty_layout, null);
        return rootView;
    }

    /*
     * (non-Javadoc)
     * @see android.support.v4.app.Fragment#onActivityCreated(android.os.Bundle)
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        ImageQualityError.loadUserMessages(getHostContext());

        // Must run before updateView, which uses the three layout fields looked up here.
        showErrorDialog();

        if (savedInstanceState == null)
        {
            // First time called when user navigate from any of the items from dashboard menu.
            if (getHostIntent().getBooleanExtra("KEY_USER_REGISTERED", false))
            {
                // State 2 is set only when the extra is true; otherwise the status request is made.
                userRegistered = getHostIntent().getBooleanExtra("KEY_USER_REGISTERED", false);
                // If user is registered with any deposit provider then continue else show the get
                // started screen no need to contact the reg service again.
                registrationState = 2;
            }
            else
            {
                pendingRequest = 1001;

                PendingRequest request = new PendingRequest();

                executeRequestAndPost(request);
            }
        }
        else
        {
            // Previous state of the screen is remembered.
            if (userRegistered)
            {
                registrationState = 2;
            }
            else
            {
                // On restore, the cached status reply is reused while registrationState keeps its
                // earlier static value.
                statusData = (Recipient) SessionState.getInstance()
                        .getObject(Recipient.class.getName());
            }
        }

        // A retry flag from before recreation forces the error view again.
        if (retryRequested)
        {
            registrationState = 1;
        }
        updateView();
    }

    /*
     * Looks up the state layouts and hides all of them.
     */
    private void showErrorDialog()
    {
        notifyHostProgress(0);
        notRegisteredLayout = findView(R.id.notregisteredlayout);
        webLayout = findView(R.id.webviewlayout);
        errorLayout = findView(R.id.error_layout);
        
        errorLayout.setVisibility(View.GONE);
        webLayout.setVisibility(View.GONE);
        notRegisteredLayout.setVisibility(View.GONE);
    }

    @Override
    public final void onNewHostIntent(Intent intent)
    {
        showErrorDialog();
        userRegistered = intent.getBooleanExtra("KEY_USER_REGISTERED", false);
        // State 0 shows nothing while the status request is in flight.
        registrationState = 0;
        // If user is registered with any deposit provider then continue else show the get started
        // screen no need to contact the service.
        if (!userRegistered)
        {
            // Make a backend call to get user's registration status with the deposit provider.
            pendingRequest = 1001;

            PendingRequest request = new PendingRequest();

            executeRequestAndPost(request);
        }
        else
        {
            registrationState = 2;
            updateView();
        }

        super.onNewHostIntent(intent);
    }

    /*
     * Shows the view that matches the user's registration status with the deposit provider.
     */
    private void updateView()
    {
        // All three views are hidden first, so at most one is visible after the switch.
        errorLayout.setVisibility(View.GONE);
        webLayout.setVisibility(View.GONE);
        notRegisteredLayout.setVisibility(View.GONE);

        switch (registrationState)
        {
            case 1:
            {
                // If there is no data from registration service then show error view and allow
                // them to retry.
                showNoDataError();
                break;
            }
            case 2:
            {
                // If we find that user accepted the terms of RDC for deposit of the check, then
                // redirect the user to deposit check page.
                startActivity(new Intent(getHostContext(), DepositCheckActivity.class));
                // Statics are cleared after starting the deposit screen, so coming back starts the
                // check over.
                onConfigRefresh();
                break;
            }
            case 3:
            {
                // Show the webview with TAC of depositprovider which we got from registration
                // service, user is not registered with this deposit provider.
                notRegisteredLayout.setVisibility(View.VISIBLE);
                // Load the terms and Condition page to ask the user for accepting the terms and
                // condition.
                WebView web = (WebView) findView(R.id.ifs_webview1);
                // The id field carries the page content as base64. States 3 and 4 are only set in
                // onReloadAction with a non-null statusData.
                web.loadData(statusData.getId(), "text/html", "base64");

                final Button btnDecline = (Button) findView(R.id.Btn_decline);
                btnDecline.setOnClickListener(new RDCGetStartedClickListener(this));

                final Button btnAccept = (Button) findView(R.id.Btn_accept);
                btnAccept.setOnClickListener(new RDCGetStartedSubmitListener(this));
                break;
            }
            case 4:
            {
                // Show the webview with the information which we got from deposit provider, user is
                // already registered wit this deposit provider and we are waiting for the
                // activation deposit provider, either it is success or will get some error.
                webLayout.setVisibility(View.VISIBLE);
                WebView web = (WebView) findView(R.id.ifs_webview);
                web.loadData(statusData.getId(), "text/html", "base64");
                break;
            }
            default:
                // Default do nothing and wait for result.
        }

    }

    @Override
    public final boolean isRetryAllowed()
    {
        // Always returns true, after clearing the pending request and switching to the error view.
        pendingRequest = -1;
        retryRequested = true;
        registrationState = 1;
        updateView();
        return true;
    }

    @Override
    protected final void handleMessage(final Message msg)
    {
        switch (msg.arg1)
        {
            // Because isRetryAllowed always returns true, onFailure always runs here.
            // super.handleMessage runs for every message.
            case 2008:
                if (isRetryAllowed())
                {
                    onFailure();
                }
                break;

            default:
                // Nothing to do.

        }
        super.handleMessage(msg);
    }

    @Override
    public final void onReloadAction()
    {
        PrefsHelper.putBoolean("updateAcc", false);

        // Result of the registration status request.
        if (pendingRequest == 1001)
        {
            statusData = (Recipient) SessionState.getInstance().getObject(
                    Recipient.class.getName());

            Recipient account = ((Recipient) this.statusData);
            String reason = account != null ? account.getStreet() : null;

            if (reason != null && reason.length() > 0)
            {
                setSessionFlag1(!reason.equalsIgnoreCase("MANUAL"));
            }
        }
        else
        {
            statusData = (Payee) SessionState.getInstance().getObject(Payee.class.getName());
        }

        boolean showDialog = false;

        if (statusData != null)
        {
            // Status names are matched case-insensitively. An unknown name leaves
            // registrationState unchanged. DISABLED and ERROR show the provider page and also
            // notify the host.
            if (statusData.getName().equalsIgnoreCase("OK"))
            {
                registrationState = 2;
            }
            else if (statusData.getName().equalsIgnoreCase("NOT_REGISTERED"))
            {
                registrationState = 3;
            }
            else if (statusData.getName().equalsIgnoreCase("PENDING"))
            {
                registrationState = 4;
            }
            else if (statusData.getName().equalsIgnoreCase("DISABLED"))
            {
                registrationState = 4;
                showDialog = true;
            }
            else if (statusData.getName().equalsIgnoreCase("ERROR"))
            {
                registrationState = 4;
                showDialog = true;
            }

        }
        else
        {
            // With no reply object, the flag is set and state 0 leaves every view hidden.
            setSessionFlag1(true);
            registrationState = 0;
        }
        updateView();
        // Shows the error view only after a retry while in state 1.
        showNoDataError();
        if (showDialog)
        {

            notifyHostStart();

        }
        // Cleared last so a later reload is not taken as a status reply.
        pendingRequest = -1;
    }

    @Override
    protected final Dialog createDialog(final int id)
    {
        Dialog dialog;

        switch (id)
        {
            case 104:

                AlertDialog.Builder builder = new AlertDialog.Builder(
                        PlatformUtils.wrapForLegacyTheme(getActivity()));
                final String phone = PreferenceStore.getValue("fiPhoneNumber");

                builder.setMessage(
                        AppUtils.getFormattedString(R.string.RDC_warning_text,
                                new Object[]{AppUtils.getStringForId(R.string.check_deposit_header)}))
                        .setCancelable(false)
                        .setTitle(R.string.CANCEL)
                        .setNegativeButton(R.string.RDC_warning_ok,
                                new RDCGetStartedCancelListener(this));
                // The call button is offered only when a phone number is configured.
                if (phone != null && phone.length() > 0)
                {
                    builder.setPositiveButton(R.string.call_us, new RDCGetStartedConfirmListener(this));
                }
                dialog = builder.create();
                break;

            case 115:
                // Dialog showing the institution's phone number.
                final Context wrapped = PlatformUtils.wrapForLegacyTheme(getActivity());

                AlertDialog.Builder dialog1 = new AlertDialog.Builder(wrapped);

                final TextView phoneText1 = new TextView(wrapped);
                phoneText1.setGravity(Gravity.CENTER_HORIZONTAL);
                phoneText1.setText(PreferenceStore.getValue("fiPhoneNumber"));
                // setMinimumWidth takes pixels, so 220 is not scaled for screen density.
                phoneText1.setTextSize(18.0f);
                phoneText1.setMinimumWidth(220);

                dialog1.setView(phoneText1);

                dialog1.setCancelable(false)
                        .setPositiveButton(AppUtils.getStringForId(R.string.ok_label),
                                new RDCGetStartedDismissListener(this))
                        .setNegativeButton(AppUtils.getStringForId(R.string.Call),
                                new RDCGetStartedResetListener(this));

                // Create the alert dialog.
                dialog = dialog1.create();
                break;

            default:
                dialog = super.createDialog(id);
                break;
        }

        return dialog;
    }

    @Override
    public final void redirectToLogin()
    {
        // Statics are cleared before going to login so the next visit starts fresh.
        onConfigRefresh();
        super.redirectToLogin();
    }

    @Override
    public final void onConfigRefresh()
    {
        super.onConfigRefresh();
        // Clear all statics..
        registrationState = -1;
        userRegistered = false;
        retryRequested = false;

    }

    /*
     * Shows the no-data error view after a failed retry.
     */
    private void showNoDataError()
    {
        if (retryRequested && registrationState == 1)
        {
            errorLayout.setVisibility(View.VISIBLE);
            TextView txtNoData1 = (TextView) findView(R.id.no_data_line_1);
            TextView txtNoData2 = (TextView) findView(R.id.no_data_line_2);

            txtNoData1.setText(AppUtils.getStringForId(R.string.no_data_try_again_title));

            txtNoData2.setText(AppUtils.getStringForId(R.string.no_data_network_error));
        }
    }
}

package com.banking.activities.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.banking.activities.MFAAddChannelActivity;
import com.banking.activities.MFAConfirmIdActivity;
import com.banking.cache.SessionState;
import com.banking.model.datacontainer.AlertPreferences;
import com.banking.model.datacontainer.AccountInfo;
import com.banking.model.request2.SettingsRequest;
import com.banking.utils.AesCrypto;
import com.banking.utils.AppUtils;
import com.banking.utils.PrefsHelper;
import com.banking.utils.PreferenceStore;
import com.banking.utils.SecureVaultUtils;
import com.banking.utils.SessionTimer;
import com.ifs.banking.fiid5399.R;

/**
 * Hosts the registration web page and, once the host reports the activation result, logs the user
 * in or routes to the secondary-authentication screens.
 */
public class RegistrationFragment extends MFABaseFragment
{

    /** The registration web view. */
    WebView registrationView;

    /** The registration web view's client, which times out slow pages. */
    private RegistrationWebViewClient webViewClient;

    /** The username. */
    String username;

    /** The password. */
    String password;

    /**
     * Holds the flag from the last login() call. The 1028 reload branch reads it to decide whether
     * the username and password go into the login intent. It defaults to false.
     */
    private boolean saveCredentials;

    /**
     * Shows an error message with the error dialog title.
     *
     * @param fragment
     *            the fragment
     * @param message
     *            the error message
     */
    static void showRegistrationError(final RegistrationFragment fragment, final String message)
    {
        fragment.showErrorMessage(message, R.string.Dialog_Error_Msg_Title);
    }

    /**
     * Stores the entered credentials and sends the activation request.
     *
     * @param fragment
     *            the fragment
     * @param username
     *            the username
     * @param password
     *            the password
     */
    static void startRegistration(final RegistrationFragment fragment, final String username, final String password)
    {
        fragment.showHostDialog(102);
        // The username is kept only in encrypted form. The vault calls receive it encrypted, while
        // intent extras and settings requests decrypt it first. The password is stored as given.
        fragment.username = AesCrypto.encrypt(username);
        fragment.password = password;
        // The dialog is shown before the request is submitted, so it is up while activation runs.
        fragment.executeRequest(SecureVaultUtils.loadCredentials(fragment.context, fragment.getHostIntent(),
                fragment.username, fragment.password));
    }

    /**
     * Shows the registration timeout error.
     *
     * @param fragment
     *            the fragment
     */
    static void showRegistrationTimeout(final RegistrationFragment fragment)
    {
        fragment.showErrorCode(R.string.AlertMessage_RegistrationTimeout, R.string.Dialog_Error_Msg_Title);
    }

    /**
     * on create view for the registration fragment.
     *
     * @param inflater
     *            the layout inflater
     * @param container
     *            container reference
     * @param savedInstanceState
     *            saved state if any
     * @return the view
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState)
    {
        rootView = createInflater(inflater).inflate(R.layout.registration_fragment_layout, null);
        return rootView;
    }

    /**
     * on activity created for registration process.
     *
     * @param savedInstanceState
     *            saved state if any
     */

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onActivityCreated(final Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        registrationView = (WebView) findView(R.id.registration_view);

        // remove the scrollbar part of the web view.
        registrationView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);

        // remove the scrollbars flashing interaction.
        registrationView.setScrollbarFadingEnabled(true);

        // Setup the webview settings
        final WebSettings webSettings = registrationView.getSettings();

        // remove the installed zoom controls in the web view
        webSettings.setBuiltInZoomControls(false);

        // allow images to load from the servers hosting them.
        webSettings.setLoadsImagesAutomatically(true);

        // allows browser javascript to be active
        webSettings.setJavaScriptEnabled(true);

        webSettings.setSavePassword(false);

        // allows events to be handled when a page is loaded in the embedded
        // browser
        webViewClient = new RegistrationWebViewClient(this, (byte) 0);
        registrationView.setWebViewClient(webViewClient);

        // load the url for registrarion for web processing
        final String url = PreferenceStore.getValue("fiMobileRegistrationURL");

        // A missing or empty preference leaves the web view blank, because nothing is loaded.
        if (!TextUtils.isEmpty(url))
        {
            final Uri.Builder builder = Uri.parse(url).buildUpon();
            // Appends to any existing query, so a URL ending in ?x=1 becomes ?x=1&source=android.
            builder.appendQueryParameter("source", "android");
            registrationView.loadUrl(builder.toString());
        }
    }

    /**
     * on destroy for registration process.
     */
    @Override
    public void onDestroy()
    {
        // remove the webview cleanly
        super.onDestroy();
        // Runs after super.onDestroy() and needs onActivityCreated() to have set registrationView.
        registrationView.removeAllViews();
        registrationView.destroy();
        // A page timeout still pending must not fire on the destroyed screen.
        webViewClient.timeoutHandler.removeCallbacksAndMessages(null);

    }

    /**
     * on reload action for registration process.
     */
    @Override
    public final void onReloadAction()
    {

        // Only states 1025 and 1028 act here; any other state is ignored.
        switch (SessionState.getInstance().getState())
        {

            case 1025:
                if (SecureVaultUtils.tryLogin(getHostIntent(), username, password))
                {
                    final AlertPreferences p = (AlertPreferences) SessionState.getInstance().getObject(
                            AlertPreferences.class.getName());

                    // The stored AlertPreferences carries the authentication outcome in its
                    // last-name and first-name fields. A missing object or a null value throws
                    // here.
                    if (p.getLastName().equalsIgnoreCase("SECONDARY_AUTHENTICATION"))
                    {
                        // The device is remembered on both secondary-authentication outcomes.
                        PrefsHelper.putBoolean("rememberDevice", true);

                        final String status = p.getFirstName();
                        if (status.equalsIgnoreCase("SECONDARY_AUTHENTICATION_REQUIRED"))
                        {
                            onFailure();
                            // A non-empty id list leads to identity confirmation. A null or empty
                            // list leads to adding a channel.
                            if ((p.getSelectedIds() != null) && (p.getSelectedIds().size() > 0))
                            {
                                startScreenKeepingOpen(new Intent(context, MFAConfirmIdActivity.class));
                            }
                            else
                            {
                                startScreenKeepingOpen(new Intent(context, MFAAddChannelActivity.class));
                            }
                            startMfaService();

                            // The session restarts with the MFA timeout, so the secondary step
                            // gets its own countdown.
                            password = null;
                            session.setTimeout(SessionTimer.mfaSessionTimeout);
                            session.reset();
                            session.startTimer();
                            onStateChanged(true);

                        }
                        else if (status.equalsIgnoreCase("ACCEPTED")
                                || status.equalsIgnoreCase("OK"))
                        {
                            startLoginServiceDefault();
                        }

                    }
                    else
                    {
                        // Not a secondary-authentication response: logs in without passing the
                        // credentials on.
                        login(username, password, false);
                    }
                    // Both credentials are cleared after every accepted tryLogin, so a repeated
                    // 1025 reload checks null credentials.
                    username = null;
                    password = null;

                }
                else
                {
                    // Rejected credentials are kept, so a later reload retries with the same
                    // values.
                    showErrorCode(R.string.Generic_Error_Message, R.string.Dialog_Message_Title);
                }
                break;

            case 1028:

                final Intent intent = new Intent();
                if (saveCredentials)
                {
                    intent.putExtra("username", AesCrypto.decrypt(username));
                    intent.putExtra("password", password);
                }
                startLoginService(intent);
                break;

            default:
                break;
        }

    }

    /**
     * hand message for registration.
     *
     * @param msg
     *            the msg object with arguments
     */
    @Override
    public final void handleMessage(final Message msg)
    {
        // Message 2008 is intercepted only in state 1025; every other message goes to the base
        // handler.
        if (SessionState.getInstance().getState() == 1025)
        {
            if (msg.arg1 == 2008)
            {
                final AccountInfo response = SessionState.getInstance().getCachedResponse(msg.arg2);
                // A cached response number matching the no-MFA code, ignoring case and surrounding
                // spaces, skips the base handler. Login then proceeds with the credentials passed
                // on.
                if (response != null && response.getNumber() != null
                        && response.getNumber().trim().equalsIgnoreCase(AppUtils.getStringForId(R.string.errorcode_nomfa)))
                {
                    login(username, password, true);
                    return;
                }

            }
        }
        super.handleMessage(msg);
    }

    /**
     * login request to the backend.
     *
     * @param username
     *            the username.
     * @param password
     *            the password.
     * @param saveCredentials
     *            whether the credentials are passed on with the login.
     */
    private void login(final String username, final String password, final boolean saveCredentials)
    {
        // Stored before branching, so a later 1028 reload uses the same choice.
        this.saveCredentials = saveCredentials;
        // An already activated device starts login at once. Otherwise the credentials are checked
        // first and a settings request is sent.
        if (SecureVaultUtils.isAlreadyActivated(getHostIntent(), username, password))
        {
            final Intent intent = new Intent();
            if (saveCredentials)
            {
                intent.putExtra("username", AesCrypto.decrypt(username));
                intent.putExtra("password", password);
            }
            startLoginService(intent);
        }
        else
        {
            // show an error if the entered credentials are rejected
            if (!SecureVaultUtils.tryLogin(getHostIntent(), username, password))
            {
                showErrorCode(R.string.Generic_Error_Message, R.string.Dialog_Message_Title);
            }
            else
            {
                final SettingsRequest request = new SettingsRequest();
                // Without saveCredentials the settings request goes out with no name or value.
                if (saveCredentials)
                {
                    request.setSettingName(AesCrypto.decrypt(username));
                    request.setSettingValue(password);
                }
                executeRequest(request);
            }
        }
    }
}

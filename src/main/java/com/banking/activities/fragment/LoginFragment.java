/*
 * Shows the sign-in form and runs the login flow, branching on the numeric state held by the
 * SessionState singleton. onActivityCreated calls setupViews, which builds the form through
 * setupLoginForm and applyLoginState and then picks the focused field. performLogin validates the
 * input, saves or blanks the stored user ID, moves a per-user shared preferences file, and sends
 * the credential request. Responses arrive in handleMessage and onReloadAction, which either open
 * a secondary-authentication screen, call attemptLogin, or start the login service. The entered
 * credentials live in static fields between these callbacks and are cleared by showErrorDialog;
 * loginInProgress marks a request in flight.
 */
package com.banking.activities.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.banking.activities.MFAAddChannelActivity;
import com.banking.activities.MFAConfirmIdActivity;
import com.banking.analytics.AnalyticsPage;
import com.banking.analytics.AnalyticsTracker;
import com.banking.components.EditTextMasking;
import com.banking.components.Switch;
import com.banking.controller.IFSActivityController;
import com.banking.controller.IFSApplication;
import com.banking.model.datacontainer.AccountInfo;
import com.banking.model.datacontainer.AlertPreferences;
import com.banking.model.datacontainer.ThemeColors;
import com.banking.model.request2.SettingsRequest;
import com.banking.cache.SessionState;
import com.banking.utils.AesCrypto;
import com.banking.utils.AppUtils;
import com.banking.utils.PlatformUtils;
import com.banking.utils.PreferenceStore;
import com.banking.utils.Preferences;
import com.banking.utils.PrefsHelper;
import com.banking.utils.SecureVaultUtils;
import com.banking.utils.SessionTimer;
import com.ifs.banking.fiid5399.R;

import java.io.File;
import java.util.Map;
import java.util.Set;

/**
 * Fragment showing the login form and handling the responses of the login services.
 */
public class LoginFragment
        extends MFABaseFragment
{
    private View loginBox;
    private View loginBoxLayout;
    private Switch saveUserIdSwitch;
    private TextView saveUserIdText;
    private View signUpLayout;
    private TextView signUpLink;
    public EditTextMasking userIdField;
    private EditText passwordField;
    protected Button loginButton;
    /**
     * Encrypted user ID from the last performLogin call. It is static, so it outlives this
     * instance and is reused by handleMessage, onReloadAction and attemptLogin. showErrorDialog
     * sets it to null.
     */
    private static String encryptedUsername;
    /**
     * Plain password from the last performLogin call, shared by the response callbacks.
     * showErrorDialog nulls it, and so does the secondary-authentication branch of onReloadAction.
     */
    private static String password;
    private final View.OnClickListener loginClickListener = new LoginClickListener(this);
    private final View.OnKeyListener enterKeyListener = new LoginKeyListener(this);
    private final View.OnClickListener signUpClickListener = new
            LoginRegistrationClickListener(this);

    /**
     * Set while a login request is running.
     */
    static boolean loginInProgress = false;
    /**
     * Set by attemptLogin from its shouldSaveSettings argument. The 1028 branch of onReloadAction
     * reads it to decide whether the decrypted user name and the password go into the service
     * intent.
     */
    private static boolean includeCredentials;

    /**
     * Read by performLogin to decide whether the user ID is stored encrypted or blanked. Read by
     * onNewHostIntent to decide whether the user ID field is cleared.
     */
    public boolean saveUserId;
    private final CompoundButton.OnCheckedChangeListener saveUserIdListener =
            new LoginRememberCheckListener(this);

    /** {@inheritDoc} */
    @Override
    public View onCreateView(final LayoutInflater menuInflater, final ViewGroup viewGroup,
            final Bundle savedInstanceState) {
        // The inflated view is kept in the inherited rootView field as well as returned.
        rootView = createInflater(menuInflater).inflate(R.layout.login_layout, null);
        return rootView;
    }

    /** {@inheritDoc} */
    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupViews(savedInstanceState);
        // The rememberDevice flag is reset only on a fresh creation, so a configuration change
        // keeps a value that onReloadAction may have set to true.
        if (savedInstanceState == null) {
            PrefsHelper.putBoolean("rememberDevice", false);
        }
    }

    /**
     * Configure view elements.
     *
     * @param savedInstanceState Saved instance data.
     */
    protected void setupViews(final Bundle savedInstanceState) {
        final IFSApplication app = (IFSApplication) context;

        loginBox = findView(R.id.login_box);
        final ThemeColors themeColors = app.themeColors;
        loginBox.setBackgroundDrawable(ThemeColors.getLoginBoxDrawable());

        saveUserIdSwitch = (Switch) findView(R.id.login_save_userid_switch);
        saveUserIdSwitch.setOnCheckedChangeListener(saveUserIdListener);
        // The switch is restored from the stored "save" preference before the form is built,
        // because focusEmptyField reads the switch through requestReauth.
        saveUserIdSwitch.setChecked(PrefsHelper.getBoolean("save"));

        setupLoginForm(savedInstanceState);

        // Runs last because it needs both the user ID that applyLoginState restores and the switch
        // state.
        focusEmptyField();
    }

    /**
     * Configure login form elements.
     *
     * @param savedInstanceState Saved instance data.
     */
    public final void setupLoginForm(Bundle savedInstanceState) {
        setBackEnabled(true);

        if (getHostIntent().hasExtra("keyRestartGroup")) {
            // A host intent carrying "keyRestartGroup" empties the inherited back stack.
            backStack.clear();
        }

        userIdField = (EditTextMasking) findView(R.id.Edt_UserId);
        userIdField.setHint(AppUtils.getStringForId(R.string.Username));

        passwordField = (EditText) findView(R.id.Edt_Password);
        passwordField.setTypeface(Typeface.DEFAULT);
        passwordField.setTransformationMethod(new PasswordTransformationMethod());

        String maxLength = AppUtils.getStringForId(R.string.password_maxlength);
        // Only when the resource yields a value is the password capped to that many characters.
        // setFilters replaces every earlier filter with this one LengthFilter. A non-numeric value
        // makes Integer.parseInt throw NumberFormatException.
        if (maxLength != null) {
            InputFilter[] fArray = new InputFilter[1];
            fArray[0] = new InputFilter.LengthFilter(Integer.parseInt(maxLength));
            passwordField.setFilters(fArray);
        }

        passwordField.setOnEditorActionListener(new LoginEditorActionListener(this));
        passwordField.setOnKeyListener(enterKeyListener);

        // set text for saveUserIdSwitch
        saveUserIdText = (TextView) findView(R.id.login_save_userid_text);
        // This label is optional in the layout. When present, the save_userid format string gets
        // the Username label as its argument.
        if (saveUserIdText != null) {
            String text = AppUtils.getFormattedString(R.string.save_userid, new Object[]{AppUtils.getStringForId(R.string.Username)});
            saveUserIdText.setText(text);
        }

        loginButton = (Button) findView(R.id.Btn_Login);
        loginButton.setOnClickListener(loginClickListener);

        // Must run after userIdField is found, since it writes the restored user ID into that
        // field.
        applyLoginState(savedInstanceState, getHostIntent());

        if (!IFSActivityController.isSignUpHidden()) {
            // Sign Up link
            signUpLayout = findView(R.id.sign_up_layout);
            signUpLink = (TextView) findView(R.id.sign_up_link);
            // The sign-up row is shown only when the registration URL preference is non-empty;
            // otherwise it is hidden.
            if (!TextUtils.isEmpty(PreferenceStore.getValue("fiMobileRegistrationURL"))) {
                signUpLayout.setVisibility(View.VISIBLE);
                signUpLink.setOnClickListener(signUpClickListener);
            } else {
                signUpLayout.setVisibility(View.GONE);

                // In landscape with no sign-up row, the form is re-centred. The container fills
                // its parent, and the box becomes 300dp wide, content-high, centred, with a 60dp
                // top margin. At a display density of 2.0 that is 600px wide and a 120px margin.
                if (Configuration.ORIENTATION_LANDSCAPE == context.getResources().getConfiguration().orientation) {

                    final DisplayMetrics metrics = context.getResources().getDisplayMetrics();
                    final int topMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60,
                            metrics);
                    final int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 300,
                            metrics);

                    loginBoxLayout = findView(R.id.login_box_layout);

                    FrameLayout.LayoutParams containerLayoutParams = new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                    loginBoxLayout.setLayoutParams(containerLayoutParams);

                    RelativeLayout.LayoutParams formLayoutParams = new RelativeLayout.LayoutParams(
                            width, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    formLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                    formLayoutParams.setMargins(0, topMargin, 0, 0);

                    loginBox.setLayoutParams(formLayoutParams);
                }
            }
        }

        // Runs whether or not the sign-up row is shown.
        showDepositInsurance();
    }

    /**
     * Shows the NCUA text when NCUA is among the configured deposit insurance systems.
     */
    private void showDepositInsurance() {
        final TextView depositInsuranceTextView = (TextView) findView(R.id.deposit_insurance_systems_textview);
        final String depositInsuranceSystems = AppUtils.getStringForId(R.string.deposit_insurance_systems);

        // The resource string is split on commas and each part is trimmed. For example, "X, ncua"
        // gives "X" and "ncua", and the second matches because the comparison ignores case. With
        // no match, the text view keeps its layout visibility.
        final String[] depositInsurances = depositInsuranceSystems.trim().split(",");

        if (depositInsurances != null && depositInsurances.length > 0) {
            for (String depositInsurance : depositInsurances) {
                depositInsurance = depositInsurance.trim();

                if (!TextUtils.isEmpty(depositInsurance) && depositInsurance.equalsIgnoreCase(
                        "NCUA")) {
                    depositInsuranceTextView.setText(R.string.deposit_insurance_systems_text_NCUA);
                    depositInsuranceTextView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /** {@inheritDoc} */
    @Override
    public final void onNewHostIntent(final Intent intent) {
        // Reapplies the login state for the new intent. showErrorDialog also drops the stored
        // credentials before the base class's failure handling runs.
        super.onNewHostIntent(intent);
        applyLoginState(null, intent);
        showErrorDialog();
        onFailure();

        // The user ID survives only when saving is on; the password is always cleared.
        if (!saveUserId) {
            userIdField.setText("");
        }

        passwordField.setText("");
        focusEmptyField();
        backStack.clear();

        if (loginButton != null) {
            loginButton.setEnabled(true);
        }

        // Resets rememberDevice the same way a fresh onActivityCreated does.
        PrefsHelper.putBoolean("rememberDevice", false);
    }

    /**
     * Hides the soft keyboard when the Enter key is pressed.
     *
     * @param v       Input view element.
     * @param keyCode Action or key code.
     * @param event   Key event object.
     *
     * @return Always false.
     */
    protected boolean onPasswordKey(TextView v, int keyCode, KeyEvent event) {
        // The keyboard is hidden both when the event is the tested key and when reading the event
        // throws. Returning false reports the event as not handled.
        try {
            // Only the event's own key code is tested; the keyCode parameter is not read.
            if (event.getKeyCode() == 66) {
                final InputMethodManager imm = (InputMethodManager) getHostSystemService(Context.INPUT_METHOD_SERVICE);
                // The user ID field's window token is used. Both fields sit in the same window, so
                // this hides the keyboard for the password field too.
                imm.hideSoftInputFromWindow(userIdField.getWindowToken(), 0);
            }
        } catch (Exception e) {
            final InputMethodManager imm = (InputMethodManager) getHostSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(userIdField.getWindowToken(), 0);
        }

        return false;
    }

    /**
     * Focuses the password field when a user ID is present and the save user ID switch is on,
     * otherwise the user ID field.
     */
    private void focusEmptyField() {
        // ensureHandler supplies the user ID text, as it does in performLogin. The password field
        // gets focus only when a user ID is present and the switch is on; otherwise the user ID
        // field does.
        if (TextUtils.isEmpty(userIdField.ensureHandler()) || !requestReauth()) {
            userIdField.requestFocus();
        } else {
            passwordField.requestFocus();
        }
    }

    /**
     * Arrival after a session timeout: the form is ready for signing in again.
     */
    final void autoLogin() { focusEmptyField(); }

    /**
     * @return True if the save user ID switch is on.
     */
    protected boolean requestReauth() {
        // Reports only the switch state; no other check is made.
        return saveUserIdSwitch.isChecked();
    }

    /** {@inheritDoc} */
    @Override
    public void onResume() {
        super.onResume();
        // Records the menu entry to highlight, keyed by its drawable id.
        PrefsHelper.putInt("currentSelectedMenuId", R.drawable.icon_log);
    }

    /**
     * Configure UI elements.
     *
     * @param savedInstanceState Saved instance data.
     * @param intent             Fragment host intent.
     */
    private void applyLoginState(Bundle savedInstanceState, final Intent intent) {
        // Each application of the login state marks the session as logged out first.
        SessionState.getInstance().setLoggedIn(false);

        getActivity().getWindow().setSoftInputMode(241);

        // Restore the saved username.
        final String storedUserId = AesCrypto.loadDecrypted("username", PlatformUtils.getAndroidId());

        // Restored only when there is no saved state, so after a configuration change the field
        // keeps its own saved text. setNotToClear is called before the masked text is written.
        if (!TextUtils.isEmpty(storedUserId) && savedInstanceState == null) {
            userIdField.setNotToClear();
            userIdField.setMaskedText(storedUserId);
        }

        onStateChanged(false);

        // Detect session timeout
        final boolean isAutoLogout = intent != null && intent.hasExtra("timeout") && intent.getBooleanExtra("timeout", false);

        if (isAutoLogout) {
            // The extra is removed so a later pass over the same intent does not repeat the
            // timeout handling.
            intent.removeExtra("timeout");

            // Queued ahead of other pending messages on the handler of the calling thread's
            // looper, so it runs before work already waiting there.
            new Handler().postAtFrontOfQueue(new LoginAutoLoginRunnable(this));

            backStack.clear();

            PrefsHelper.putBoolean("FORCE_LOGOUT", false);
        }
    }

    /**
     * Validates the input, stores the user ID choice and starts the login.
     */
    public final void performLogin() {
        // Disabled at once. It is re-enabled on a validation failure, or by handleMessage,
        // onReloadAction, isRetryAllowed or onNewHostIntent.
        loginButton.setEnabled(false);
        final String username = userIdField.ensureHandler();
        // The static credentials are overwritten before validation, even when a field is empty.
        encryptedUsername = AesCrypto.encrypt(username);
        password = passwordField.getText().toString();

        // handle save userId from stored preference or user specified input
        if (saveUserId) {
            AesCrypto.storeEncrypted("username", username);
        } else {
            AesCrypto.storeEncrypted("username", "");
        }

        PrefsHelper.putBoolean("save", saveUserId);

        final InputMethodManager imm = (InputMethodManager) getHostSystemService(Context.INPUT_METHOD_SERVICE);

        imm.hideSoftInputFromWindow(loginButton.getWindowToken(), 0);

        // An empty user ID is checked before an empty password. Each case re-enables the button,
        // forces the keyboard open for that field and focuses it.
        if (TextUtils.isEmpty(username)) {
            loginButton.setEnabled(true);
            imm.toggleSoftInputFromWindow(userIdField.getWindowToken(), InputMethodManager.SHOW_FORCED, 0);
            userIdField.requestFocus();
        } else if (TextUtils.isEmpty(password)) {
            loginButton.setEnabled(true);
            imm.toggleSoftInputFromWindow(passwordField.getWindowToken(), InputMethodManager.SHOW_FORCED, 0);
            passwordField.requestFocus();
        } else {
            // Move the shared preferences file named after the plain user ID to the one named
            // after the encrypted user ID, then delete the old file.

            final String uname = encryptedUsername;
            // Despite its name, encryptedUserName is the URL-encoded plain user ID. encryptedUid
            // is the URL-encoded encrypted one. Both are used as preference file base names.
            final String encryptedUserName = AppUtils.urlEncode(username);
            final String encryptedUid = AppUtils.urlEncode(uname);

            // Points to the shared_prefs directory beside the app's files directory. The trailing
            // slash lets the file names be appended directly.
            final String sharedPrefsDirName = AppUtils.getAppContext().getFilesDir().getParentFile().getPath() + "/shared_prefs/";

            // The move happens only when a file named after the plain user ID exists.
            if (Preferences.sharedPrefsFileExists(sharedPrefsDirName, encryptedUserName)) {
                // File named after the plain user ID
                final File staleSharedPrefInfoFile = new File(sharedPrefsDirName + encryptedUserName + ".xml");
                boolean fileProcessed = false;

                // When a file for the encrypted ID already exists, nothing is copied and the old
                // file is deleted below.
                if (!Preferences.sharedPrefsFileExists(sharedPrefsDirName, encryptedUid)) {
                    final SharedPreferences existingSharedPreferences = AppUtils.getAppContext().getSharedPreferences(encryptedUserName, Context.MODE_PRIVATE);
                    final Map<String, ?> prefs = existingSharedPreferences.getAll();

                    // An old file with no entries is not copied; it falls through to deletion.
                    if (!prefs.isEmpty()) {
                        // Try a rename first.
                        fileProcessed = staleSharedPrefInfoFile.renameTo(new File(sharedPrefsDirName + encryptedUid + ".xml"));
                        // A successful rename sets fileProcessed, and that alone skips the
                        // deletion below.
                        if (!fileProcessed) {
                            // If the rename fails, copy the contents to the new file.
                            final SharedPreferences newSharedPref = AppUtils.getAppContext().getSharedPreferences(encryptedUid, Context.MODE_PRIVATE);

                            final SharedPreferences.Editor sharedPrefEditor = newSharedPref.edit();
                            // Each entry is copied by its runtime type. Values outside these six
                            // types are skipped.
                            for (final Map.Entry<String, ?> entry : prefs.entrySet()) {
                                final Object value = entry.getValue();
                                // Values of every stored type are copied.
                                if (value instanceof String) {
                                    sharedPrefEditor.putString(entry.getKey(), (String) value);
                                } else if (value instanceof Boolean) {
                                    sharedPrefEditor.putBoolean(entry.getKey(), (Boolean) value);
                                } else if (value instanceof Integer) {
                                    sharedPrefEditor.putInt(entry.getKey(), (Integer) value);
                                } else if (value instanceof Long) {
                                    sharedPrefEditor.putLong(entry.getKey(), (Long) value);
                                } else if (value instanceof Float) {
                                    sharedPrefEditor.putFloat(entry.getKey(), (Float) value);
                                } else if (value instanceof Set) {
                                    sharedPrefEditor.putStringSet(entry.getKey(), (Set<String>) value);
                                }
                            }
                            // commit writes synchronously before the old preferences are cleared.
                            sharedPrefEditor.commit();

                            // Clear the old preferences.
                            final SharedPreferences.Editor oldEditor = existingSharedPreferences.edit();
                            oldEditor.clear();
                            oldEditor.commit();
                        }
                    }
                }

                // Every path except a successful rename deletes the old file. A failed delete is
                // only logged, and login goes on.
                if (!fileProcessed && !staleSharedPrefInfoFile.delete()) {
                    AppUtils.logError("AppPreferences", "sharedPref delete failed");
                }
            }

            // SecureVaultUtils builds the request from the host intent, the encrypted user ID and
            // the password. The progress flag is set after executeRequest returns.
            executeRequest(SecureVaultUtils.loadCredentials(context, getHostIntent(), encryptedUsername, password));

            loginInProgress = true;
        }
    }

    /**
     * Re-enables the login button and clears the entered credentials.
     */
    @Override
    public final boolean isRetryAllowed() {
        // The clearing of credentials happens in showErrorDialog. Retry is always allowed.
        loginButton.setEnabled(true);
        loginInProgress = false;
        showErrorDialog();
        return true;
    }

    /** {@inheritDoc} */
    @Override
    public final void handleMessage(final Message msg) {
        // Each response message re-enables the button and ends the in-progress state first.
        loginButton.setEnabled(true);
        loginInProgress = false;

        // Only in state 1025 with arg1 2008 is the cached response for arg2 inspected. If its
        // number matches errorcode_nomfa, attemptLogin runs with credentials included and the base
        // handling is skipped.
        if (SessionState.getInstance().getState() == 1025
                && msg.arg1 == 2008) {
            final AccountInfo errorMsg = SessionState.getInstance().getCachedResponse(msg.arg2);

            if (errorMsg != null
                    && errorMsg.getNumber() != null
                    && errorMsg.getNumber().trim().equalsIgnoreCase(AppUtils.getStringForId(R.string.errorcode_nomfa))) {
                attemptLogin(encryptedUsername, password, true);
                return;
            }
        }

        super.handleMessage(msg);
    }

    /** {@inheritDoc} */
    @Override
    public void onReloadAction() {
        loginButton.setEnabled(true);
        loginInProgress = false;

        switch (SessionState.getInstance().getState()) {
            case 1025:
                // In state 1025, SecureVaultUtils.tryLogin with the stored credentials decides
                // whether the response is used or an error is shown.
                final boolean canExecuteLogin = SecureVaultUtils.tryLogin(getHostIntent(), encryptedUsername, password);

                if (canExecuteLogin) {
                    // The response object is looked up by class name. Its getLastName value
                    // carries the "SECONDARY_AUTHENTICATION" marker and getFirstName the response
                    // code.
                    final AlertPreferences response = (AlertPreferences) SessionState.getInstance().getObject(AlertPreferences.class.getName());

                    if (response.getLastName().equalsIgnoreCase("SECONDARY_AUTHENTICATION")) {
                        PrefsHelper.putBoolean("rememberDevice", true);
                        final String responseCode = response.getFirstName();

                        if (responseCode.equalsIgnoreCase("SECONDARY_AUTHENTICATION_REQUIRED")) {
                            onFailure();

                            // The confirm-ID screen opens when selected IDs exist; otherwise the
                            // add-channel screen opens.
                            if (response.getSelectedIds() != null && response.getSelectedIds().size() > 0) {
                                AnalyticsTracker.trackPage(AnalyticsPage.MFA_NUMBER_ON_FILE);
                                startScreenKeepingOpen(new Intent(context, MFAConfirmIdActivity.class));
                            } else {
                                AnalyticsTracker.trackPage(AnalyticsPage.MFA_NO_PHONE);
                                startScreenKeepingOpen(new Intent(context, MFAAddChannelActivity.class));
                            }

                            // After the screen starts, the password is cleared from the field and
                            // the static field. The session then switches to the
                            // secondary-authentication timeout, resets and restarts its timer.
                            startMfaService();

                            passwordField.setText("");
                            password = null;
                            this.session.setTimeout(SessionTimer.mfaSessionTimeout);

                            this.session.reset();
                            this.session.startTimer();
                            onStateChanged(true);
                        } else if (responseCode.equalsIgnoreCase("ACCEPTED")
                                || responseCode.equalsIgnoreCase("OK")) {
                            // Other response codes cause no action beyond the re-enabled button.
                            startLoginServiceDefault();
                        }
                    } else {
                        // Without the secondary-authentication marker, attemptLogin runs with
                        // credentials excluded.
                        attemptLogin(encryptedUsername, password, false);
                    }
                } else {
                    showErrorCode(R.string.mfa_details_error_activation_failed,
                            R.string.mfa_details_error_invalid_credentials);
                }

                break;
            case 1028:
                final Intent intent = new Intent();

                // Uses the choice the last attemptLogin stored, decrypting the user ID for the
                // intent.
                if (includeCredentials) {
                    intent.putExtra("username", AesCrypto.decrypt(encryptedUsername));
                    intent.putExtra("password", password);
                }

                startLoginService(intent);
                break;
            // Other states need nothing beyond the re-enabled button.
            default:
                break;
        }
    }

    /**
     * Starts the login service when the device is already activated, otherwise sends a
     * settings request.
     *
     * @param shouldSaveSettings True if the plain user name and the password are passed on.
     */
    private void attemptLogin(final String username, final String password, final boolean shouldSaveSettings) {
        // Stored statically so the later 1028 response in onReloadAction applies the same choice.
        LoginFragment.includeCredentials = shouldSaveSettings;

        // An activated device goes straight to the login service; otherwise a settings request is
        // sent if tryLogin allows it.
        final boolean isActivated = SecureVaultUtils.isAlreadyActivated(getHostIntent(), username, password);

        if (isActivated) {
            final Intent intent = new Intent();
            if (shouldSaveSettings) {
                intent.putExtra("username", AesCrypto.decrypt(username));
                intent.putExtra("password", password);
            }

            startLoginService(intent);
        } else {
            final boolean canExecuteLogin = SecureVaultUtils.tryLogin(getHostIntent(), username, password);

            if (canExecuteLogin) {
                final SettingsRequest settingsRequest = new SettingsRequest();

                // Without the flag the settings request is sent with no name or value set.
                if (shouldSaveSettings) {
                    settingsRequest.setSettingName(AesCrypto.decrypt(username));
                    settingsRequest.setSettingValue(password);
                }

                executeRequest(settingsRequest);
            } else {
                showErrorCode(R.string.mfa_details_error_activation_failed,
                        R.string.mfa_details_error_invalid_credentials);
            }
        }
    }

    /** {@inheritDoc} */
    @Override
    protected final void showErrorDialog() {
        // The static credentials and the password field are cleared before the base dialog is
        // shown.
        password = null;
        encryptedUsername = null;
        passwordField.setText("");
        super.showErrorDialog();
    }

    /** {@inheritDoc} */
    @Override
    public final void retryAfterReset() {
        final int state = SessionState.getInstance().getState();

        // States 1025 and 1028 retry through handleRetry(false); every other state uses the base
        // retry.
        if (state == 1025 || state == 1028) {
            super.handleRetry(false);
        } else {
            super.retryAfterReset();
        }
    }
}

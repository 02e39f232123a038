/*
 * Shared base for the multi-factor sign-in steps: it registers itself with SessionState as the
 * state listener, starts and stops the MFA and login services, and moves on to account details
 * when onDismiss is called. onDismiss is the completion path: it marks the session logged in,
 * opens AccountDetailActivity and sends the kill flag to the MFA service. If the fragment is
 * detached, it instead defers itself to onResume through a static flag. Dialog id 113 is the
 * start-over prompt, whose buttons either close it or redirect to login.
 */
package com.banking.activities.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.banking.activities.AccountDetailActivity;
import com.banking.activities.LoginActivity;
import com.banking.adapter.MenuAdapter;
import com.banking.cache.SessionState;
import com.banking.components.AppRater;
import com.banking.controller.BackStackController;
import com.banking.listener.DialogCallback;
import com.banking.model.datacontainer.AccountInfo;
import com.banking.services.LoginService;
import com.banking.services.MFADummyService;
import com.banking.utils.AppUtils;
import com.banking.utils.MenuLayout;
import com.banking.utils.PlatformUtils;
import com.banking.utils.PreferenceStore;
import com.banking.utils.PrefsHelper;
import com.banking.utils.SessionTimer;
import com.ifs.banking.fiid5399.R;

public abstract class MFABaseFragment extends BackStackController
  implements DialogCallback
{

  private final int startOverId = 113;
  protected SessionTimer session;
  /**
   * Static, so a completion deferred by one instance is replayed by whichever MFABaseFragment
   * resumes next.
   */
  private static boolean resumePending = false;
  /**
   * Set once when the class loads and passed to setStateListener, so every instance registers with
   * the same value.
   */
  public static final long launchTime = System.currentTimeMillis();
  /**
   * Static flag shared by all instances: onStateChanged sets it, onClear returns it, and onDismiss
   * resets it to false.
   */
  private static boolean accountsLoaded = false;

  protected static void onStateChanged(boolean value)
  {
    accountsLoaded = value;
  }

  public static boolean onClear()
  {
    return accountsLoaded;
  }

  public MFABaseFragment()
  {
    session = SessionTimer.getInstance();
  }

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // Registration is repeated in startLoginService, so the listener is whichever fragment last
    // registered.
    SessionState.getInstance().setStateListener(launchTime, this);
  }

  /**
   * The logged-out start screen: the login screen, clearing the screens above it.
   */
  public static Intent createStartIntent(Context context)
  {
    Intent intent = new Intent(context, LoginActivity.class);
    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    return intent;
  }

  protected final void clearStack()
  {
    popBackStackTo(0);
  }

  /**
   * Whether the back key may return to the previous MFA step; when not, it asks the user to keep
   * going.
   */
  protected final void setProgressVisible(boolean canGoBack)
  {
    setBackEnabled(canGoBack);
  }

  protected final void setActionsEnabled(boolean canGoBack)
  {
    setBackEnabled(canGoBack);
  }

  /**
   * Shows the header's start-over item on this step.
   */
  protected final void setupViews()
  {
    setMenuVisibility(View.VISIBLE);
  }

  public final void startNewScreen(Intent intent)
  {
    startScreen(intent, true, false);
  }

  protected final void startScreenKeepingOpen(Intent intent)
  {
    startScreen(intent, false, false);
  }

  /**
   * Order matters. When finishCurrent is true, popUntil runs first, plus showErrorDialog if the
   * screen is exclusive. The new activity then starts, the host is finished if exclusive, and the
   * current intent is pushed last. startNewScreen passes (true, false): start, finish the host,
   * push.
   */
  protected final void startScreen(Intent intent, boolean shouldBeExclusive, boolean finishCurrent)
  {
    if (finishCurrent)
    {
      popUntil(intent);
      if (shouldBeExclusive)
        showErrorDialog();
    }
    startActivity(intent);
    if (shouldBeExclusive)
      finishHostActivity();
    pushCurrentIntent();
  }

  protected final void startMfaService()
  {
    startMfaServiceWithKill(false);
  }

  /**
   * KEY_KILL_SERVICE carries killService to MFADummyService. startMfaService sends false;
   * onDismiss and redirectToLogin send true.
   */
  private void startMfaServiceWithKill(boolean killService)
  {
    Intent intent = new Intent();
    intent.putExtra("KEY_KILL_SERVICE", killService);
    intent.setClass(getHostContext(), MFADummyService.class);
    startHostService(intent);
  }

  protected final void startLoginServiceDefault()
  {
    startLoginService(new Intent());
  }

  protected final void startLoginService(Intent intent)
  {
    SessionState.getInstance().setStateListener(launchTime, this);
    intent.setClass(getHostContext(), LoginService.class);
    startHostService(intent);
  }

  @Override
  public void onResume()
  {
    // Replays a completion that onDismiss deferred while detached, clearing the flag first so it
    // runs only once.
    if (resumePending)
    {
      resumePending = false;
      onDismiss();
    }
    // Both the stored preference and the adapter's selection are set to the icon_log id before the
    // base resume runs.
    PrefsHelper.putInt("currentSelectedMenuId", R.drawable.icon_log);
    MenuAdapter.setSelectedMenuId(R.drawable.icon_log);
    super.onResume();
  }

  // Deferred to onResume while the fragment is detached from its activity
  @Override
  public final void onDismiss()
  {
    if (isActivityDetached())
    {
      resumePending = true;
      return;
    }
    dismissDialog();

    // The setting is read as a string and compared to "true" ignoring case, so "TRUE" also records
    // the login event.
    String apprating = PreferenceStore.getStringOrResource(R.bool.enable_apprater, "enableAppRatings");
    if (apprating.equalsIgnoreCase("true"))
      AppRater.getInstance(getHostContext()).recordEvent("LOGIN_EVENT");

    MenuLayout.buildGrid();
    SessionState.getInstance().setLoggedIn(true);
    accountsLoaded = false;
    PrefsHelper.putInt("LIST_SELECTED_INDEX", 0);
    PrefsHelper.putBoolean("updateAcc", false);
    Intent intent = new Intent(context, AccountDetailActivity.class);
    intent.putExtra("SHOW_LOADING_DIALOG", true);
    startActivity(intent);
    
    // A LoginFragment keeps its host activity running; every other step finishes its host.
    if (!(this instanceof LoginFragment))
      finishHostActivity();
    
    startMfaServiceWithKill(true);
    showErrorDialog();
  }

  @Override
  public void handleMessage(Message message)
  {
    switch (message.arg1)
    {
    
      case 2008:
      
        // arg2 selects the cached AccountInfo. Only an APP_ERROR display name combined with the
        // invalid-state number sends the user to login.
        AccountInfo accountInfo = SessionState.getInstance().getCachedResponse(message.arg2);
        boolean handled = false;
        if ((accountInfo != null) && (accountInfo.getNumber() != null))
        {
          if (("APP_ERROR".equalsIgnoreCase(accountInfo.getDisplayName())) && (accountInfo.getNumber().equalsIgnoreCase(AppUtils.getStringForId(R.string.mfa_invalid_state_handle))))
          {
            showLoginIfNeeded();
            handled = true;
          }
        }
        if (handled)
          return;
        // not handled here: falls through to the default handling

      default: 
        super.handleMessage(message);
    }
  }

  /**
   * Does nothing here; subclasses may override it to act at the points where startScreen and
   * onDismiss call it.
   */
  protected void showErrorDialog()
  {
  }

  @Override
  protected final boolean isStateValid()
  {
    // Always shows the start-over prompt and reports the state as valid.
    showDialog(113);
    return true;
  }

  @Override
  protected Dialog createDialog(int id)
  {
    if (id == 113)
    {
      // The builder's context is wrapped by PlatformUtils.wrapForLegacyTheme before the prompt is
      // built.
      AlertDialog.Builder builder = new AlertDialog.Builder(PlatformUtils.wrapForLegacyTheme(getActivity()));
      builder.setMessage(AppUtils.getStringForId(R.string.mfa_start_over_msg)).setTitle(AppUtils.getStringForId(R.string.mfa_start_over_title)).setPositiveButton(R.string.mfa_start_over, new MFABaseStartOverPositiveListener(this)).setNegativeButton(R.string.Dialog_Cancel, new MFABaseStartOverNegativeListener(this));
      return builder.create();
    }
    // Every id other than 113 goes to the base createDialog.
    return super.createDialog(id);
  }

  @Override
  public void redirectToLogin()
  {
    // The MFA service gets the kill flag and the session is cleared before the base redirect runs.
    startMfaServiceWithKill(true);
    clearSession();
    super.redirectToLogin();
  }
}

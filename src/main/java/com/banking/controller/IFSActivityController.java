package com.banking.controller;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBarActivity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.banking.activities.SplashActivity;
import com.banking.cache.SessionState;
import com.banking.components.ActionBarWrapper;
import com.banking.listener.Finishable;
import com.banking.listener.IntentCallback;
import com.banking.listener.LifecycleCallback;
import com.banking.tab.components.slider.events.SliderMenuView;
import com.banking.utils.MenuLayout;
import com.banking.utils.PlatformUtils;
import com.banking.utils.SecureVault;
import com.banking.utils.SessionTimer;
import com.ifs.banking.fiid5399.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Base of every activity. The screen's logic lives in the BaseFragment slots of its layout; this
 * class hands them keys, intents, new intents, dialogs, header items and menu clicks, keeps the
 * header (ActionBarWrapper) and checks the session on resume.
 */
public class IFSActivityController extends ActionBarActivity implements FragmentHost,
        LifecycleCallback, IntentCallback, Finishable {

    /**
     * One header object under the two names the activities use.
     */
    public ActionBarWrapper actionBarHelper;
    protected ActionBarWrapper header;
    /**
     * Receives the back key that BackButtonListener synthesises.
     */
    Window.Callback keyEventTarget = this;

    /**
     * The fragments in the layout's slots, then those added with addListener.
     */
    private final List<BaseFragment> fragments = new ArrayList<BaseFragment>();
    private SliderMenuView menuView;
    private BaseFragment pageFragment;
    private boolean paused;
    private boolean sessionExpired;
    private Bundle dialogCaller;
    private static boolean splashShowing;

    public static boolean isTabletLayout() {
        return PlatformUtils.isTablet();
    }

    public static boolean isTabletMode() { return isTabletLayout(); }

    public static boolean isTablet() { return isTabletLayout(); }

    /**
     * The build carries its institution's configuration, so the splash screen makes the
     * configuration call itself instead of leaving it to the login screen.
     */
    public static boolean isUnconfigured() {
        return false;
    }

    public static boolean isSplashShowing() {
        return splashShowing;
    }

    /**
     * The tablet login layout has no sign-up link.
     */
    public static boolean isSignUpHidden() {
        return PlatformUtils.isTablet();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        PlatformUtils.updateLargeScreenFlag(this);
        super.onCreate(savedInstanceState);
        header = actionBarHelper = new ActionBarWrapper(this);
        initActionBar();
    }

    protected void initActionBar() {
        actionBarHelper.setHomeAsUp(usesBackButton());
        if (isSessionRequired()) {
            actionBarHelper.setLogoutButton();
        }
    }

    protected boolean isSessionRequired() {
        return true;
    }

    protected boolean usesBackButton() {
        return true;
    }

    protected boolean usesTabLayout() {
        return false;
    }

    protected void configureCamera() {
    }

    /**
     * Shows the layout and collects the fragments in the given slots. A menu view in the layout
     * sends its clicks here as intents.
     */
    public final void setContentLayout(int layoutId, int[] fragmentIds) {
        // A signed-in tablet screen stands beside the slider menu, which inflates it into its container.
        setContentView(PlatformUtils.isTablet() && SessionState.getInstance().isLoggedIn() ? R.layout.slider_container_tab : layoutId);
        menuView = findMenuView(findViewById(android.R.id.content));
        if (menuView != null) {
            menuView.setGridClickListener(this);
            menuView.openScreen(layoutId, this);
        }
        fragments.clear();
        for (int i = 0; fragmentIds != null && i < fragmentIds.length; i++) {
            Fragment fragment = getSupportFragmentManager().findFragmentById(fragmentIds[i]);
            if (fragment instanceof BaseFragment) {
                fragments.add((BaseFragment) fragment);
            }
        }
    }

    public final void setPublicContentLayout(int layoutId, int[] fragmentIds) { setContentLayout(layoutId, fragmentIds); }

    private static SliderMenuView findMenuView(View view) {
        if (view instanceof SliderMenuView) {
            return (SliderMenuView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            SliderMenuView found = findMenuView(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    public final void addListener(BaseFragment fragment) {
        if (fragment != null && !fragments.contains(fragment)) {
            fragments.add(fragment);
        }
    }

    public final void removeListener(BaseFragment fragment) {
        fragments.remove(fragment);
    }

    /**
     * The pager's current page fragment takes the events in place of the previous one.
     */
    public final void showPageFragment(BaseFragment fragment, int index) {
        removeListener(pageFragment);
        addListener(pageFragment = fragment);
    }

    public Set getSelectedAccounts() {
        return null;
    }

    public void clearSelectedAccounts() {
    }

    public final boolean isPaused() {
        return paused;
    }

    public final boolean isSessionExpired() {
        return sessionExpired;
    }

    @Override
    protected void onResume() {
        super.onResume();
        paused = false;
        splashShowing = this instanceof SplashActivity;
        SessionTimer.getInstance().setTimeoutListener(this);
        SecureVault.getInstance().setCallback(this);
        sessionExpired = isSessionRequired() && SessionState.getInstance().isLoggedIn()
                && SessionTimer.getInstance().checkTimeout(System.currentTimeMillis());
        for (BaseFragment fragment : fragments) {
            fragment.checkStaleConfig();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
        SessionTimer.getInstance().setResumeTime(System.currentTimeMillis());
        SessionTimer.getInstance().stopTimer();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        for (BaseFragment fragment : fragments) {
            fragment.onNewHostIntent(intent);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        for (BaseFragment fragment : fragments) {
            if (fragment.handleKey(event) || fragment.handleKey(keyCode, event)) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * A menu click: the first fragment that handles the intent keeps it, else it starts.
     */
    @Override
    public void onIntent(Intent intent) {
        for (BaseFragment fragment : fragments) {
            if (fragment.handleIntent(intent)) {
                return;
            }
        }
        startActivity(intent);
    }

    @Override
    public void showFragmentDialog(int id, Bundle bundle) {
        dialogCaller = bundle;
        showDialog(id, bundle);
    }

    /**
     * The fragment that asked for the dialog builds it.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        BaseFragment caller = findCaller(dialogCaller);
        return (caller != null) ? caller.createDialog(id) : super.onCreateDialog(id);
    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        super.onPrepareDialog(id, dialog);
        BaseFragment caller = findCaller(dialogCaller);
        if (caller != null) {
            caller.onDialogPrepared(id, dialog);
        }
    }

    private BaseFragment findCaller(Bundle bundle) {
        String name = (bundle != null) ? bundle.getString("Caller Fragment") : null;
        List<Fragment> all = new ArrayList<Fragment>(fragments);
        if (getSupportFragmentManager().getFragments() != null) {
            all.addAll(getSupportFragmentManager().getFragments());
        }
        for (Fragment fragment : all) {
            if (fragment != null && fragment.getClass().getName().equals(name)) {
                return (BaseFragment) fragment;
            }
        }
        return null;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        actionBarHelper.inflateMenu(menu);
        return true;
    }

    /**
     * Up acts as the back key; logout asks the screen (exit or start-over dialog).
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            return onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        }
        if (id == R.id.app_header_logout && !fragments.isEmpty()) {
            return fragments.get(0).isStateValid();
        }
        return onHeaderItemClick(id) || actionBarHelper.dispatchMenuItem(item)
                || super.onOptionsItemSelected(item);
    }

    public boolean onHeaderItemClick(int itemId) {
        return false;
    }

    /**
     * Called once a header custom view has been inflated.
     */
    public void onCustomViewInflated(int layoutId) {
    }

    @Override
    public void updateProgress(int percentage) {
    }

    @Override
    public void onConfigRestored() {
        MenuLayout.buildGrid();
        if (menuView != null) {
            menuView.refreshMenu();
        }
    }

    @Override
    public void onConfigChanged() {
        onConfigRestored();
    }

    @Override
    public void onBegin() {
    }

    @Override
    public void onEnd() {
    }

    /**
     * Session or vault timeout; the timer calls from its own thread.
     */
    @Override
    public void onFinish() {
        runOnUiThread(this::onSessionEnd);
    }

    protected void onSessionEnd() {
        for (BaseFragment fragment : fragments) {
            if (fragment instanceof BaseController) {
                ((BaseController) fragment).showLoginIfNeeded();
            }
        }
    }
}

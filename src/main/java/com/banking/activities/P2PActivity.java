/*
 * Hosts the P2P fragment and relays between it and a P2PDataManager. Requests go out through
 * dispatchRequest, and the ResultCallback methods pass results on to the fragment when it is
 * present. Navigation, keys and messages are handed to the fragment's tab back stack. A Bundle of
 * fragment state is kept here and carried across recreation. The manager is created in onCreate,
 * initialized on each resume and stopped in onDestroy, and registered ReadinessChecker listeners
 * are called when the session ends.
 */
package com.banking.activities;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;

import com.banking.activities.fragment.P2PFragment;
import com.banking.analytics.AnalyticsTracker;
import com.banking.cache.SessionState;
import com.banking.controller.IFSActivityController;
import com.banking.listener.ReadinessChecker;
import com.banking.listener.ResultCallback;
import com.banking.model.datacontainer.AccountInfo;
import com.banking.p2p.P2PContactLoader;
import com.banking.p2p.P2PDataManager;
import com.banking.p2p.P2PDataStatus;
import com.banking.services.P2PService;
import com.banking.utils.AppUtils;
import com.banking.utils.PlatformUtils;
import com.ifs.banking.fiid5399.R;

import java.util.ArrayList;

public class P2PActivity extends IFSActivityController implements ResultCallback {
    /**
     * Cached by getFragment on the first successful lookup; it stays null until the fragment
     * exists.
     */
    P2PFragment fragment;
    P2PDataManager dataManager;
    /**
     * Stored and read by the fragment through setFragmentState and getFragmentState; it is saved
     * and restored under the key p2p_fragment_state_bundle.
     */
    private Bundle fragmentState;
    /**
     * A raw list holding ReadinessChecker entries; duplicates are kept, and each entry is called
     * once at session end.
     */
    ArrayList lifecycleListeners = new ArrayList();

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        PlatformUtils.isTablet();
        header.setTitle(R.string.P2P_Screen_Title);
        setContentLayout(R.layout.p2p_activity, new int[]{R.id.fragment_p2p});
        // The manager gets this activity as its callback target, so its results come back through
        // onEvent, onResult and onTransfer below.
        this.dataManager = new P2PDataManager(getApplicationContext(), this);
        // P2P searches the device's contacts, calls the bank and follows the call's state.
        String[] permissions = {Manifest.permission.READ_CONTACTS, Manifest.permission.CALL_PHONE,
                Manifest.permission.READ_PHONE_STATE};
        // One missing permission is enough to request all three at once with code 0; the break
        // stops the loop after that single request.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, permissions, 0);
                break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only the first; reloadData makes the same call on demand.
        this.dataManager.initialize();
        AnalyticsTracker.startTracking(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsTracker.stopTracking();
        P2PDataManager p2PDataManager = this.dataManager;
        AppUtils.logError("P2PDataManager", "paused");
        // Removes the network listener keyed by P2PService.startTime from the shared session
        // state.
        SessionState.getInstance().removeNetworkListener(P2PService.startTime);
    }

    @Override
    protected final void onSessionEnd() {
        // Each listener's isReady is called before the base session-end handling runs.
        for (ReadinessChecker listener : (ArrayList<ReadinessChecker>) this.lifecycleListeners) {
            listener.isReady();
        }
        super.onSessionEnd();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Outstanding manager requests are stopped once the activity is destroyed.
        this.dataManager.stopAllRequests();
    }

    @Override
    protected void onSaveInstanceState(Bundle bundle) {
        // Any throwable, whether from the base class, the bundle or the manager, is logged and
        // swallowed, so saving state can't crash the activity; anything written before the failure
        // stays in the bundle.
        try {
            super.onSaveInstanceState(bundle);
            // A null fragment state is stored as null and comes back as null in
            // onRestoreInstanceState.
            bundle.putBundle("p2p_fragment_state_bundle", this.fragmentState);
            if (this.dataManager != null) {
                this.dataManager.saveState(bundle);
            }
        } catch (Throwable th) {
            AppUtils.logError("P2PActivity", "error while saving state: " + th.getMessage());
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle bundle) {
        super.onRestoreInstanceState(bundle);
        // The fragment state is restored before the manager state, and the manager is skipped when
        // it does not exist yet.
        this.fragmentState = bundle.getBundle("p2p_fragment_state_bundle");
        if (this.dataManager != null) {
            this.dataManager.restoreState(bundle);
        }
    }

    public final void refreshFragment() {
        P2PFragment fragment = getFragment();
        if (fragment != null) {
            fragment.showErrorDialog();
        }
    }

    public final void resumeFragment() {
        P2PFragment fragment = getFragment();
        if (fragment != null) {
            fragment.showTabs();
        }
    }

    public final Bundle getFragmentState() {
        return this.fragmentState;
    }

    public final void setFragmentState(Bundle bundle) {
        this.fragmentState = bundle;
    }

    public final void dispatchRequest(int i, Bundle bundle) {
        // A single request is wrapped in one-element arrays because makeRequest takes arrays. For
        // example, dispatchRequest(5, b) sends codes [5] with bundles [b], and the fragment is
        // then told that code 5 is loading.
        int[] iArr = new int[]{i};
        Bundle[] bundleArr = new Bundle[]{bundle};
        this.dataManager.makeRequest(iArr, bundleArr);
        P2PFragment fragment = getFragment();
        if (fragment != null) {
            fragment.onLoadingCodes(iArr);
        }
    }

    public final void refreshList(int i) {
        (new int[1])[0] = i;
        P2PDataManager p2PDataManager = this.dataManager;
        P2PFragment fragment = getFragment();
        // Only the fragment's list is cleared; nothing is sent to the manager.
        if (fragment != null) {
            fragment.onClear();
        }
    }

    @Override
    public final void onEvent(int i, Bundle bundle) {
        // This and the two relays below drop the call when the fragment is not attached.
        P2PFragment fragment = getFragment();
        if (fragment != null) {
            fragment.dispatchCommand(i, bundle);
        }
    }

    @Override
    public final void onResult(int i, Bundle bundle, int i2) {
        P2PFragment fragment = getFragment();
        if (fragment != null) {
            fragment.dispatchCommandWithFlags(i, bundle, i2);
        }
    }

    @Override
    public final void onTransfer(P2PDataStatus p2PDataStatus) {
        P2PFragment fragment = getFragment();
        if (fragment != null) {
            fragment.onP2PStateChanged(p2PDataStatus);
        }
    }

    /**
     * Push and replace differ only in the final flag passed to replaceTabFragment: true for push,
     * false for replace. Unlike the relays above, these and the methods below call the fragment
     * without a null check, so it must be attached.
     */
    public final void pushFragment(String str, Class cls, Bundle bundle) {
        getFragment().replaceTabFragment(str, cls, bundle, true);
    }

    public final void replaceFragment(String str, Class cls, Bundle bundle) {
        getFragment().replaceTabFragment(str, cls, bundle, false);
    }

    public final boolean isFragmentBusy() {
        return getFragment().popTabBackStack();
    }

    public final void stopFragment() {
        getFragment().showActivitiesTab();
    }

    public final void setTransferData(AccountInfo accountInfo) {
        getFragment().showServiceError(accountInfo);
    }

    @Override
    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        // The fragment sees each key first; only keys it doesn't consume reach the default
        // handling, such as back closing the activity.
        return getFragment().handleKey(i, keyEvent) || super.onKeyDown(i, keyEvent);
    }

    public final P2PContactLoader getP2PState() {
        return getFragment().getDataManager();
    }

    public final void addLifecycleListener(ReadinessChecker readinessChecker) {
        this.lifecycleListeners.add(readinessChecker);
    }

    public final void removeLifecycleListener(ReadinessChecker readinessChecker) {
        this.lifecycleListeners.remove(readinessChecker);
    }

    /**
     * A null lookup is not cached, so a later call tries the lookup again.
     */
    private P2PFragment getFragment() {
        if (this.fragment == null) {
            this.fragment = (P2PFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_p2p);
        }
        return this.fragment;
    }

    public final void showMessage(String str) {
        getFragment().clearTabBackStack(str);
    }

    public final void reloadData() {
        this.dataManager.initialize();
    }
}

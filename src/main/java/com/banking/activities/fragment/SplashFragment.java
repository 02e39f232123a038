/*
 * Shows the splash layout, then starts LoginActivity once the screen has been up for at least 3000
 * ms. The hand-off runs through requestReauth, which refresh (the Refreshable callback) calls
 * while the fragment is attached; if the window is still open, it posts delayed message 0 to the
 * handler instead. The proceeded flag limits the hand-off to once. When the app is configured,
 * onResume registers this fragment as network listener under launchTime and onPause clears it.
 */
package com.banking.activities.fragment;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.banking.activities.LoginActivity;
import com.banking.controller.BaseController;
import com.banking.controller.IFSActivityController;
import com.banking.listener.Refreshable;
import com.banking.services.UnSecuredConfigService;
import com.banking.cache.SessionState;
import com.banking.utils.AppUtils;
import com.banking.utils.PreferenceStore;
import com.banking.utils.PrefsHelper;
import com.banking.utils.PromptThresholds;
import com.ifs.banking.fiid5399.R;

/**
 * Acts as a splash screen; moves on to the login screen once at least 3 seconds have passed since the fragment was created,
 * otherwise it tries again after 3 seconds.
 */
public class SplashFragment extends BaseController implements Refreshable {
	/**
	 * Fixed when the class is first initialized, so every instance shares it as the key for
	 * registering and clearing the network listener.
	 */
	public final static long launchTime = System.currentTimeMillis();
	/**
	 * Handler for splashing.
	 */
	private Handler handler = new SplashHandler(this);
	/**
	 * Set in onActivityCreated; until then it is zero, so requestReauth would proceed at once.
	 */
	private long createdTime;
	/**
	 * True once LoginActivity has been started, after which requestReauth does nothing.
	 */
	private boolean proceeded;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = createInflater(inflater).inflate(R.layout.splash_layout, null);
		return rootView;
	}

	/** {@inheritDoc} */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		createdTime = System.currentTimeMillis();
		// The version toast appears only when configured; a missing package entry is ignored
		// without a toast.
		if(!IFSActivityController.isUnconfigured()){
			try {
				PackageInfo pInfo = getActivity().getPackageManager().getPackageInfo(getHostContext().getPackageName(), 0);
				String version = pInfo.versionName;
				Toast.makeText(getActivity(), "Version " + version , Toast.LENGTH_SHORT).show();
			} catch (PackageManager.NameNotFoundException e) {
				//Ignore
			}
		}
	}

	public final void requestReauth() {
		if (!proceeded) {
			// Example: created at 10000 ms and called at 11500 ms gives 13000 > 11500, so message
			// 0 is posted for 3000 ms later.
			if (createdTime + 3000 > System.currentTimeMillis()) {
				handler.sendEmptyMessageDelayed(0, 3000);
			} else {
				// Ratings count as enabled only when the value equals "true" in any case;
				// otherwise PromptThresholds keeps its current state.
				String value = PreferenceStore.getStringOrResource(R.bool.enable_apprater, "enableAppRatings");
				//check that apprater feature is enabled
				if (value != null && value.equalsIgnoreCase("true")) {
					//app ratings are active only when a consumer secret is stored
					if (PrefsHelper.getString("consumer_secret") != null) {
						PromptThresholds.setActive(true);
					} else {
						PromptThresholds.setActive(false);
					}
				}
				Intent i = new Intent(AppUtils.getContext(), LoginActivity.class);
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				if (IFSActivityController.isUnconfigured()) {
					// ask LoginActivity to make the unsecured config call
					i.putExtra("KEY_MAKE_UNSECURE_CONFIG_CALL", true);
				}
				startActivity(i);
				// Set before finishing the host so any later requestReauth call cannot start a
				// second login screen.
				proceeded = true;
				finishHost();
			}
		}
	}

	/**
	 * if the key is BACK or HOME, remove pending messages from the handler and finish the host.
	 */
	@Override
	public final boolean handleKey(KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK || event.getKeyCode() == KeyEvent.KEYCODE_HOME) {
			// Dropping the pending message keeps it from firing after the host is finished.
			handler.removeMessages(0);
			finishHost();
			return true;
		}
		return super.handleKey(event);
	}

	/** {@inheritDoc} */
	@Override
	public void onResume() {
		// Without a stored config timestamp the fragment waits for a callback; with one it posts
		// message 0 after 3000 ms. The config service starts either way.
		if (!IFSActivityController.isUnconfigured()) {
			Log.d("LoginActivity", "check for stale config called");
			if (!PreferenceStore.hasConfigTimestamp()) {
				SessionState.getInstance().addNetworkListener(launchTime, this);
			} else {
				handler.sendEmptyMessageDelayed(0, 3000);
			}

			Intent service = new Intent(context, UnSecuredConfigService.class);
			context.startService(service);
		}
		super.onResume();
		if(!IFSActivityController.isUnconfigured()){
			SessionState.getInstance().addNetworkListener(launchTime, this);
		}
	} 

	/** {@inheritDoc} */
	@Override
	public void onPause() {
		super.onPause();
		if(!IFSActivityController.isUnconfigured()){
			SessionState.getInstance().addNetworkListener(launchTime, null);
		}
	}

	/* (non-Javadoc)
	 * @see com.banking.listener.Refreshable#checkStaleConfig()
	 */
	@Override
	public final void checkStaleConfig() {
	}

	/* (non-Javadoc)
	 * @see com.banking.listener.Refreshable#refresh()
	 */
	@Override
	public final void refresh() {
		// A callback arriving after the fragment is detached is ignored.
		if (getActivity() != null) {
			requestReauth();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}

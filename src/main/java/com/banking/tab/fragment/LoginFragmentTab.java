/*
 * Tablet login screen. onCreateView inflates the tablet layout and picks background drawables from
 * integer resources. setupViews wires focus, touch, editor, click and layout listeners, each built
 * with this fragment, to the user ID and password fields and the logo area. isKeyboardOpen judges
 * keyboard state, and slideLoginBox animates the logo area down before a GO-key login when the
 * keyboard is up. On resume it may start the unsecured config service, hiding the form until
 * refresh shows it again.
 */
package com.banking.tab.fragment;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.banking.activities.fragment.LoginFragment;
import com.banking.activities.fragment.SplashFragment;
import com.banking.cache.SessionState;
import com.banking.controller.IFSActivityController;
import com.banking.listener.Refreshable;
import com.banking.services.UnSecuredConfigService;
import com.banking.tab.components.FontLoader;
import com.banking.tab.components.MyEditText;
import com.banking.utils.AppUtils;
import com.banking.utils.PlatformUtils;
import com.banking.utils.PrefsHelper;
import com.banking.utils.PreferenceStore;
import com.ifs.banking.fiid5399.R;

public class LoginFragmentTab extends LoginFragment implements Refreshable {
	Handler handler;
	private ToggleButton saveUserToggle;
	/**
	 * Preference key for the focused field; every write in this class resets it to 0.
	 */
	public static String FOCUSED_FIELD_KEY = "MyFocusedField";
	private TextView saveUserText;
	private LinearLayout dialogLayout;
	LinearLayout logoLayout;
	MyEditText passwordField2;
	String loginFocusedFieldKey = "LoginFocusedField";
	boolean focusHandled = false;
	boolean cursorHidden, fieldClicked;
	
	private CompoundButton.OnCheckedChangeListener saveUserListener = new LoginCheckedChangeListener(this);
	
	private android.view.View.OnClickListener clickListener = new FieldClickListener(this);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = null;
	    // Returns null when there is no host context, so no view is built.
	    if(getHostContext()!=null){
	    	PlatformUtils.readDisplayMetrics(getActivity());
			rootView = createInflater(inflater).inflate(R.layout.login_layout_tab, null);
			int bgResId = 0;
			// An integer resource value of 2 selects the alternate drawable and any other value
			// selects the default; the logo box and login box below follow the same rule.
			switch (getHostContext().getResources().getInteger(R.integer.flashBackground)) {
				case 2: bgResId = R.drawable.tab_fi_color_screen_background_layer_2; break;
				default : bgResId = R.drawable.tab_fi_color_screen_background_layer; break;
			}
			rootView.findViewById(R.id.loginParentView).setBackgroundResource(bgResId);
			final ImageView logo = (ImageView) findView(R.id.login_fi_logo);
			final LinearLayout loginBox = (LinearLayout) findView(R.id.login_dialog); 
			if (logo != null) {
				logo.setImageResource(R.drawable.image_splash_tab);
				int boxResId =0;
				if (getResources().getInteger(R.integer.fiBoxBackground) == 2) {
					boxResId = R.drawable.fi_logo_box_2;
				} else {
					boxResId = R.drawable.fi_logo_box;
				}
				logo.setBackgroundResource(boxResId);
			}

			if (loginBox != null) {
				int boxResId = 0;
				if (getResources().getInteger(R.integer.loginBoxBackground) == 2) {
					boxResId = R.drawable.login_white_box_2;
				} else {
					boxResId = R.drawable.login_white_box;
				}
				loginBox.setBackgroundResource(boxResId);
			}
			view = rootView;
		}
		return view;
	}

	@Override
	protected final void setupViews(final Bundle state) {
		setupLoginForm(state);
		// When restoring, the user ID field is reset after setupLoginForm has filled it.
		if (null != state) {
			userIdField.reset();
		}

		dialogLayout = (LinearLayout) findView(R.id.login_dialog);
		saveUserText = (TextView) findView(R.id.saveuser);
		saveUserText.setText(AppUtils.getFormattedString(R.string.savemember, AppUtils.getStringForId(R.string.Username)));
		logoLayout = (LinearLayout) findView(R.id.fi_logo_linear);
		passwordField2 = (MyEditText)findView(R.id.Edt_Password);
		handler = new Handler();
		final View rootView = logoLayout.getRootView();
		if (rootView != null) {
			// Exceptions while registering the keyboard layout listener are swallowed.
			try {
				rootView.getViewTreeObserver().addOnGlobalLayoutListener(new KeyboardLayoutListener(this,rootView));
			} catch (Exception e) {
			}
		}
		userIdField.setOnTouchListener(new UserIdTouchListener(this));
		userIdField.setOnFocusChangeListener(new UserIdFocusListener(this));
		passwordField2.setOnFocusChangeListener(new PasswordFocusListener(this));
		passwordField2.setOnTouchListener(new PasswordTouchListener(this));
		logoLayout.setOnTouchListener(new LoginTouchListener(this));
		passwordField2.setOnEditorActionListener(new LoginEditorActionListener(this));
		userIdField.setTypeface(FontLoader.getTypeface(9));
		userIdField.setTextSize(18.0f);
		passwordField2.setTypeface(FontLoader.getTypeface(9));
		passwordField2.setTextSize(18.0f);
		loginButton.setOnClickListener(clickListener);

		saveUserToggle = (ToggleButton) findView(R.id.Cb_SaveUser);
		saveUserToggle.setOnCheckedChangeListener(saveUserListener);
		// Set after the listener is attached, so the listener fires whenever the saved "save"
		// preference differs from the toggle's current state.
		saveUserToggle.setChecked(PrefsHelper.getBoolean("save"));

	}

	/**
	 * Compares the root height with the visible frame; for example, a 1200 px root with a 700 px
	 * visible frame gives 500 > 150, so the keyboard counts as open. A visible dummy1 view also
	 * forces true.
	 */
	public static boolean isKeyboardOpen(View view) {
		View rootView = view.getRootView();
		Rect r = new Rect();

		// r will be populated with the coordinates of the area of the view
		// that is still visible.
		rootView.getWindowVisibleDisplayFrame(r);
		int dummyVisibility = View.GONE;

		TextView dummyView = (TextView) rootView.findViewById(R.id.dummy1);
		if (dummyView != null) {
			dummyVisibility = dummyView.getVisibility();
		}

		int heightDiff = rootView.getHeight() - (r.bottom - r.top);

		if (heightDiff > 150 || dummyVisibility == View.VISIBLE) { // more than 150 pixels hidden is probably a keyboard
			return true;
		}
		return false;
	}

	@Override
	protected final boolean requestReauth() {
		// Reports the save-user toggle, so it needs setupViews to have run first.
		return saveUserToggle.isChecked();
	}

	@Override
	public final void checkStaleConfig() {
	}

	@Override
	public final void onReloadAction() {
		// In session state 1028 the dummy1 view is hidden before the base reload.
		if (SessionState.getInstance().getState() == 1028) {
			TextView dummy = (TextView) findView(R.id.dummy1);
			if (dummy != null) {
				dummy.setVisibility(View.GONE);
			}
		}
		super.onReloadAction();
	}
	
	@Override
	public void onResume() {
		// request the unsecured config when the host intent asks for it
		if (getHostIntent().hasExtra("KEY_MAKE_UNSECURE_CONFIG_CALL")) {
			// Removing the extra makes later resumes fall through to the stale-config check
			// instead of starting the service again.
			getHostIntent().removeExtra("KEY_MAKE_UNSECURE_CONFIG_CALL");
			Log.d("LoginActivity", "check for stale config called");
			// Without a stored config timestamp, the grid and login box stay hidden and this
			// fragment is registered as the network listener until refresh shows them.
			if (!PreferenceStore.hasConfigTimestamp()) {
				findView(R.id.gridviewcontainer).setVisibility(View.GONE);
				dialogLayout.setVisibility(View.GONE);
				SessionState.getInstance().addNetworkListener(SplashFragment.launchTime, this);
			}
			context.startService(new Intent(context, UnSecuredConfigService.class));
		} else if(!IFSActivityController.isSplashShowing()){
			super.checkStaleConfig();
		}
	    super.onResume();
	    // Clears the account detail tab's static selection whenever login resumes.
	    AccountDetailFragmentTab.selectedViewIndex = -1;
		focusHandled = false;
		logoLayout = (LinearLayout) findView(R.id.fi_logo_linear);
		final View logooLayout = logoLayout.getRootView();
	}

	@Override
	public final void refresh() {
		findView(R.id.gridviewcontainer).setVisibility(View.VISIBLE);
		dialogLayout.setVisibility(View.VISIBLE);
	}
	/**
	 * Returns false for a null view or a missing dummy1. Otherwise it hides both cursors and
	 * starts a 500 ms downward translate of fi_logo_linear by login_anim_height; fillAfter is
	 * false, so the logo returns to place when the animation ends.
	 */
	boolean slideLoginBox(View v) {
		
		if(v == null)
			return false;
			PrefsHelper.putInt(FOCUSED_FIELD_KEY, 0);
			final TextView dummyText = (TextView)v.getRootView().findViewById(R.id.dummy1);
			final View rootView = v.getRootView();
			if (null != dummyText) {
				float nestScrolfY = getResources().getDimension(R.dimen.login_anim_height);

				final TranslateAnimation hideDKAnimation = new TranslateAnimation(0, 0, 0, nestScrolfY);
				hideDKAnimation.setFillAfter(false);
				hideDKAnimation.setDuration(500);
				hideDKAnimation.setAnimationListener(new LogoAnimationListener(this, rootView, dummyText));
				final LinearLayout topLayout1 = (LinearLayout) v.getRootView().findViewById(R.id.fi_logo_linear);
				userIdField.setCursorVisible(false);
				passwordField2.setCursorVisible(false);
				topLayout1.startAnimation(hideDKAnimation);
					
				return true;
			}
			return false;
	}

	@Override
	protected final boolean onPasswordKey(TextView v, int id, KeyEvent evt) {
		PrefsHelper.putInt(FOCUSED_FIELD_KEY, 0);
		if (id == EditorInfo.IME_ACTION_GO) {
			// Slides only when the keyboard is judged open and the device is not a Kindle Fire;
			// login proceeds and the GO key is consumed either way.
			if (isKeyboardOpen(v) && !PlatformUtils.isKindleFire()) {
				slideLoginBox(v);
			}
			performLogin();
			return true;
		}
		return super.onPasswordKey(v, id, evt);
	}
	

	@Override
	public void onDestroy() {
		super.onDestroy();
		// make sure that the unsecured listener is removed
		SessionState.getInstance().addNetworkListener(SplashFragment.launchTime, null);
		PrefsHelper.putInt(FOCUSED_FIELD_KEY, 0);
		// logoLayout is assigned in setupViews and onResume, so one of them must have run before
		// destroy.
		TextView dummy = (TextView) logoLayout.getRootView().findViewById(R.id.dummy1);
		if (dummy != null) {
			dummy.setVisibility(View.GONE);
		}

	}
}

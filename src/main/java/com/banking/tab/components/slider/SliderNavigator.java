/*
 * Builds the menu screens and turns menu clicks into navigation. One shared instance, created on
 * the first getInstance with AppUtils.getContext(), hands itself to every screen it creates as the
 * item click listener, so clicks come back to onItemClick. That method maps an icon resource id to
 * an Intent for the matching activity, tags the intent with the id under screenId and passes it to
 * the IntentCallback from setListener, which has to be set before any click that leads to an
 * intent.
 */
package com.banking.tab.components.slider;

import android.content.Context;
import android.content.Intent;

import com.banking.activities.AccountDetailActivity;
import com.banking.activities.BillPayActivity;
import com.banking.activities.ContactUsActivity;
import com.banking.activities.LocationActivity;
import com.banking.activities.P2PActivity;
import com.banking.activities.PRListActivity;
import com.banking.activities.RDCGetStartedActivity;
import com.banking.activities.RDCNoCameraActivity;
import com.banking.activities.TransferActivity;
import com.banking.adapter.MenuAdapter;
import com.banking.controller.BackStackController;
import com.banking.listener.IntentCallback;
import com.banking.listener.ItemClickListener;
import com.banking.tab.adapters.AccountsMenuScreen;
import com.banking.tab.adapters.SummaryMenuScreen;
import com.banking.tab.adapters.TransfersMenuScreen;
import com.banking.utils.AppUtils;
import com.banking.utils.LoginButtons;
import com.banking.utils.MenuLayout;
import com.banking.utils.PlatformUtils;
import com.banking.utils.PreferenceStore;
import com.ifs.banking.fiid5399.R;

public final class SliderNavigator implements ItemClickListener {

	private final Context context;
	private IntentCallback listener;
	private static SliderNavigator instance;
	/**
	 * The screen most recently built by createFragment.
	 */
	private MenuAdapter fragment = null;

	private SliderNavigator(Context context) {
		this.context = context;
	}

	public static SliderNavigator getInstance() {
		if (instance == null) {
			instance = new SliderNavigator(AppUtils.getContext());
		}
		return instance;
	}

	public void setListener(IntentCallback listener) {
		this.listener = listener;
	}

	public MenuAdapter createFragment(int id) {
		// Runs for every id, ahead of the getRows and getGridItems reads in case 1006.
		MenuLayout.buildGrid();
		switch (id) {
		case 1001: {
			fragment = new AccountsMenuScreen(context);
			fragment.setItems(SliderMenuItems.getMenuItems());
		}
			break;
		case 1002: {
			fragment = new TransfersMenuScreen(context);
			fragment.setItems(SliderMenuItems.getMenuItems());
		}
			break;
		case 1003: {
			fragment = new SummaryMenuScreen(context);
			fragment.setItems(LoginButtons.getButtons());
		}
			break;
		// 1003 and 1004 build the same screen type and differ only in which button set it shows.
		case 1004:
			fragment = new SummaryMenuScreen(context);
			fragment.setItems(LoginButtons.getDefaultButtons());
			break;
		case 1005:
			// 1005 returns a bare adapter with no items set.
			fragment = new MenuAdapter(AppUtils.getContext());
			break;
		case 1006:
			fragment = new MenuAdapter(context.getApplicationContext());
			if (AppUtils.isLandscape()) {
				fragment.setItems(MenuLayout.getRows());
			} else {
				fragment.setItems(MenuLayout.getGridItems());
			}
			break;
		default:
			break;
		}
		fragment.setListener(instance);
		return fragment;
	}

	@Override
	public void onItemClick(int id) {

		Intent intent = null;
		switch (id) {
		case 101:
			intent = new Intent(context, LocationActivity.class);
			intent.putExtra("MoreActivity", false);
			break;
		// Pairs of icon ids lead to the same activity; the _72_tab ids are the ones
		// SliderMenuItems uses.
		case R.drawable.icon_accounts:
		case R.drawable.icons_acc_72_tab:
			intent = new Intent(context, AccountDetailActivity.class);
			break;
		case R.drawable.icon_billpay:
		case R.drawable.icons_bil_72_tab:
			intent = new Intent(context, BillPayActivity.class);
			break;
		case R.drawable.icon_check_dp:
		case R.drawable.icon_drawer_check_tab:
			// Check deposit goes to the get-started screen only on devices with a camera.
			if (PlatformUtils.hasCamera()) {
				intent = new Intent(context, RDCGetStartedActivity.class);
			} else {
				intent = new Intent(context, RDCNoCameraActivity.class);
			}
			break;
		case R.drawable.icon_location:
			intent = new Intent(context, LocationActivity.class);
			break;
		case R.drawable.icon_more:
		case R.drawable.icons_con_72_tab:
			intent = new Intent(context, ContactUsActivity.class);
			break;
		case R.drawable.icon_log:
			// Uses whatever intent BackStackController returns for the context instead of a new
			// one.
			intent = BackStackController.getPreviousIntent(context);
			break;
		case R.drawable.icon_p2p:
			intent = new Intent(context, P2PActivity.class);
			break;
		case R.drawable.icon_pr:
		case R.drawable.icon_pr_72_tab:
			intent = new Intent(context, PRListActivity.class);
			break;
		case R.drawable.icon_transfers:
		case R.drawable.icons_tra_72_tab:
			intent = new Intent(context, TransferActivity.class);
			break;
		case R.drawable.icon_web:
			// The link comes from PreferenceStore under fiWebsiteURL or from the visitwebsitelink
			// resource, and the page starts here directly instead of going through the listener.
			Intent webIntent = AppUtils
					.createWebsiteIntent(PreferenceStore.getStringOrResource(
							R.string.visitwebsitelink,
							"fiWebsiteURL"));
			// FLAG_ACTIVITY_NEW_TASK lets startActivity work from a context that is not an
			// Activity, such as an application context.
			webIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(webIntent);
			return;
		default:
			break;
		}

		// The clicked id is put under screenId for the receiving screen.
		intent.putExtra("screenId", id);
		listener.onIntent(intent);
	}

}

/*
 * Shows account history: on tablets it pages through accounts with a ViewPager whose adapter is
 * sized from the total-accounts intent extra, and on phones it hosts a single history fragment.
 * The current page index comes from the intent on first creation and from saved state afterwards;
 * it is saved again in onSaveInstanceState and reapplied in onResume. Selected page positions live
 * in a static set that outlives a single instance until clearSelectedAccounts nulls it. A static
 * handler is sent message 1002 after state restoration, and its pending messages are cleared on
 * destroy.
 */
package com.banking.activities;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;

import com.banking.controller.BaseFragment;
import com.banking.controller.IFSActivityController;
import com.banking.listener.BooleanListener;
import com.banking.tab.cancel.CloseListener;
import com.banking.tab.fragment.TransactionDetailsFragmentTab;
import com.banking.utils.AppUtils;
import com.banking.utils.PlatformUtils;
import com.ifs.banking.fiid5399.R;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class AccountsHistoryActivity extends IFSActivityController implements
		BooleanListener, CloseListener {

	int totalAccounts;
	ViewPager viewPager;
	private HistoryPagerAdapter pagerAdapter;

	int currentIndex;

	final Map fragmentMap = new HashMap();

	static Handler handler; 
	
	private final OnPageChangeListener pageChangeListener = new HistoryPageListener(this);

	static Set selectedAccounts;

	@Override
	protected void onSaveInstanceState(final Bundle outState) {
		// The key must match the one read back in onCreate and from the launching intent.
		outState.putInt("Current Account Index", currentIndex); 
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (PlatformUtils.isTablet()) {
			setContentLayout(R.layout.account_history_activity_tab,null);
			actionBarHelper.showBackButton(true);
			actionBarHelper.setMenuLayout(R.layout.ab_account_history_menu);
			if (savedInstanceState == null) {
				currentIndex = getIntent().getExtras().getInt("Current Account Index");
			} else {
				// Saved state wins over the intent after recreation; a missing key yields -1.
				currentIndex = savedInstanceState.getInt("Current Account Index", -1);
			}
			if (AppUtils.isLandscape()) {
				actionBarHelper.setTitle(R.string.Account_DetailScreen_Title);
			}
			totalAccounts = getIntent().getExtras().getInt("KEY_TOTAL_NUMBER_OF_ACCOUNTS");
			// The set is static, so it is created only when absent, and it keeps earlier positions
			// across recreations.
			if (selectedAccounts == null) {
				selectedAccounts = new HashSet();
			}
			pagerAdapter = new HistoryPagerAdapter(this, getSupportFragmentManager(), totalAccounts, this);
			viewPager = (ViewPager) findViewById(R.id.viewPager);
			viewPager.setOnPageChangeListener(pageChangeListener);
			viewPager.setPageMargin(1);
			// Two pages on each side of the current one stay alive, so their fragments remain
			// findable by tag.
			viewPager.setOffscreenPageLimit(2);
			viewPager.setPageMarginDrawable(R.color.black);
			viewPager.setAdapter(pagerAdapter);
			// Replace the pager's private scroller through reflection
			try {
				// If the field is missing or the set fails, the pager keeps its own scroller and
				// setup continues.
				final Field mScroller;
				mScroller = ViewPager.class.getDeclaredField("mScroller");
				mScroller.setAccessible(true); 
				final FixedSpeedScroller fixedScroller = 
						new FixedSpeedScroller(viewPager.getContext());
				mScroller.set(viewPager, fixedScroller);
			}  
			catch (final NoSuchFieldException e) {}
			catch (final IllegalArgumentException e) {}
			catch (final IllegalAccessException e) {
				e.printStackTrace();
			}
			// The static handler is replaced on each tablet creation, so later messages reach a
			// handler tied to this instance.
			handler = new HistoryMessageHandler(this);
		} else {
			actionBarHelper.setTitle(R.string.Account_DetailScreen_Title);
			setContentLayout(R.layout.account_history_activity,
					new int[] { R.id.fragment_accounthistory });
		}
		com.banking.analytics.AnalyticsTracker
		.trackPage(com.banking.analytics.AnalyticsPage.ACCOUNT_SUMMARY);
		com.banking.analytics.AnalyticsTracker
		.trackSection(com.banking.analytics.AnalyticsSection.ACCOUNTS);
	}

	@Override
	protected void onResume() {
		super.onResume();
		com.banking.analytics.AnalyticsTracker.startTracking(this);
		if (PlatformUtils.isTablet()) {
			final Fragment f = findPageFragment(viewPager, currentIndex);
			if (f != null && f instanceof BaseFragment) {
				showPageFragment((BaseFragment) f, currentIndex);
			}
			if (viewPager != null) {
				viewPager.setCurrentItem(currentIndex);
			} 
		}
	}

	@Override
	protected void onRestoreInstanceState(final Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		if (PlatformUtils.isTablet()) {
			// onRestoreInstanceState runs after onCreate, so on tablets the handler is already
			// assigned here; both messages are cleared before 1002 is re-posted with a 15 ms
			// delay.
			handler.removeMessages(1001);
			handler.removeMessages(1002);
			handler.sendEmptyMessageDelayed(1002, 15L);
		}
	}

	@Override
	public final Set getSelectedAccounts() {
		return selectedAccounts;
	}

	/** A page that has its fragment counts as a selected account until the pager drops it. */
	final void bindAccountDetails(final TransactionDetailsFragmentTab fragment, final int position) {
		// After clearSelectedAccounts sets the set to null, binding and unbinding do nothing until
		// a later onCreate recreates it.
		if (selectedAccounts != null) {
			selectedAccounts.add(position);
		}
	}

	final void unbindAccountDetails(final int position) {
		if (selectedAccounts != null) {
			selectedAccounts.remove(position);
		}
	}

	public final Fragment findPageFragment(final ViewPager viewPager, final int position) {
		// Builds a tag such as "android:switcher:42:3" for view id 42 and position 3, and returns
		// null when no fragment carries that tag.
		final String name = "android:switcher:" + viewPager.getId() + ":" + position;
		final FragmentManager fragmentManager = getSupportFragmentManager();
		final Fragment fragment = fragmentManager.findFragmentByTag(name);
		return fragment;
	}

	@Override
	protected final boolean usesTabLayout() {
		return PlatformUtils.isTablet();
	}

	@Override
	public final void clearSelectedAccounts() {
		selectedAccounts = null;
	}

	@Override 
	public final void onChanged(final boolean on) {
		// The page switch is queued as empty message 0 on a new handler rather than run inside
		// this callback.
		final PageSwitchHandler h = new PageSwitchHandler(this, on);
		h.sendEmptyMessage(0);
	}

	@Override
	protected void onDestroy() { 
		if (PlatformUtils.isTablet()) {
			// The handler is only assigned in the tablet branch, so its messages are removed only
			// on tablets.
			handler.removeMessages(1002);
			handler.removeMessages(1001);
		}
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		com.banking.analytics.AnalyticsTracker.stopTracking();
	}

	@Override
	public final void onClose() {
		// Closing hides the back button that onCreate showed on tablets.
		actionBarHelper.showBackButton(false);
	}
}

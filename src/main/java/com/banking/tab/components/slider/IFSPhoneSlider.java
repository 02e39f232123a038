package com.banking.tab.components.slider;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SlidingDrawer;

import com.banking.adapter.MenuAdapter;
import com.banking.listener.IntentCallback;
import com.banking.tab.components.slider.events.SliderEventListener;
import com.banking.tab.components.slider.events.SliderMenuView;
import com.banking.utils.AppUtils;
import com.banking.utils.MenuLayout;
import com.ifs.banking.fiid5399.R;

/**
 * Wraps the SlidingDrawer found in the activity as R.id.slider. Its open and close callbacks swap
 * the handle image and content description and track drawerState.
 */
@SuppressWarnings("deprecation") 
public class IFSPhoneSlider extends RelativeLayout implements SlidingDrawer.OnDrawerCloseListener,
		SlidingDrawer.OnDrawerOpenListener,
	
SliderMenuView {
	
	/** Drawer state: open. */
	private static final int MENU_OPEN = 1001;

	/** Drawer state: closed. */
	private static final int MENU_CLOSED = 1004;

	/** Handler message sent when the drawer should slide in at once. */
	private static final int MSG_QUICKLY_SLIDE_IN = 0;

	/** Handler message sent a while after the drawer opened on first launch. */
	private static final int MSG_START_SLIDING_OUT = 101;
	
	private ImageView handleImage;
	
	private Activity activity;
	
	SlidingDrawer drawer;
	
	private IntentCallback gridClickListener;
	
	/**
	 * Static across instances. While true, every attach animates the drawer open and posts
	 * MSG_START_SLIDING_OUT 5000 ms later.
	 */
	static boolean firstLaunch=true;

	/**
	 * Read on reattach to reopen the drawer without animation.
	 */
	private int drawerState=MENU_CLOSED;
	
	
	private final Handler handler = new SliderCloseHandler(this);
	
	
	public IFSPhoneSlider(Context hcontext, AttributeSet attrs) {
		super(hcontext, attrs);
	}

	
	public IFSPhoneSlider(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	
	public static void setFirstlaunchOfMenu(boolean isFirstLaunch) {
		firstLaunch = isFirstLaunch;
	}
	/**
	 * Should be called from activity onCreate method for setting up content of
	 * slider and handle of slider
	 * 
	 * @param mainscreen
	 *            layout id for content of slider
	 * @param activityInstance
	 *            it is Tab activity that should be contained in slider
	 */
	@Override
	public final void openScreen(int mainscreen, Activity activityInstance) {
		// setupDrawer looks the drawer up through this.activity, so the activity must be set
		// first.
		this.activity = activityInstance;
		MenuLayout.buildGrid();
		setupDrawer(this.activity);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// This runs again on every attach with this.activity. An attach before openScreen, or
		// after closeMenu, has no activity to look up the drawer.
		if (null == this.activity) {
			return;
		}
		setupDrawer(this.activity);
		if (firstLaunch) {
		drawer.animateOpen();
		handler.sendEmptyMessageDelayed(MSG_START_SLIDING_OUT, 5000);
		} else if ((drawerState ==MENU_OPEN) 
				&& !drawer.isOpened()) {	
			drawer.open();
		} 

	}

	/**
	 * On drawer close calls this should run close action
	 */
	@Override
	public final void onDrawerClosed() {
		// Exceptions are swallowed, so a missing drawer or handle leaves drawerState unchanged.
		try {
			if (null == handleImage) {
				handleImage = (ImageView)this.drawer.findViewById(R.id.slideHandleButton);
			}
			if (AppUtils.isLandscape()) {
				handleImage.setBackgroundResource(R.drawable.content_drawer_tab_left);
			} else {
				handleImage.setBackgroundResource(R.drawable.slider_up);
			}
			handleImage.setContentDescription(AppUtils
					.getStringForId(R.string.mainMenuOpen));
			this.drawerState =MENU_CLOSED;
		} catch (Exception e) {

		}

	}

	/**
	 * On drawer open calls this should run open action
	 */
	@Override
	public final void onDrawerOpened() {
			try {
			if (null == handleImage) {
				handleImage = (ImageView)this.drawer.findViewById(R.id.slideHandleButton);
			}
			if (AppUtils.isLandscape()) {
				handleImage.setBackgroundResource(R.drawable.content_drawer_tab_right);
			} else {
				handleImage.setBackgroundResource(R.drawable.slider_down);
			}
			
			handleImage.setContentDescription(AppUtils
					.getStringForId(R.string.mainMenuClose));
			this.drawerState =MENU_OPEN;
		} catch (Exception e) {

		}

	}
	
	/**
	 * Closes the sliding drawer if it is open.
	 * 
	 * @param event
	 *            event that implements OnTouchEvent.
	 */
	@Override
	public final void handleTouch(MotionEvent event) {
		if (null != drawer && drawer.isOpened()) {
			// The close is only queued on the handler. The event is not read, so null is accepted.
			handler.sendEmptyMessage(MSG_QUICKLY_SLIDE_IN);
		}
	}

	@Override
	public final boolean isMenuShown() {
		return (null != drawer) ? drawer.isOpened() : false;
	}

	
	/**
	 * If sliding drawer is currently closed it will open if it is opened it
	 * will close, calling this method.
	 */
	@Override
	public final void openMenu() {
		if (null != drawer) {
			drawer.toggle();
		}
	}

	/**
	 * Closes the drawer and releases the slider's references.
	 */
	@Override
	public final void closeMenu() {
		// The queued close runs later, after the fields below have been cleared.
		handleTouch(null);
		this.activity =null;
		this.drawer = null;
		this.handleImage = null;

	}


	/**
	 * Sets up the drawer, its menu grid and its size for the current
	 * orientation.
	 * 
	 * @param context
	 *            is current instance of Tab Activity so it could call this
	 *            method
	 */
	private void setupDrawer(Context context) {
		SliderNavigator navigator = SliderNavigator.getInstance();
		navigator.setListener(gridClickListener);
		drawer = (SlidingDrawer) activity.findViewById(R.id.slider);
		MenuAdapter fragment = navigator.createFragment(1006);
		handleImage = (ImageView)this.drawer.findViewById(R.id.slideHandleButton);
		drawer.setOnDrawerOpenListener(this);
		drawer.setOnDrawerCloseListener(this);
		GridView grid = (GridView) drawer.findViewById(R.id.gridview);
		grid.setAdapter(fragment);
		/** Giving attributes to drawer by orientation */
		int numberOfColumns = MenuLayout.getPageCount();
		if (numberOfColumns <= 2) {
			if (AppUtils.isLandscape()) {
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
						(int) context.getResources().getDimension(R.dimen.drawer_height_land), -1);
				drawer.setLayoutParams(params);
				grid.setNumColumns(numberOfColumns);
			} else {
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
						-1, (int) context.getResources().getDimension(R.dimen.drawer_height_pot));
				drawer.setLayoutParams(params);
			}
		} else {
			if (AppUtils.isLandscape()) {
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
						(int) context.getResources().getDimension(R.dimen.drawer_height_land_three_col), -1);
				drawer.setLayoutParams(params);
				grid.setNumColumns(numberOfColumns);
			} else {
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
						-1, (int) context.getResources().getDimension(R.dimen.drawer_height_port_three_col));
				drawer.setLayoutParams(params);
			}
		}
	}

	
	/**
	 * Opens the sliding drawer if it is closed.
	 */
	 @Override
	 public final void toggleMenu() {
		if (null != drawer && !drawer.isOpened()) {
			drawer.open();
		}
	}

	@Override
	public void setGridClickListener(
			IntentCallback grid1clicklistener) {
		this.gridClickListener= grid1clicklistener;
	}


	@Override
	public void setMenuState(boolean open) {
		// Only records the state; the drawer does not move until the next attach.
		drawerState=open? MENU_OPEN : MENU_CLOSED;
	}


	@Override
	public void setToDefaultState() {
	}


	@Override
	public void setSliderEventChangeListner(SliderEventListener sliderEvenntListner) {
	}


	@Override
	public final void refreshMenu() {
		
	}
	
	
}

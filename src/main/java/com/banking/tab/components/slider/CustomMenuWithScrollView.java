package com.banking.tab.components.slider;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.banking.adapter.MenuAdapter;
import com.banking.listener.IntentCallback;
import com.banking.tab.components.slider.events.SliderEventListener;
import com.banking.tab.components.slider.events.SliderMenuView;
import com.banking.utils.AppUtils;
import com.ifs.banking.fiid5399.R;

/**
 * Horizontally scrolling slide-in menu. Sizes are measured once by ScrollLayoutListener after
 * layout, and open or close requests reach the handler as messages rather than being applied
 * directly.
 */
public class CustomMenuWithScrollView extends HorizontalScrollView implements SliderMenuView {

	/** Menu state: open. */
	static final int MENU_OPEN = 1001;

	/** Menu state: closed. */
	static final int MENU_CLOSED = 1004;

	/** Touch region codes returned by getTouchRegion. */
	private static final int TOUCH_NONE = -1;
	private static final int TOUCH_INSIDE = 3005;
	private static final int TOUCH_OUTSIDE = 3006;
	
	private static final int TOGLE_SLIDER_EVENT=2009;

	static final int UPDATE_SLIDER_EVENT=2010;
	
	static final int UPDATE_SLIDER_EVENT_WITH_DELAY=2011;

	/**
	 * Shared by all instances; every constructor overwrites it with the rounded dimension, so it
	 * is -1 only before the first instance exists.
	 */
	static int sliderPaddingLeft = -1;

	/**
	 * Menu state applied on the next layout.
	 */
	static int defaultMenuState = MENU_OPEN;
	
	/**
	 * While true, the next landscape layout keeps the menu open and also schedules a delayed
	 * update message. closeMenu and refreshMenu clear it.
	 */
	static boolean firstLaunchOfMenu=true;

	public static void setFirstlaunchOfMenu(boolean isFirstLaunch) {
		CustomMenuWithScrollView.firstLaunchOfMenu = isFirstLaunch;
	}

	/**
	 * The next landscape layout forces defaultMenuState to MENU_CLOSED and resets this flag, so
	 * the forced close happens once per time it is set.
	 */
	static boolean freshActivityLaunch = true;

	public static void setFreshActivityLaunch(boolean bool) {
		CustomMenuWithScrollView.freshActivityLaunch = bool;
	}

	/**
	 * The gesture detector we use to detect flings.
	 */
	private GestureDetector gestureDetector;
	/**
	 * The gesture listener we register to listen to gestures by
	 * {@link #gestureDetector}.
	 */
	private SliderGestureListener gestureListener;

	View screenContainer, leftPane;
	/** The size of the menu when open. */
	int sliderWidth;
	/** The width the menu colapsed is displayed. */
	int collapsedWidth;
	/** Part of the menu hidden when collapsed. */
	int hiddenWidth;
	/** Half of the hidden width. */
	int centerOffset;

	/**
	 * Currentlt touched zone of the sliding area.
	 */
	int touchZone = -1;
	/**
	 * Current menu state.
	 */
	int menuState = MENU_OPEN;

	View decorView;
	int paddingLeft, paddingTop;
	/**
	 * Set when the closed layout has shifted leftPane left by hiddenWidth through padding;
	 * getTouchRegion measures differently once this is set.
	 */
	boolean offsetApplied = false;
	/**
	 * Currently bottom activity that uses this drawer menu slides
	 */
	private Activity activity;
	/**
	 * Listenere that acts as Proxy for click listeners in the menu buttons.
	 */
	private IntentCallback gridClickListener;
	private int layoutResId = R.layout.menu_fixed_potrait;
	
	private final Context context;

	@Override
	protected void onDraw(Canvas canvas) {

		// The background is filled before the children are drawn over it.
		canvas.drawColor(getResources().getColor(R.color.Application_backGround));
		super.onDraw(canvas);
	}

	public CustomMenuWithScrollView(Context context) {
		super(context);
		this.context = context;
		sliderPaddingLeft = Math.round(getResources().getDimension(R.dimen.slider_padding_for_LeftView));
	}

	public CustomMenuWithScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		sliderPaddingLeft = Math.round(getResources().getDimension(R.dimen.slider_padding_for_LeftView));
	}

	public CustomMenuWithScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		sliderPaddingLeft = Math.round(getResources().getDimension(R.dimen.slider_padding_for_LeftView));
	}

	public void setActivityInstanse(Activity activity) {
		this.activity = activity;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		Context context = this.context.getApplicationContext();
		/*
		 * We create an instance of the gesture listener if we haven't done that
		 * yet.
		 */
		if (this.gestureListener == null) {
			this.gestureListener = new SliderGestureListener(this);
		}

		/*
		 * Either way, we now create an instance of the gesture detector based
		 * on the (new) gesture listener.
		 */
		this.gestureDetector = new GestureDetector(context, this.gestureListener);
		this.setSmoothScrollingEnabled(true);
		// The listener removes itself after its first callback, so each attach measures once.
		this.getViewTreeObserver().addOnGlobalLayoutListener(new ScrollLayoutListener(this));

	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		boolean intercept=true;
		try{
			// Touches inside the pane, or any touch when no activity is set, go to normal scroll
			// handling. Others are forwarded to the activity and not intercepted. Any exception
			// while checking makes this view take the event.
			if (getTouchRegion(event) == TOUCH_INSIDE || null==this.activity) {
				intercept =super.onInterceptTouchEvent(event);
			}else{
				this.activity.onTouchEvent(event);
				intercept=false;
			}
		}catch(Exception e){ 
			intercept=true;
		}
		return intercept;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean isActionUp = (MotionEvent.ACTION_UP == event.getAction());
		/*
		 * We pass every detected touch event to the gesture detector, and then
		 * evaluate a potential scrolling manually.
		 */
		if (!gestureDetector.onTouchEvent(event) && isActionUp) {
			gestureListener.handleTouchEnd(event);
		}

		return true;
	}

	/**
	 * Is the given event in the sliding pane range?
	 * 
	 * @param event
	 *            The event to be checked.
	 * @return TOUCH_INSIDE if the event is within the range, TOUCH_OUTSIDE
	 *         otherwise, TOUCH_NONE if the event or the views are missing.
	 */
	public final int getTouchRegion(MotionEvent event) {

		int retVal = TOUCH_NONE;
		// handleImage is assigned only by a landscape layout, so TOUCH_NONE is returned until
		// then; callers treat it like TOUCH_OUTSIDE.
		if (event != null && leftPane != null && handleImage != null) {

			Rect hitRect = new Rect();
			leftPane.getHitRect(hitRect);
			
			Rect handleHitRect = new Rect();
			handleImage.getHitRect(handleHitRect);
			
			handleHitRect.right = 	handleHitRect.right + sliderPaddingLeft;
			// Example with handle right 100, padding 10 and hidden 200: open gives 110; closed
			// with offset gives 120; closed without offset gives -80. The bounds are strict on
			// both sides.
			int maxRegion=	offsetApplied ? (menuState == MENU_CLOSED ? handleHitRect.right + sliderPaddingLeft : handleHitRect.right) :
				(menuState == MENU_CLOSED ? handleHitRect.right + sliderPaddingLeft - hiddenWidth : handleHitRect.right);
			retVal = TOUCH_OUTSIDE;
			if ((hitRect.left < event.getX() && event.getX() < maxRegion)) {
				retVal = TOUCH_INSIDE;
			}

		}
		return retVal;
	}

	/**
	 * Opens the menu, if it is currently closed.
	 */
	@Override
	public final void toggleMenu() {
		if (null !=  gestureListener && menuState == MENU_CLOSED) {
			Log.e("-", "openMenu + isEventInRange" + touchZone);
			postOpenSlider(true);
		}
	}

	/**
	 * Closes the menu when the touch is outside the sliding pane.
	 * 
	 * @param event
	 *            The initiating event.
	 */
	@Override
	public final void handleTouch(MotionEvent event) {

		// A null event counts as outside, which is how openMenu closes an open menu.
		if (null == event
				|| (null != event && getTouchRegion(event) != TOUCH_INSIDE)) {
			if (null !=  gestureListener && menuState == MENU_OPEN) {
				postOpenSlider(false);
			}
		}
	}

	/**
	 * true requests open and false requests close. The request is posted 20 ms later as
	 * TOGLE_SLIDER_EVENT, with the flag stored under "OpenSlider".
	 */
	void postOpenSlider(boolean isSliderState) {
		Message msg = new Message();
		msg.what = TOGLE_SLIDER_EVENT;
		Bundle data=new Bundle();
		data.putBoolean("OpenSlider", isSliderState);
		msg.setData(data);
		handler.sendMessageDelayed(msg, 20);
	}

	/**
	 * Releases the menu: drops pending slider messages and the activity.
	 */
	@Override
	public final void closeMenu() {
		firstLaunchOfMenu=false;
		// Drops every pending message, including the delayed first-launch update, so none of them
		// runs after release.
		handler.removeCallbacksAndMessages(null);
		this.activity = null;
	}

	/**
	 * Queries, whether the menu is currently opened.
	 * 
	 * @return true, if the menu is opened, false otherwise.
	 */
	private boolean isOpen() {
		return this.menuState == MENU_OPEN;
	}

	/**
	 * Closes the menu if it is open, opens it otherwise.
	 */
	@Override
	public final void openMenu() {
		Log.e("-", "toggleMenu + isOpen" + isOpen());
		if (isOpen()) {
			this.handleTouch(null);
		} else {
			this.toggleMenu();
		}
	}

	/**
	 * Is menu shown?
	 * 
	 * @return true, if the menu is currently opened, false otherwise.
	 */
	@Override
	public final boolean isMenuShown() {
		return this.menuState == MENU_OPEN;
	}

	View handleImage;
	Handler handler = new ScrollHandler(this);

	public void setScreenLayoutParams() {
		if (activity != null) {
			Display display = activity.getWindowManager().getDefaultDisplay();
			// The content gets the display width minus the collapsed menu. For example, 1280 - 96
			// gives 1184.
			int width = display.getWidth();
			if (null != screenContainer) {
				LinearLayout.LayoutParams lay = new LinearLayout.LayoutParams(
						width - collapsedWidth, LayoutParams.MATCH_PARENT);
				if (null != screenContainer)
					screenContainer.setLayoutParams(lay);
			}
		}
	}

	public void setLeftPane(View sliderView) {
		this.leftPane = sliderView;
	}

	public void setHandleImage(View handleImage) {
		this.handleImage = handleImage;
	}

	public void setScreenContainer(View screenContainer) {
		this.screenContainer = screenContainer;
	}

	@Override
	public void setGridClickListener(IntentCallback gridClickListener) {
		this.gridClickListener = gridClickListener;
	}

	@Override
	public void setMenuState(boolean open) {
	}
	
	
	/**
	 * The decor view must contain screen_container and slider_layout. The grid click listener must
	 * be set before this call, because it is handed to the navigator here. Each call adds another
	 * menu pane.
	 */
	@Override
	public final void openScreen(int mainscreen, Activity activityInstance) {
		this.activity = activityInstance;
		decorView = this.activity.getWindow().getDecorView();
		LinearLayout mainLayoutContainer = (LinearLayout) decorView
				.findViewById(R.id.screen_container);
		this.activity.getLayoutInflater().inflate(mainscreen, mainLayoutContainer);
		SliderNavigator navigator = SliderNavigator.getInstance();
		navigator.setListener(gridClickListener);
		LinearLayout mSlidingDrawerContainer = (LinearLayout) decorView
				.findViewById(R.id.slider_layout);
		LayoutInflater inflater = LayoutInflater.from(this.activity);
		leftPane = inflater.inflate(layoutResId, null);
		mSlidingDrawerContainer.addView( leftPane);
		GridView grid = (GridView)leftPane.findViewById(R.id.menu_for_tab);

		/* Acording to the orientation we decide number of columns */
		MenuAdapter fragment;
		if (AppUtils.isLandscape()) {
			fragment = navigator.createFragment(1001);
		}
		else {
			fragment = navigator.createFragment(1002);
			int numberOfColumns = fragment.getCount();
			// Example: screen 720 and 4 columns of 150 leave 120, so the left padding is 60. With
			// 5 or more columns no padding is set, and spaceLeft can be negative.
			int spaceLeft = AppUtils.getScreenWidth() - numberOfColumns
					* (int) getResources().getDimension(R.dimen.Menu_colum_width);
			/* Centering the grid menus when there are fewer than 5 columns (portrait) */
			if (numberOfColumns < 5) {
				int paddingLeftAndRight = spaceLeft / 2;
				int paddingTopAndDown = 0;
				grid.setPadding(paddingLeftAndRight, paddingTopAndDown, 0, 0);
			}
			grid.setNumColumns(numberOfColumns);
		}
		
		// In landscape, taps on the drawer container are no longer consumed as clicks.
		if(AppUtils.isLandscape()){
			// setOnClickListener makes a view clickable again, so clickable is cleared after it.
			mSlidingDrawerContainer.setOnClickListener(null);
			mSlidingDrawerContainer.setClickable(false);
		}
		
		grid.setAdapter(fragment);
	}


	@Override
	public void setSliderEventChangeListner(SliderEventListener listener) {
		this.sliderEventListener=listener;
		
	}

	SliderEventListener sliderEventListener;

	@Override
	public void setToDefaultState() {
		// This takes effect on the next layout only if firstLaunchOfMenu is false.
		defaultMenuState = MENU_CLOSED;
		
	}

	@Override
	public final void refreshMenu() {
		// The next layout restores whatever state the menu has now.
		defaultMenuState = this.menuState;
		firstLaunchOfMenu=false;
	}
}

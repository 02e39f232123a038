/*
 * Builds the menu and the main screen into an activity's window, and the menu then stays fixed in
 * place. openScreen inflates the given screen layout into the screen_container view of the
 * activity's decor view. It then inflates the menu layout into slider_layout and fills its
 * GridView with an adapter from the SliderNavigator singleton. Most other SliderMenuView methods
 * are empty, isMenuShown reports false, and closeMenu only drops the activity.
 */
package com.banking.tab.components.slider;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.banking.adapter.MenuAdapter;
import com.banking.listener.IntentCallback;
import com.banking.tab.components.slider.events.SliderEventListener;
import com.banking.tab.components.slider.events.SliderMenuView;
import com.banking.utils.AppUtils;
import com.ifs.banking.fiid5399.R;

public class CustomMenuWithView extends LinearLayout implements SliderMenuView {

	private View handleView;
	private View screenContainer;
	/**
	 * Currently bottom activity that uses this drawer menu slides
	 */
	private Activity activity;
	private View sliderView;
	private IntentCallback gridClickListener;
	private int layoutResId = R.layout.menu_fixed_potrait;
	
	private View decorView;

	public CustomMenuWithView(Context context) {
		super(context);
	}

	public CustomMenuWithView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public CustomMenuWithView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// The handle gets a listener only if setHandleImage ran before the view was attached;
		// setting it later attaches nothing.
		if (handleView != null) {
			handleView.setOnClickListener(new MenuClickListener(this));
		}
	}

	public void setLeftPane(View sliderView) {
		this.sliderView = sliderView;
	}

	public void setHandleImage(View handleImage) {
		this.handleView = handleImage;
	}

	public void setScreenContainer(View screenContainer) {
		this.screenContainer = screenContainer;
	}

	@Override
	public void setGridClickListener(IntentCallback gridClickListener) {
		this.gridClickListener = gridClickListener;
	}

	@Override
	public final void openScreen(int mainscreen, Activity activityInstance) {
		System.err.println("ACAMEHERE");
		this.activity = activityInstance;
		decorView = this.activity.getWindow().getDecorView();
		LinearLayout mainLayoutContainer = (LinearLayout) decorView.findViewById(R.id.screen_container);
		this.activity.getLayoutInflater().inflate(mainscreen, mainLayoutContainer);
		SliderNavigator navigator = SliderNavigator.getInstance();
		// The listener handed on is whatever setGridClickListener stored, so that call must come
		// before openScreen or the navigator receives null.
		navigator.setListener(gridClickListener);
		LinearLayout linearLayout = (LinearLayout) decorView.findViewById(R.id.slider_layout);
		LayoutInflater inflater = LayoutInflater.from(this.activity);
		// Inflated with no parent, so addView below supplies the container's default layout
		// params.
		sliderView = inflater.inflate(layoutResId, null);
		linearLayout.addView(sliderView);
		GridView grid = (GridView) sliderView.findViewById(R.id.menu_for_tab);

		/* Acording to the orientation we decide number of columns */
		MenuAdapter fragment;
		if (AppUtils.isLandscape()) {
			fragment = navigator.createFragment(1001);
		}
		else {
			fragment = navigator
					.createFragment(1002);
			// In portrait each menu item gets its own column, so all items sit in one row. With
			// fewer than 5 items the grid is moved right by half the leftover width: a 1080 px
			// screen, 200 px columns and 3 items leave 480 px, so the left padding is 240. With 5
			// or more items no padding is set.
			int numberOfColumns = fragment.getCount();
			int spaceLeft = AppUtils.getScreenWidth() - numberOfColumns
					* (int) getResources().getDimension(R.dimen.Menu_colum_width);
			if (numberOfColumns < 5) {
				int paddingLeftAndRight = spaceLeft / 2;
				int paddingTopAndDown = 0;
				grid.setPadding(paddingLeftAndRight, paddingTopAndDown, 0, 0);
			}
			grid.setNumColumns(numberOfColumns);
		}

		grid.setAdapter(fragment);
	}

	@Override
	public final void toggleMenu() {
		
	}

	@Override
	public final void handleTouch(MotionEvent event) {
		
	}

	@Override
	public final void closeMenu() {
		this.activity = null;
	}

	@Override
	public final void openMenu() {
		
	}

	@Override
	public final boolean isMenuShown() {
		return false;
	}

	@Override
	public void setMenuState(boolean b) {
		
	}

	@Override
	public void setSliderEventChangeListner(SliderEventListener sliderEvenntListner) {
		
	}

	@Override
	public void setToDefaultState() {
		
	}

	@Override
	public final  void refreshMenu() {
		
	}
}

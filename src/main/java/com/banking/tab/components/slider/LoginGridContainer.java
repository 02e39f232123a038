/*
 * Builds a single-row grid of menu buttons inside this layout. The constructors that take XML
 * attributes read an optional column count. openScreen inflates the container layout into this
 * view, picks the adapter from SliderNavigator by that count, and sizes a new GridView to fit its
 * items exactly. The open, close and toggle methods are empty, isMenuShown reports false, and
 * closeMenu only drops the activity.
 */
package com.banking.tab.components.slider;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.banking.listener.IntentCallback;
import com.banking.tab.adapters.SummaryMenuScreen;
import com.banking.tab.components.slider.events.SliderEventListener;
import com.banking.tab.components.slider.events.SliderMenuView;
import com.ifs.banking.fiid5399.R;

/**
 * Menu grid of the login page.
 */ 
@SuppressWarnings("deprecation") 
public class LoginGridContainer extends LinearLayout implements

SliderMenuView {

	private View handleImage;

	private Activity activity;

	private IntentCallback gridClickListener;

	/**
	 * -1 means no usable count was given; only the value 1 changes which adapter openScreen asks
	 * for.
	 */
	private int columnCount = -1;

	public LoginGridContainer(Context context) {
		super(context);
	}

	public LoginGridContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
		readAttributes(attrs);
		
	}

	public LoginGridContainer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		readAttributes(attrs);
	}

	
	private void readAttributes(AttributeSet attrs) {
		TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.LoginSliderElements);
        int count = typedArray.getIndexCount();
        for (int i = 0; i < count; ++i) {
          int attr = typedArray.getIndex(i);

          switch (attr)
          {    
              // Index 0 of the styleable holds the column count as a string; a missing or
              // non-numeric value makes parseInt throw, which resets the count to -1.
              case 0:
            	  String counter = typedArray.getString(0);
            	  try {
            		  columnCount  = Integer.parseInt(counter);	 
            	  } catch (NumberFormatException nfe) {
            		  columnCount = -1 ;
            	  }
            	  break;
              default: break;
          }
        }
        // A TypedArray must be recycled once read so the shared instance can be reused.
        typedArray.recycle();
	}
	
	/**
	 * Nothing beyond the default view setup runs on attach; the grid is built only by openScreen.
	 */
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	@Override
	public final void openScreen(int mainscreen, Activity activityInstance) {
		this.activity = activityInstance;
		LayoutInflater inflater  = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.logingrid_layout, this, true);
		SliderNavigator navigator = SliderNavigator.getInstance();
		navigator.setListener(gridClickListener);
		// Looked up through the activity, so the container just inflated into this view must
		// already be part of the activity's window.
		ViewGroup gridContainer = (ViewGroup) this.activity.findViewById(R.id.gridviewcontainer);
		GridView grid = new GridView(this.activity);
		SummaryMenuScreen fragment;
		if (columnCount == 1) {
			// Both codes must yield a SummaryMenuScreen or the cast throws ClassCastException.
			fragment =  (SummaryMenuScreen)navigator.createFragment(1004);
		} else {
			fragment =  (SummaryMenuScreen)navigator.createFragment(1003);
		}
		// Width is the item count times the button width plus one pixel each, so 4 buttons of 100
		// px give 404 px; the height likewise gets one extra pixel.
		int w = fragment.getCount() * ((int) this.activity.getResources().getDimension(R.dimen.login_slider_button_width) + 1) ;
		int h = (int) this.activity.getResources().getDimension(R.dimen.login_slider_button_height);
		gridContainer.addView(grid, new LinearLayout.LayoutParams(w,h + 1));
		// Making the column count equal to the item count keeps all buttons in one row.
		grid.setNumColumns(fragment.getCount());
		grid.setAdapter(fragment);
	}

	public void setHandleImage(View handleImage) {
		this.handleImage = handleImage;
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
	public void setGridClickListener(IntentCallback grid1clicklistener) {
		this.gridClickListener= grid1clicklistener;
	}
	
	@Override
	public void setSliderEventChangeListner(SliderEventListener sliderEvenntListner) {
	}


	@Override
	public void setToDefaultState() {
	}

	@Override
	public final void refreshMenu() {
		
	}
	

	@Override
	public void setMenuState(boolean arg0) {

	}
}

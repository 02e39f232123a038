/*
 * Runs once after the first layout of a CustomMenuWithScrollView and picks the menu's starting
 * position. In landscape it derives the collapsed and hidden widths and wires the handle. It then
 * either shifts the pane left by its hidden width or messages the view's handler. In either
 * orientation it sizes the screen container and unregisters itself.
 */
package com.banking.tab.components.slider;

import android.util.Log;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.banking.utils.AppUtils;
import com.ifs.banking.fiid5399.R;

final class ScrollLayoutListener implements
		ViewTreeObserver.OnGlobalLayoutListener {
	final CustomMenuWithScrollView scrollView;

	ScrollLayoutListener(CustomMenuWithScrollView scrollView) {
		this.scrollView = scrollView;
	}

	@Override
	public final void onGlobalLayout() {
		if (AppUtils.isLandscape()) {
			// decorView and leftPane are set by openScreen, so that call must run before the first
			// layout or these lines throw.
			scrollView.handleImage = scrollView.decorView
					.findViewById(R.id.handleImage);
			scrollView.screenContainer = scrollView
					.findViewById(R.id.screen_container);
			Log.e("Tree", "OnGlobalLayout CustomSlider");
			scrollView.sliderWidth = scrollView.leftPane.getWidth();
			float extraWidhtForMenu = scrollView
					.getResources().getDimension(R.dimen.slider_size_colapsed_view)
					+ CustomMenuWithScrollView.sliderPaddingLeft;
			scrollView.collapsedWidth = (int) extraWidhtForMenu;
			Log.d("mWidhtToLeaveOpen ", "" + scrollView.collapsedWidth);
			// For a 400 px pane, a 60 px collapsed dimension and 20 px padding, collapsedWidth is
			// 80, hiddenWidth 320 and centerOffset 160.
			scrollView.hiddenWidth = (int) (scrollView.sliderWidth - scrollView.collapsedWidth);
			scrollView.centerOffset = scrollView.hiddenWidth / 2;
			ImageView handlerView = (ImageView) scrollView
					.findViewById(R.id.handler);
			if (null != handlerView) {
				handlerView.setOnClickListener(new HandleClickListener(
						this));
				handlerView.setOnTouchListener(new HandleTouchListener(
						this));
			}
			// A fresh launch forces the closed state once and then clears the flag.
			if (CustomMenuWithScrollView.freshActivityLaunch) {
				CustomMenuWithScrollView.defaultMenuState = CustomMenuWithScrollView.MENU_CLOSED;
				CustomMenuWithScrollView.freshActivityLaunch = false;
			}
			if (!(CustomMenuWithScrollView.defaultMenuState == CustomMenuWithScrollView.MENU_OPEN)
					&& !CustomMenuWithScrollView.firstLaunchOfMenu) {
				scrollView.paddingTop = (int) scrollView.getResources()
						.getDimension(R.dimen.Slider_Grid_PaddingTOP);
				scrollView.menuState = CustomMenuWithScrollView.MENU_CLOSED;
				// A negative left padding equal to hiddenWidth leaves only collapsedWidth of the
				// pane on screen.
				scrollView.paddingLeft = -scrollView.hiddenWidth;
				scrollView.leftPane.setPadding(scrollView.paddingLeft,
						scrollView.paddingTop, 0, 0);
				scrollView.leftPane.invalidate();
				scrollView.offsetApplied = true;
			} else {
				scrollView.handler.sendEmptyMessage(CustomMenuWithScrollView.UPDATE_SLIDER_EVENT);
				if(CustomMenuWithScrollView.firstLaunchOfMenu){
					scrollView.handler.sendEmptyMessageDelayed(CustomMenuWithScrollView.UPDATE_SLIDER_EVENT_WITH_DELAY,5000); 
				}
			}
		}
		scrollView.setScreenLayoutParams();
		// Removing the listener stops this from rerunning on later layout passes.
		scrollView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
	}
}

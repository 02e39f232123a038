/*
 * Quick menu container whose open and close animations and grid contents are set up by openScreen
 * according to screen orientation. openMenu toggles between playing the open and close animators
 * and flips menuOpen, and handleTouch plays the close animator if the menu is open.
 * setGridClickListener must run before openScreen, because the listener is handed to
 * SliderNavigator only there. openScreen must also run before openMenu or handleTouch, which use
 * the animators it creates.
 */
package com.banking.controller;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.banking.adapter.MenuAdapter;
import com.banking.listener.IntentCallback;
import com.banking.tab.components.slider.SliderNavigator;
import com.banking.tab.components.slider.events.SliderEventListener;
import com.banking.tab.components.slider.events.SliderMenuView;
import com.banking.utils.AnimationVisibilityListener;
import com.banking.utils.AppUtils;
import com.banking.utils.MenuLayout;
import com.ifs.banking.fiid5399.R;

public class MenuAnimationHelper extends RelativeLayout implements SliderMenuView {
    private AnimationVisibilityListener openAnimator;
    private AnimationVisibilityListener closeAnimator;
    /**
     * Tracks which animator played last; only openMenu and handleTouch change it.
     */
    private boolean menuOpen = false;
    private IntentCallback listener;

    public MenuAnimationHelper(Context context) {
        super(context);
    }

    public MenuAnimationHelper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MenuAnimationHelper(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public final void openMenu() {
        // Acts as a toggle despite its name: a second call plays the close animation.
        if (menuOpen) {
            closeAnimator.play();
        } else {
            openAnimator.play();
        }

        menuOpen = !menuOpen;
    }

    @Override
    public final void closeMenu() {
    }

    @Override
    public final void toggleMenu() {
    }

    @Override
    public final void handleTouch(MotionEvent touch) {
        // Touches while the menu is closed are ignored; while it is open, any touch closes it.
        if (menuOpen) {
            closeAnimator.play();
            menuOpen = false;
        }
    }

    @Override
    public final boolean isMenuShown() {
        return menuOpen;
    }

    @Override
    public final void openScreen(int state, Activity parentActivity) {

        View sideMenuScreen = parentActivity.findViewById(R.id.slidemenu);
        SliderNavigator navMap = SliderNavigator.getInstance();
        navMap.setListener(listener);
        GridView layout = (GridView) parentActivity.findViewById(R.id.logingrid);
        MenuAdapter adapter = navMap.createFragment(1006);

        Configuration config = parentActivity.getResources().getConfiguration();

        // Landscape and portrait load the same two animation resources but wrap them in side
        // versus bottom listener classes; any other orientation leaves the animators and adapter
        // items as they were.
        if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Animation openAnimation = AnimationUtils.loadAnimation(AppUtils.getContext(), R.anim.slide_in_from_bottom);
            openAnimator = new SideMenuOpenListener(this, openAnimation, sideMenuScreen);

            Animation closeAnimation = AnimationUtils.loadAnimation(AppUtils.getContext(), R.anim.slide_out_to_bottom);
            closeAnimator = new SideMenuCloseListener(this, closeAnimation, sideMenuScreen);
            adapter.setItems(MenuLayout.getQuickItemsFull());
        } else if (config.orientation == Configuration.ORIENTATION_PORTRAIT) {
            Animation openAnimation = AnimationUtils.loadAnimation(AppUtils.getContext(), R.anim.slide_in_from_bottom);
            openAnimator = new BottomMenuOpenListener(this, openAnimation, sideMenuScreen);

            Animation closeAnimation = AnimationUtils.loadAnimation(AppUtils.getContext(), R.anim.slide_out_to_bottom);
            closeAnimator = new BottomMenuCloseListener(this, closeAnimation, sideMenuScreen);
            // In portrait the column count equals the number of quick items, laying them out in a
            // single row; landscape keeps the grid's own column setting and shows the full item
            // list.
            layout.setNumColumns(MenuLayout.getQuickItems().size());
            adapter.setItems(MenuLayout.getQuickItems());
        }

        layout.setAdapter(adapter);
    }


    @Override
    public void setGridClickListener(IntentCallback quickMenuClickLsitener) {
        // Only stored here; it takes effect at the next openScreen call.
        this.listener = quickMenuClickLsitener;

    }

    @Override
    public final void refreshMenu() {
    }

    @Override
    public void setToDefaultState() {

    }

    @Override
    public void setMenuState(boolean menuStatus) {

    }

    @Override
    public void setSliderEventChangeListner(SliderEventListener eventListener) {

    }
}

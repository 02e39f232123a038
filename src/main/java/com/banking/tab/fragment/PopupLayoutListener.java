/*
 * Waits to show the schedule-payment popup until the anchor view's next global layout, then
 * unregisters itself.
 */
package com.banking.tab.fragment;

import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Shows the popup once the anchor view has been laid out
 */
final class PopupLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final SchedulePaymentFragmentTab tab;

    final View anchorView;

    PopupLayoutListener(SchedulePaymentFragmentTab tab, View anchorView) {
        this.tab = tab;
        this.anchorView = anchorView;
    }

    @Override
    public final void onGlobalLayout() {
        // The popup is centred with zero offset, relative to the window that holds the anchor.
        tab.popupWindow.showAtLocation(anchorView, Gravity.CENTER, 0, 0);
        // Removing the listener keeps later layout passes from showing the popup again.
        anchorView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }
}

/*
 * Shows the fragment's popup centred over the anchor view at the next global layout pass, then
 * unregisters itself so later layout passes do not show it again.
 */
package com.banking.tab.fragment;

import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;

final class PopupShowListener implements ViewTreeObserver.OnGlobalLayoutListener {

    private final TransferFragmentTab fragment;
    private final View anchorView;

    PopupShowListener(TransferFragmentTab fragment, View anchorView) {
        this.fragment = fragment;
        this.anchorView = anchorView;
    }

    @Override
    public final void onGlobalLayout() {
        fragment.popupWindow.showAtLocation(anchorView, Gravity.CENTER, 0, 0);
        anchorView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }
}

/*
 * Click handler that re-enables the transfer fragment's view components and then dismisses its
 * popup.
 */
package com.banking.tab.fragment;

import android.view.View;

final class NavigationClickListener implements View.OnClickListener {

    final TransferFragmentTab fragment;

    NavigationClickListener(TransferFragmentTab fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.enableViewComponents();
        fragment.dismissPopup();
    }
}

/*
 * Each click on the attached view calls requestReauth on the fragment and then toggleControls, in
 * that order.
 */
package com.banking.tab.fragment;

import android.view.View;

final class CheckImageClickListener implements View.OnClickListener {

    final CheckImageDisplayFragmentTab fragment;

    CheckImageClickListener(CheckImageDisplayFragmentTab fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.requestReauth();
        fragment.toggleControls();
    }
}

package com.banking.tab.fragment;

import android.view.View;

final class SecurityInfoClickListener implements View.OnClickListener {

    final MFASecurityInfoFragmentTab fragment;

    SecurityInfoClickListener(MFASecurityInfoFragmentTab fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // Every click goes to onInfoClick, whichever view was clicked.
        fragment.onInfoClick();
    }

}

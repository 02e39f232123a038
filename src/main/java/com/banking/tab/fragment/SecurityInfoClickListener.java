package com.banking.tab.fragment;

import android.view.View;

final class SecurityInfoClickListener implements View.OnClickListener {

    final MFASecurityInfoFragmentTab fragment;

    SecurityInfoClickListener(MFASecurityInfoFragmentTab fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // Every click acts as the back key, whichever view was clicked.
        fragment.onBackKey();
    }

}

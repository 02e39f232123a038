/*
 * A click listener on the add-channel fragment that opens the MFA information screen through the
 * fragment's startNewScreen.
 */
package com.banking.tab.fragment;

import android.content.Intent;
import android.view.View;

import com.banking.activities.MFAInformationActivity;

/**
 * Opens the MFA information screen from the Add Channel fragment.
 */
final class MFAAddChannelInfoClickListener implements View.OnClickListener {

    final MFAAddChannelFragmentTab fragment;

    MFAAddChannelInfoClickListener(MFAAddChannelFragmentTab fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // The clicked view is ignored, so every click opens the same screen, built from the
        // fragment's context.
        Intent intent = new Intent(fragment.context, MFAInformationActivity.class);
        fragment.startNewScreen(intent);
    }

}

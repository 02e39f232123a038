/*
 * A ClickAction that opens the MFA info web view screen with a privacy URL, started through the
 * information tab.
 */
package com.banking.tab.fragment;

import android.content.Intent;

import com.banking.activities.MFAInfoWebviewActivity;

final class PrivacyLinkAction implements ClickAction {

    final String privacyUrl;

    final MFAInformationFragmentTab tab;

    PrivacyLinkAction(MFAInformationFragmentTab tab, String privacyUrl) {
        this.tab = tab;
        this.privacyUrl = privacyUrl;
    }

    @Override
    public final void execute() {
        Intent intent = new Intent(tab.context, MFAInfoWebviewActivity.class);
        // The receiving screen has to read the URL under this exact extra key.
        intent.putExtra("Privacy url", privacyUrl);
        tab.startNewScreen(intent);
    }

}

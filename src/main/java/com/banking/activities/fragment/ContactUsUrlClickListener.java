/*
 * Opens the URL given at construction in whatever app handles ACTION_VIEW for it when the view is
 * clicked.
 */
package com.banking.activities.fragment;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class ContactUsUrlClickListener implements View.OnClickListener {

    final ContactUsFragment fragment;
    final String url;

    ContactUsUrlClickListener(final ContactUsFragment f, final String u) {
        fragment = f;
        url = u;
    }

    @Override
    public final void onClick(final View v) {
        // A null or empty url makes the click do nothing, so no intent is started with an empty
        // Uri.
        if (url != null && !url.equalsIgnoreCase("")) {
            final Uri uri = Uri.parse(url);
            final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            fragment.startActivity(intent);
        }
    }
}

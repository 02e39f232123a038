/*
 * Sends the user back to login when the view on the SSO error screen is clicked, by calling the
 * fragment's redirectToLogin.
 */
package com.banking.activities.fragment;

import android.view.View;

final class SSOErrorClickListener implements View.OnClickListener {

    final SSOErrorFragment fragment;

    private SSOErrorClickListener(final SSOErrorFragment f) {
        fragment = f;
    }

    SSOErrorClickListener(final SSOErrorFragment f, final byte b) {
        this(f);
    }

    @Override
    public final void onClick(final View v) {
        fragment.redirectToLogin();
    }
}

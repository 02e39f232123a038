/*
 * Each time a toggle changes, copies its checked state into the clear-keys setting of the
 * SessionState singleton, so the value is held in shared session state rather than in the
 * fragment.
 */
package com.banking.activities.fragment;

import android.widget.CompoundButton;

import com.banking.cache.SessionState;

final class ContactUsCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

    final ContactUsFragment fragment;

    ContactUsCheckedChangeListener(final ContactUsFragment f) {
        fragment = f;
    }

    @Override public final void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
        final SessionState instance = SessionState.getInstance();
        instance.setClearKeysEnabled(isChecked);
    }
}

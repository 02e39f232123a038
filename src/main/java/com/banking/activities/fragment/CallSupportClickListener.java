/*
 * Click handler for the call button on an on-hold payment; it forwards to
 * P2PDetailFragment.callSupport with its owning fragment.
 */
package com.banking.activities.fragment;

import android.view.View;

final class CallSupportClickListener implements View.OnClickListener {

    final P2PDetailFragment owner;

    CallSupportClickListener(P2PDetailFragment fragment) {
        owner = fragment;
    }

    @Override
    public final void onClick(View v) {
        P2PDetailFragment.callSupport(owner);
    }

}

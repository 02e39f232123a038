/*
 * Handles a click on one contact row's edit button by passing that row's entry to the adapter's
 * contact listener.
 */
package com.banking.adapter;

import android.view.View;

import com.banking.model.datacontainer.p2p.P2PContactEntry;

final class ContactClickListener implements View.OnClickListener {

    final P2PContactEntry entry;
    final P2PContactAdapter adapter;

    ContactClickListener(final P2PContactAdapter adapter, final P2PContactEntry entry) {
        this.adapter = adapter;
        this.entry = entry;
    }

    @Override
    public void onClick(View v) {
        // The listener is read at click time, so one set after the row was built is still used;
        // with none set the click does nothing.
        if (adapter.listener != null) {
            adapter.listener.onContactSelected(entry);
        }
    }
}

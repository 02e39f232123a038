/*
 * Callback that receives the P2PContactEntry passed when a contact is selected.
 */
package com.banking.listener;

import com.banking.model.datacontainer.p2p.P2PContactEntry;

public interface ContactCallback {
    void onContactSelected(P2PContactEntry contact);
}

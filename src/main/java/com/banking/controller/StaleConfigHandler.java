/*
 * Handler owned by one BaseFragment that acts on any message it receives, whatever its what code.
 */
package com.banking.controller;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.banking.services.UnSecuredConfigService;

// Starts the unsecured config service once the delayed stale-config check fires
final class StaleConfigHandler extends Handler {

    final private BaseFragment fragment;

    StaleConfigHandler(BaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void handleMessage(final Message message) {
        // getHostContext is null once the fragment detaches, so a message arriving after detach
        // starts nothing.
        if(fragment.getHostContext() != null){
            fragment.startHostService(new Intent(fragment.getHostContext(), UnSecuredConfigService.class));
        }
    }
}

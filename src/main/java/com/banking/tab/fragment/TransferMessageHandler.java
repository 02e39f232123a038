/*
 * An Android Handler that passes every message on to TransferFragmentTab.handleMessage for its
 * fragment. It runs on the looper of the thread that created it.
 */
package com.banking.tab.fragment;

import android.os.Handler;
import android.os.Message;

final class TransferMessageHandler extends Handler {

    final TransferFragmentTab fragment;

    TransferMessageHandler(TransferFragmentTab fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void handleMessage(Message msg) {
        TransferFragmentTab.handleMessage(fragment, msg);
    }

}

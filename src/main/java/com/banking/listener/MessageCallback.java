/*
 * Callback for Android Messages, plus notifications for accounts loaded, stop and clear.
 */
package com.banking.listener;

import android.os.Message;

public interface MessageCallback {
    void onMessageReceived(Message message);

    void onAccountsLoaded();

    void onStop2();

    void onClear();
}

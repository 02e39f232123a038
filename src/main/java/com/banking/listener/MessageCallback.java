package com.banking.listener;

import android.os.Message;

public interface MessageCallback {
    void onMessageReceived(Message message);

    void onStart();

    void onStop2();

    void onClear();
}

/*
 * Handler that receives status strings, Android Message objects and integer codes.
 */
package com.banking.listener;

import android.os.Message;

public interface MessageHandler {
    void onStatus(String status);

    void handleMessage(Message message);

    void onCode(int code);
}

/*
 * Single-method contract for receiving an Android Message object.
 */
package com.banking.listener;

import android.os.Message;

public interface MessageReceiver {
    void receive(Message message);
}

/*
 * Handler that reformats a MoneyControl's current text whenever it receives a message, whatever
 * the message holds.
 */
package com.banking.components;

import android.os.Handler;
import android.os.Message;

final class MoneyControlHandler extends Handler {
    final MoneyControl control;

    MoneyControlHandler(MoneyControl control) {
        this.control = control;
    }

    @Override
    public final void handleMessage(Message message) {
        this.control.formatInput(this.control.getText().toString());
    }
}

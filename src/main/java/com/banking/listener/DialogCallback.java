/*
 * Dialog callback that handles Android Message objects and is told when the dialog is dismissed.
 */
package com.banking.listener;

import android.os.Message;

public interface DialogCallback {
    void handleMessage(Message message);

    void onDismiss();
}

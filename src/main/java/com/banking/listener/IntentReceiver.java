/*
 * Receiver that is handed an Android Intent through onIntentReceived.
 */
package com.banking.listener;

import android.content.Intent;

public interface IntentReceiver {
    void onIntentReceived(Intent intent);
}

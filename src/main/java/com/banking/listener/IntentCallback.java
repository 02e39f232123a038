/*
 * Callback that is handed an Android Intent through its single method.
 */
package com.banking.listener;

import android.content.Intent;

public interface IntentCallback {
    void onIntent(Intent intent);
}

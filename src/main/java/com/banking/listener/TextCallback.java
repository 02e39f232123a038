/*
 * Callback for a message string, plus a retry hook that takes no arguments.
 */
package com.banking.listener;

public interface TextCallback {
    void onMessage(String message);

    void onRetry();
}

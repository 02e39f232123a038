/*
 * Error callback with a no-argument failure hook and a hook that takes an integer error code.
 */
package com.banking.listener;

public interface ErrorCallback {
    void onFailure();

    void onError(int errorCode);
}

/*
 * Paired callbacks that mark the beginning and the end of an operation.
 */
package com.banking.listener;

public interface LifecycleCallback {
    void onBegin();

    void onEnd();
}

/*
 * Single-method contract for objects that are notified when something finishes.
 */
package com.banking.listener;

public interface Finishable {
    void onFinish();
}

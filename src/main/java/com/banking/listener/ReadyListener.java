/*
 * Single-method callback invoked when the implementer becomes ready.
 */
package com.banking.listener;

public interface ReadyListener {
    void onReady();
}

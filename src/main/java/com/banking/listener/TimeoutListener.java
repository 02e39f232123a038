/*
 * Extends MessageReceiver with a timeout notification that carries a long value.
 */
package com.banking.listener;

public interface TimeoutListener extends MessageReceiver {
    void onTimeout(long timeout);
}

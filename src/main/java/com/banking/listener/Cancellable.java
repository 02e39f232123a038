/*
 * Single-method contract for objects whose ongoing work can be cancelled.
 */
package com.banking.listener;

public interface Cancellable {
    void cancel();
}

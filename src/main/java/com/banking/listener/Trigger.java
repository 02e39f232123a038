/*
 * Single-method contract for something that can be fired on demand.
 */
package com.banking.listener;

public interface Trigger {
    void fire();
}

/*
 * Callback that is notified with a boolean value whenever that value changes.
 */
package com.banking.listener;

public interface BooleanListener {
    void onChanged(boolean value);
}

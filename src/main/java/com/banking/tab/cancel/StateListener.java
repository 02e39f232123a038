/*
 * Single boolean callback; MoneyControlTab calls it with true for a digit key and false for clear.
 */
package com.banking.tab.cancel;

public interface StateListener {
    void onStateChanged(boolean enabled);
}

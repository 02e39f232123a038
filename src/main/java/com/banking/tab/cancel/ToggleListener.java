/*
 * One-method callback that passes a single boolean flag to the implementer.
 */
package com.banking.tab.cancel;

public interface ToggleListener {
    public void onToggle(boolean flag);
}

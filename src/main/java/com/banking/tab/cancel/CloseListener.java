/*
 * Single no-argument callback, onClose, that implementers override.
 */
package com.banking.tab.cancel;

public interface CloseListener {
    public void onClose();
}

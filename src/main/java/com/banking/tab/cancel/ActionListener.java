/*
 * Callback pair for a primary and a secondary action; neither method takes arguments.
 */
package com.banking.tab.cancel;

public interface ActionListener {
    void onPrimaryAction();

    void onSecondaryAction();
}

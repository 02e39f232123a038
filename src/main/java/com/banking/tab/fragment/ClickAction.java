package com.banking.tab.fragment;

/**
 * Action run when a clickable span is clicked
 */
public interface ClickAction {
    /**
     * Called from the span's click handler; it takes no arguments, so implementations carry their
     * own state.
     */
    void execute();
}

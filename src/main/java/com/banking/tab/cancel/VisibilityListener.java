/*
 * Two callbacks, each given one boolean: one for a visibility change and one for an enabled-state
 * change.
 */
package com.banking.tab.cancel;

public interface VisibilityListener {
    public void onVisibleChanged(boolean visible);

    public void onEnabledChanged(boolean enabled);
}

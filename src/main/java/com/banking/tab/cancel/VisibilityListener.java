package com.banking.tab.cancel;

public interface VisibilityListener {
    public void onEnabledChanged(boolean enabled);

    public void onVisibleChanged(boolean visible);
}

/*
 * Config notifications a host receives through BaseFragment's notifyHostStart and
 * notifyHostUpdate.
 */
package com.banking.controller;

public interface HostCallbacks {
    void onConfigRestored();

    void onConfigChanged();
}

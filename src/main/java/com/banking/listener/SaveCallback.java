/*
 * Callback for saving a pair of strings, deleting a single string, pausing and resuming.
 */
package com.banking.listener;

public interface SaveCallback {
    void onSave(String first, String second);

    void onDelete(String value);

    void onPause2();

    void onResume2();
}

/*
 * Callback invoked with text to show and with text to hide.
 */
package com.banking.listener;

public interface TextActionCallback {
    void onShow(String text);

    void onHide(String text);
}

/*
 * Editor handler that processes editor actions with key events, reports whether it is editable,
 * and reacts to focus loss and completion.
 */
package com.banking.listener;

import android.view.KeyEvent;
import android.widget.TextView;

public interface EditorActionHandler {
    boolean onEditorAction(TextView view, KeyEvent event);

    boolean isEditable();

    void onFocusLost();

    void onDone();
}

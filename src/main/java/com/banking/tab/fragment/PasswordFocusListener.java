/*
 * Marks the password as the focused field (value 2) when it gains focus, but only while a mark
 * other than 0 or 10 is already stored and FieldClickListener has not set fieldClicked.
 */
package com.banking.tab.fragment;

import android.view.View;

import com.banking.utils.PrefsHelper;

/**
 * Listen for focus from the password. Set the focused field in the prefs.
 */
final class PasswordFocusListener implements View.OnFocusChangeListener {
	final LoginFragmentTab tab;
	
	PasswordFocusListener(LoginFragmentTab pTab) {
        this.tab = pTab;
    }
	
	public final void onFocusChange(View view, boolean hasFocus) {
        int vCurrentFocusedField = PrefsHelper.getInt(LoginFragmentTab.FOCUSED_FIELD_KEY);
        if (vCurrentFocusedField != 10
                        && vCurrentFocusedField != 0 && hasFocus
                        && !this.tab.fieldClicked) {
                        PrefsHelper.putInt(LoginFragmentTab.FOCUSED_FIELD_KEY, 2);
            }
        }
}

package com.banking.tab.fragment;

import android.view.View;

import com.banking.utils.PrefsHelper;

/**
 * Listen for focus changes from the userId field. Set the focused field in the
 * prefs.
 */
final class UserIdFocusListener implements View.OnFocusChangeListener {
	final LoginFragmentTab tab;
    
	UserIdFocusListener(LoginFragmentTab pTab) {
        this.tab = pTab;
    }
	
	public final void onFocusChange(View view, boolean hasFocus) {
        int vCurrentFocusedField = PrefsHelper.getInt(LoginFragmentTab.FOCUSED_FIELD_KEY);
        // Only a value set by an earlier touch, so neither 0 nor 10, is moved to 1. Focus gained
        // after a click or a reset changes nothing.
        if (vCurrentFocusedField != 10
                        && vCurrentFocusedField != 0 && hasFocus) {
                PrefsHelper.putInt(LoginFragmentTab.FOCUSED_FIELD_KEY, 1);
        }
    }
}

/*
 * Hides the soft keyboard from the mobile number field when an editor action arrives with the
 * Enter key. It always returns false, so the action is never reported as consumed.
 */
package com.banking.activities.fragment;

import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

final class MFAAddChannelEditorListener
    implements android.widget.TextView.OnEditorActionListener {

    MFAAddChannelEditorListener(MFAAddChannelFragment mfaAddChannelFragment) {
        fragment = mfaAddChannelFragment;
    }

    @Override
    public final boolean onEditorAction(TextView textview, int i, KeyEvent keyevent)
    {
        try
        {
            // 66 is KeyEvent.KEYCODE_ENTER; a non-null event carrying any other key leaves the
            // keyboard showing.
            if(keyevent.getKeyCode() == 66)
                ((InputMethodManager)fragment.getHostSystemService("input_method")).hideSoftInputFromWindow(fragment.mobileNumberEdit.getWindowToken(), 0);
        }
        catch(Exception exception)
        {
            // A missing key event also lands here; the keyboard is hidden either way
            ((InputMethodManager)fragment.getHostSystemService("input_method")).hideSoftInputFromWindow(fragment.mobileNumberEdit.getWindowToken(), 0);
        }
        return false;
    }

    final MFAAddChannelFragment fragment;
}

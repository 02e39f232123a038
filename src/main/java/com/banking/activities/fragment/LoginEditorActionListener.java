/*
 * Passes every editor action on the field to onPasswordKey, whose result decides whether the
 * action is consumed.
 */
package com.banking.activities.fragment;

import android.view.KeyEvent;
import android.widget.TextView;

final class LoginEditorActionListener
     implements android.widget.TextView.OnEditorActionListener {

     LoginEditorActionListener(LoginFragment loginFragment)
     {
         fragment = loginFragment;
     }

     @Override
     public final boolean onEditorAction(TextView textview, int i, KeyEvent keyevent) {
         return fragment.onPasswordKey(textview, i, keyevent);
     }

     final LoginFragment fragment;
}

/*
 * Starts a login when Enter is pressed on the field, unless LoginFragment.loginInProgress shows
 * one is already running.
 */
package com.banking.activities.fragment;

import android.view.KeyEvent;
import android.view.View;

final class LoginKeyListener
         implements android.view.View.OnKeyListener {

         LoginKeyListener(LoginFragment loginFragment)
         {
             fragment = loginFragment;
         }

         @Override
         public final boolean onKey(View view, int i, KeyEvent keyevent)
         {
             boolean flag;
             // 66 is KeyEvent.KEYCODE_ENTER
             if(i == 66)
             {
                 if(!LoginFragment.loginInProgress)
                     fragment.performLogin();
                 // Enter is reported as consumed even when no login starts; other keys return
                 // false so the view handles them normally.
                 flag = true;
             } else
             {
                 flag = false;
             }
             return flag;
         }

         final LoginFragment fragment;
}

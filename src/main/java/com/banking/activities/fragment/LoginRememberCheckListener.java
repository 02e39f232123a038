/*
 * Copies the checkbox state into the fragment's saveUserId flag on every change, so the flag
 * always matches the box.
 */
package com.banking.activities.fragment;

import android.widget.CompoundButton;

final class LoginRememberCheckListener  implements android.widget.CompoundButton.OnCheckedChangeListener{

    LoginRememberCheckListener(LoginFragment loginFragment)
    {
        fragment = loginFragment;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundbutton, boolean flag)
    {
        fragment.saveUserId = flag;
    }

    final LoginFragment fragment;
}

/*
 * Opens the registration screen from the login fragment, building the intent with the fragment's
 * context field.
 */
package com.banking.activities.fragment;

import android.content.Intent;
import android.view.View;

import com.banking.activities.RegistrationActivity;

final class LoginRegistrationClickListener
    implements android.view.View.OnClickListener {

    LoginRegistrationClickListener(LoginFragment loginFragment) {
        fragment = loginFragment;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(fragment.context, RegistrationActivity.class);
        fragment.startActivity(intent);
    }

    final LoginFragment fragment;
}

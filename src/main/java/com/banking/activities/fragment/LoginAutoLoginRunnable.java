/*
 * Runnable that starts the fragment's automatic login when it runs, so the call can be posted or
 * delayed.
 */
package com.banking.activities.fragment;

final class LoginAutoLoginRunnable 
    implements Runnable {

    LoginAutoLoginRunnable(LoginFragment loginFragment) {
        fragment = loginFragment;
    }

    @Override
    public final void run() {
        fragment.autoLogin();
    }

    final LoginFragment fragment;
}

package com.banking.activities.fragment;

final class LoginAutoLoginRunnable 
    implements Runnable {

    LoginAutoLoginRunnable(LoginFragment loginfragment) {
        fragment = loginfragment;
    }

    @Override
    public final void run() {
        // Runs autoLogin on whatever thread or handler executes this runnable.
        fragment.autoLogin();
    }

    final LoginFragment fragment;
}

/*
 * Restores the login screen once its slide animation ends: the logo row is shown, the error text
 * is hidden and the user id and password fields show their cursors again. The start and repeat
 * callbacks do nothing.
 */
package com.banking.tab.components;

import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import com.banking.components.EditTextMasking;
import com.ifs.banking.fiid5399.R;

/**
 * When the login box has slid down, the logo stays visible, the error view is hidden and both
 * cursors show again.
 */
final class LoginAnimationListener implements Animation.AnimationListener {
    final MyEditText field;
    final View rootView;
    final TextView errorView;
    final EditTextMasking userId;
    final MyEditText password;

    LoginAnimationListener(MyEditText field, View rootView, TextView errorView,
            EditTextMasking userId, MyEditText password) {
        this.field = field;
        this.rootView = rootView;
        this.errorView = errorView;
        this.userId = userId;
        this.password = password;
    }

    @Override
    public final void onAnimationEnd(final Animation animation) {
        // Looked up by id on each end, so rootView must contain the fi_logo_linear view.
        rootView.findViewById(R.id.fi_logo_linear).setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);
        userId.setCursorVisible(true);
        password.setCursorVisible(true);
    }

    @Override
    public final void onAnimationRepeat(final Animation animation) {
    }

    @Override
    public final void onAnimationStart(final Animation animation) {
    }
}

/*
 * Handles the login button: it makes the window content unclickable, hides the dummy1 view on most
 * devices, runs the login, then makes the content clickable again.
 */
package com.banking.activities.fragment;

import android.view.View;
import android.widget.TextView;

import com.banking.utils.PlatformUtils;
import com.ifs.banking.fiid5399.R;

final class LoginClickListener implements android.view.View.OnClickListener {

    LoginClickListener(LoginFragment loginFragment) {
        fragment = loginFragment;
    }

    @Override
    public final void onClick(View view) {
        View contentView = fragment.getHostWindow().getDecorView().findViewById(android.R.id.content);
        TextView dummyView;
        // The content view is unclickable for the length of performLogin and is turned back on
        // after it returns. Both steps are skipped when the window has no content view.
        if(contentView != null)
            contentView.setClickable(false);
        // Unless PlatformUtils.isKindleFire() is true, dummy1 is hidden.
        if(!PlatformUtils.isKindleFire()) {
            dummyView = (TextView) view.getRootView().findViewById(R.id.dummy1);
            if(dummyView != null) {
                dummyView.setVisibility(View.GONE);
            }
        }
        fragment.performLogin();
        if(contentView != null) {
            contentView.setClickable(true);
        }
    }

    final LoginFragment fragment;

}

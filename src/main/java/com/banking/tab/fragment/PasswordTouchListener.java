/*
 * On each touch of the password field, except on Kindle Fire, this shows the root view's dummy1
 * view. It marks the password as focused with value 2 and sets the tab's login-focus flag to
 * false. It then posts a FocusKeyboardRunnable on the tab's handler 100 ms later.
 */
package com.banking.tab.fragment;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.banking.utils.AppUtils;
import com.banking.utils.PlatformUtils;
import com.banking.utils.PrefsHelper;
import com.ifs.banking.fiid5399.R;

/**
 * Listen for touch event of the password field. Marks the password field as
 * the focused field and shows the keyboard after a short delay.
 */
final class PasswordTouchListener implements View.OnTouchListener {
	final LoginFragmentTab tab;
	
	PasswordTouchListener(LoginFragmentTab pTab) {
        this.tab = pTab;
    }
    
    public final boolean onTouch(View view, final MotionEvent pMotionEvent) {
        final View vView = view.getRootView();
        
        if (vView != null && !PlatformUtils.isKindleFire()) {
            final TextView vEdtxtView = (TextView) vView
                            .findViewById(R.id.dummy1);
            
            // position of the password field on screen
            final int[] iLocationPasswordFiled = new int[2];
            view.getLocationOnScreen(iLocationPasswordFiled);
            Log.e("LoginFFragmentTab", "LoginFragmentPos vMyPassword x="
                            + iLocationPasswordFiled[0] + ",  y="
                            + iLocationPasswordFiled[1]);
            // dummy1 stays hidden only on an Asus Transformer in landscape when the field's top
            // edge is above y = 380 on screen; for example, y = 320 there keeps it hidden and y =
            // 400 shows it.
            if (vEdtxtView != null
                            && (iLocationPasswordFiled[1] >= 380
                                            || !PlatformUtils.isAsusTransformer() || !AppUtils
                                                            .isLandscape())) {
                vEdtxtView.setVisibility(View.VISIBLE);
            }
            
            PrefsHelper.putBoolean(this.tab.loginFocusedFieldKey, false);
            PrefsHelper.putInt(LoginFragmentTab.FOCUSED_FIELD_KEY, 2);
            
            // must delay this.
            this.tab.handler.postDelayed(new FocusKeyboardRunnable(this), 100); // 100
                                                                        // ms
            
        }
        // Returning false leaves the touch unconsumed, so the password field still gets its normal
        // touch handling.
        return false;
    }
}

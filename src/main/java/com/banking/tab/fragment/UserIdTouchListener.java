/*
 * On each touch of the user ID field, except on Kindle Fire, this shows the root view's dummy1
 * view. It marks the user ID as focused with value 1 and sets the tab's login-focus flag to true.
 * It then posts a ShowKeyboardTask 100 ms later to focus the field and raise the keyboard.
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
 * Listen for touch events of the userId field. Marks the userId field as the
 * focused field and shows the keyboard after a short delay.
 */
final class UserIdTouchListener implements View.OnTouchListener {
        final LoginFragmentTab tab;

    
    UserIdTouchListener(LoginFragmentTab pTab) {
        this.tab = pTab;
    }
    
    public final boolean onTouch(View view, final MotionEvent pMotionEvent) {
        final View vView = view.getRootView();
        
        if (vView != null && !PlatformUtils.isKindleFire()) {
            final TextView vEdtxtView = (TextView) vView.findViewById(R.id.dummy1);
            
            // position of the user ID field on screen
            final int[] iLocationUserIDFiled = new int[2];
            view.getLocationOnScreen(iLocationUserIDFiled);
            Log.e("LoginFFragmentTab", "LoginFragmentPos EdTxtUserId x="
                            + iLocationUserIDFiled[0] + ",  y="
                            + iLocationUserIDFiled[1]);
            // dummy1 stays hidden only on an Asus Transformer in landscape when the field's top is
            // above y = 300; for example, y = 250 there keeps it hidden, while y = 300 shows it
            // because the test is >=.
            if (vEdtxtView != null
                            && (iLocationUserIDFiled[1] >= 300
                                            || !PlatformUtils
                                                            .isAsusTransformer() || !AppUtils
                                                .isLandscape())) {
                vEdtxtView.setVisibility(View.VISIBLE);
            }
            
            PrefsHelper.putBoolean(this.tab.loginFocusedFieldKey, true);
            PrefsHelper.putInt(LoginFragmentTab.FOCUSED_FIELD_KEY, 1);
            
            // must delay this.
            this.tab.handler.postDelayed(new ShowKeyboardTask(this), 100); // 100
                                                                        // ms
        }
        // Returning false leaves the touch unconsumed, so the field still gets its normal touch
        // handling.
        return false;
    }
}

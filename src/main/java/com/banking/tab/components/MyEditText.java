/*
 * Edit text that, on tablets other than Kindle Fire, handles the first press of any non-volume key
 * before the input method sees it. It stores 0 under LoginFragmentTab.FOCUSED_FIELD_KEY. If the
 * dummy1 view in the same root is visible, it also hides the cursors of the user id and password
 * fields and slides the fi_logo_linear layout down by login_anim_height over 500 ms, with a
 * LoginAnimationListener attached. The key is then passed on to the default handling. The
 * two-argument constructor also applies a FontLoader typeface on tablets.
 */
package com.banking.tab.components;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.banking.components.EditTextMasking;
import com.banking.tab.fragment.LoginFragmentTab;
import com.banking.utils.PlatformUtils;
import com.banking.utils.PrefsHelper;
import com.ifs.banking.fiid5399.R;

public class MyEditText extends EditText {

    Handler handler;

    public MyEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        ensureHandler();
    }

    public MyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);

        ensureHandler();

        // Only this constructor, and only on tablets, applies a custom typeface; the other
        // constructors keep the default.
        if (PlatformUtils.isTablet()) {
            Typeface typeface = FontLoader.fromAttributes(attrs);
            if (typeface != null) {
                setTypeface(typeface);
            }
        }
    }

    public MyEditText(Context context) {
        super(context);
        ensureHandler();
    }

    private void ensureHandler() {
        if (handler == null) {
            handler = new Handler();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {

        final int action = event.getAction();
        final int repeatCount = event.getRepeatCount();

        if (action == KeyEvent.ACTION_DOWN &&
                repeatCount == 0 && // do not handle repeat back
                // (holding down)
                !PlatformUtils.isKindleFire() &&
                PlatformUtils.isTablet()) {

            final int keyCode = event.getKeyCode();

            // Volume keys are excluded, so changing the volume never writes the preference or
            // moves the login layout.
            boolean isVolumeAdjustmentKey = (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN ||
                    keyCode == KeyEvent.KEYCODE_VOLUME_MUTE ||
                    keyCode == KeyEvent.KEYCODE_VOLUME_UP);

            if (!isVolumeAdjustmentKey) {

                View osContainerLayout = getRootView();

                // Written for every qualifying key press, even when no animation follows.
                PrefsHelper.putInt(LoginFragmentTab.FOCUSED_FIELD_KEY, 0);

                if (osContainerLayout != null) {
                    final EditTextMasking userID = (EditTextMasking) osContainerLayout
                            .findViewById(R.id.Edt_UserId);
                    final MyEditText pwd = (MyEditText) osContainerLayout
                            .findViewById(R.id.Edt_Password);
                    final TextView forgotBtn = (TextView) osContainerLayout
                            .findViewById(R.id.dummy1);

                    // Once dummy1 is visible, Edt_UserId, Edt_Password and fi_logo_linear must
                    // exist in the same root, because they are used without null checks.
                    if (forgotBtn != null &&
                            forgotBtn.getVisibility() == View.VISIBLE) {
                        float deltaY = 1.0f *
                                getResources().getDimension(R.dimen.login_anim_height);

                        // Slides from the layout's place to deltaY pixels below it;
                        // setFillAfter(false) lets the layout return to its place when the
                        // animation ends.
                        TranslateAnimation animation = new TranslateAnimation(0, 0, 0, deltaY);
                        animation.setFillAfter(false);
                        animation.setDuration(500);

                        final LinearLayout loginLayout = (LinearLayout) osContainerLayout
                                .findViewById(R.id.fi_logo_linear);
                        final View aniRootView = osContainerLayout;
                        animation
                                .setAnimationListener(new LoginAnimationListener(
                                        this, aniRootView, forgotBtn,
                                        userID, pwd));
                        userID.setCursorVisible(false);
                        pwd.setCursorVisible(false);
                        loginLayout.startAnimation(animation);
                    }

                }
            }
        }

        // The event always continues to the default handling, so the input method still receives
        // it.
        return super.dispatchKeyEventPreIme(event);
    }
}

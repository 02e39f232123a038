/*
 * Gesture callbacks for the schedule payment date field. A single tap or a long press opens dialog
 * 100 on the host, and every callback logs its own name. Scroll and fling are left unconsumed.
 */
package com.banking.activities.fragment;

import android.view.GestureDetector;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;

import com.banking.utils.AppUtils;

final class SchedulePaymentGestureListener implements GestureDetector.OnGestureListener {

    final SchedulePaymentFragment fragment;

    SchedulePaymentGestureListener(final SchedulePaymentFragment f) {
        fragment = f;
    }

    @Override public final boolean onSingleTapUp(final MotionEvent e) {
        AppUtils.logError("OnGestureListener", "onSingleTapUp");
        // Ensure we have focus before launching the dialog.
        if (fragment.dateField.hasFocus() || fragment.dateField.requestFocus()) {
            fragment.showHostDialog(100);
        }
        // The tap is reported as consumed even when no dialog was opened.
        return true;
    }

    @Override public final void onShowPress(final MotionEvent e) {
        AppUtils.logError("OnGestureListener", "onShowPress");
    }

    @Override public final boolean onScroll(final MotionEvent e1, final MotionEvent e2,
                                            final float distanceX, final float distanceY) {
        AppUtils.logError("OnGestureListener", "onScroll");
        return false;
    }

    @Override public final void onLongPress(final MotionEvent e) {
        AppUtils.logError("OnGestureListener", "onLongPress");
        // Unlike a tap, a long press opens the dialog whatever requestFocus returns, after haptic
        // feedback.
        fragment.dateField.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
        fragment.dateField.requestFocus();
        fragment.showHostDialog(100);
    }

    @Override public final boolean onFling(final MotionEvent e1, final MotionEvent e2,
                                           final float velocityX, final float velocityY) {
        AppUtils.logError("OnGestureListener", "onFling");
        return false;
    }

    @Override public final boolean onDown(final MotionEvent e) {
        AppUtils.logError("OnGestureListener", "onDown");
        // If this returned false, GestureDetector would stop delivering the rest of the gesture,
        // including the tap and long-press callbacks.
        return true;
    }
}

/*
 * An EditText that keeps the Enter action available to the keyboard and lets a readiness checker
 * swallow Back and Enter before the input method handles them.
 */
package com.banking.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

import com.banking.listener.ReadinessChecker;

/**
 * 
 * Extend Edittext with multiline reinforcement. Basically removes the
 * no-enter-action imeoptions flag
 * 
 */
public class MultiLineEditText extends EditText {

	public MultiLineEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MultiLineEditText(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	public MultiLineEditText(Context context) {
		super(context);
	}

	@Override
	public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
		InputConnection inputConnection;
		inputConnection = super.onCreateInputConnection(outAttrs);

		// The flag is cleared after super has filled outAttrs, so the keyboard can show its action
		// key even though EditText may set the flag for multi-line text.
		outAttrs.imeOptions &= ~EditorInfo.IME_FLAG_NO_ENTER_ACTION;

		return inputConnection;
	}

	private ReadinessChecker keyBoardDismissListener;

	public void setKeyBoardDismissListener(ReadinessChecker keyBoardListener) {
		keyBoardDismissListener = keyBoardListener;
	}

	@Override
	public boolean onKeyPreIme(int keyCode, KeyEvent event) {
		boolean ret_val = false;
		// While the checker is set and reports ready, Back or Enter is consumed here and the input
		// method never receives it.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				|| event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {

			if (keyBoardDismissListener != null
					&& keyBoardDismissListener.isReady()) {
				ret_val = true;
			} else {
				ret_val = super.onKeyPreIme(keyCode, event);
			}

		} else {
			ret_val = super.onKeyPreIme(keyCode, event);

		}
		return ret_val;
	}
}

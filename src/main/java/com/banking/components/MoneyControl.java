/*
 * An EditText that keeps an amount in fixed two-decimal form, shifting each typed digit in from
 * the right. Each text change posts a message to a MoneyControlHandler. setAmount instead feeds a
 * string into formatInput one digit at a time, and formatInput calls back through appendNextDigit
 * until every digit is shown. The formatted text and its digit string sit in the static fields
 * displayAmount and rawDigits, so all instances share them and resetAmount clears them for all. An
 * optional InputValidator can reject each result, and the key, touch and IME hooks keep the cursor
 * at the end or consume input.
 */
package com.banking.components;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.banking.listener.InputValidator;
import com.banking.listener.ReadinessChecker;
import com.banking.listener.Tag;
import com.banking.tab.components.FontLoader;
import com.banking.utils.AppUtils;

/**
 * 
 * Extend Edittext with money formatted pattern.it doesn't allow negative
 * formating
 * 
 */
public class MoneyControl extends EditText implements TextWatcher,
		View.OnKeyListener, View.OnLongClickListener,
		TextView.OnEditorActionListener {

	/**
	 * Digits queued by setAmount; appendNextDigit reads them from digitIndex onward.
	 */
	private char[] digits;
	private int digitIndex;

	/**
	 * Static, so the last shown amount is shared by every instance. formatInput compares new text
	 * against it to tell typing from deletion, and for a while it holds the value without its dot.
	 */
	private static String displayAmount = "0.00";
	/**
	 * Digits behind the formatted amount, which may keep leading zeros, e.g. 056 behind 0.56.
	 */
	private static String rawDigits = "";
	private boolean dispatchEventAllowed = false;
	private int digitCount;
	private ReadinessChecker keyBoardDismissListener;
	private Context context;

	private Handler handler = new MoneyControlHandler(this);

	public MoneyControl(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
		applyTypeface(attrs);
	}

	public MoneyControl(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
		applyTypeface(attrs);
	}

	public MoneyControl(Context context) {
		super(context);
		init(context);
	}

	public void setIsDispatchEventAllowed(boolean isDispatchEventAllowed) {
		this.dispatchEventAllowed = isDispatchEventAllowed;
	}

	private void init(Context context) {
		addTextChangedListener(this);
		setOnKeyListener(this);
		setOnEditorActionListener(this);
		this.context = context;
	}

	public static void resetAmount() {
		rawDigits = "";
		displayAmount = "0.00";
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Posts message 10 only when none is pending, so several edits made before the handler
		// runs queue a single message.
		if (handler.hasMessages(10) == false) {
			handler.sendEmptyMessage(10);
		}

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}
	/**
	 * Set the amount shown by this control
	 * 
	 * @param amount
	 *            amount to display
	 */
	public void setAmount(String amount) {
		// Replay starts from 0.00. The amount must keep at least one character once dots are
		// removed, because appendNextDigit reads digits[0].
		resetAmount();
		amount = amount.replace(".", "").trim();
		// The cursor is moved to the end first, since formatInput puts the old text back whenever
		// the cursor is not at the end.
		setSelection(getText().toString().length());
		digits = amount.toCharArray();
		digitIndex = 0;
		// Only the first digit is sent here, and formatInput advances digitIndex and calls back.
		// For example, 12.34 shows 0.01, then 0.12, then 1.23, then 12.34.
		appendNextDigit();
	}

	//display and auto format currency value
	private void appendNextDigit() {
		if (digitIndex == 0) {
			// The first digit is appended to a fresh 0.00 rather than to whatever the field
			// currently shows.
			formatInput("0.00" + digits[digitIndex]);

		} else {
			formatInput(getText().toString() + digits[digitIndex]);
		}
	}

	/**
	 * Format the input string as user type the on key press
	 * 
	 * @param input
	 *            current text including the typed key
	 */
	void formatInput(String input) {
		String output = "";
		String temp = input;
		temp = temp.replace(" ", "");

		// Text equal to the stored amount is the echo of this method's own setText, so formatting
		// is skipped.
		if (temp != null && !temp.equalsIgnoreCase(displayAmount)) {
			//Check cursor is at the last position 
			if (this.getSelectionStart() < getText().length()) {
				//Show previous amount and re-set cursor
				setText(displayAmount);
				setSelection(displayAmount.length());
				return;
			}

			temp = temp.replace(".", "");
			// This is the count of digits now present; fewer digits than the stored amount has
			// means one was deleted.
			digitCount = temp.length();
			// The assignment strips the dot from displayAmount in place, so both branches compare
			// dotless digit strings until displayAmount is reassigned.
			if ((displayAmount = displayAmount.replace(".", "")) != null
					&& displayAmount.length() > digitCount) {// if count of char is
																// reduces we need
																// to format other
																// wise

				if (temp.length() > 0) {
					if (this.getSelectionStart() < getText().length()) {
						setSelection(displayAmount.length());
						output = temp;
					} else {
						// Deletion path: the remaining digits are split again into a whole part
						// and two decimals. Backspace on 5.67 leaves 56, which shows as 0.56.
						rawDigits = temp;
						if (rawDigits.equalsIgnoreCase("00") || rawDigits.equalsIgnoreCase("0")) {
							rawDigits = "";
							output = "0.00";
						} else if (rawDigits.length() == 1) {
							output = "0.0" + rawDigits;
						} else if (rawDigits.length() == 2) {
							output = "0." + rawDigits;
						} else if (rawDigits.length() == 3) {
							output = rawDigits.substring(0, 1) + "."
									+ rawDigits.substring(1, rawDigits.length());
						} else {

							// With four or more digits, everything but the last two becomes the
							// whole part, e.g. 1234 becomes 12.34.
							output = rawDigits.substring(0,
									rawDigits.length() - 2)
									+ "."
									+ rawDigits.substring(
											rawDigits.length() - 2,
											rawDigits.length());

						}
					}
				} else {
					// Every digit was deleted, so the field goes back to zero.
					rawDigits = "";
					output = "0.00";
				}
				setText(output);
				// put the cursor at the end
				setSelection(getText().length());
				displayAmount = output;
			} else {

				// Typing path: a stored 000 means no digits have been entered yet, so rawDigits
				// restarts and the whole new digit string goes to formatDigits.
				if (displayAmount != null
						&& displayAmount
								.equals("0.00".replace(".", ""))) {
					rawDigits = "";
				}
				if (displayAmount != null
						&& displayAmount
								.equals("0.00".replace(".", ""))) {
					output = formatDigits(temp);
				} else {
					// Otherwise, removing the old digits leaves only the new one, e.g. 0567 minus
					// 056 leaves 7, which formatDigits appends to rawDigits.
					output = formatDigits(temp.replace(displayAmount, ""));
				}

				setText(output);
				setSelection(getText().length());
				displayAmount = output;
			}

			// Continues a setAmount replay with the next digit. It stops once digitIndex reaches
			// the last digit, or when setAmount was never called.
			if (digits != null && digitIndex < digits.length - 1) {
				digitIndex++;
				appendNextDigit();
			}
		}

		// reset the amount when the listener rejects it
		if (textChangeListener != null) {
			// When formatting ran, the new output is checked; otherwise the current text is
			// checked. On rejection the shared state drops back to 0.00 and the field is set to
			// output, which is empty if formatting was skipped.
			if (output.length() > 0) {
				if (!textChangeListener.isValid(output)) {
					resetAmount();
					setText(output);
				}
			} else {
				if (!textChangeListener.isValid(getText().toString())) {
					resetAmount();
					setText(output);
				}
			}
		}

	}

	/**
	 * method to format the given string to $0.00 like format
	 * 
	 * @param input
	 *            will take as user input
	 * @return the formatted output
	 */
	private static String formatDigits(String input) {
		// Stays 0 for empty input, and 0 is not a digit, so nothing is appended.
		char stringChar = 0;
		char stringCharLast;
		if (input != null && input.length() > 0) {
			stringCharLast = input.charAt(input.length() - 1);
			stringChar = stringCharLast;
		}

		// Input whose last character is not a digit is thrown away entirely.
		if (!Character.isDigit(stringChar)) {
			input = "";
		}

		rawDigits = rawDigits + input;
		// Only one leading zero is dropped per call. Typing 5 on 0.00 turns 0005 into 005 and
		// returns 0.05; typing 6 next gives 0056, then 056, then 0.56.
		if (rawDigits.length() > 1 && rawDigits.charAt(0) == '0') {
			rawDigits = rawDigits.substring(1);
		}
		if (rawDigits.equalsIgnoreCase("0")) {
			rawDigits = "";
		}
		if (rawDigits.length() == 0) {
			return "0.00";
		} else if (rawDigits.length() == 1) {
			return "0.0" + rawDigits;
		} else if (rawDigits.length() == 2) {
			return "0." + rawDigits;
		} else if (rawDigits.length() == 3) {
			return rawDigits.substring(0, 1) + "."
					+ rawDigits.substring(1, rawDigits.length());
		}
		return rawDigits.substring(0, rawDigits.length() - 2) + "."
				+ rawDigits.substring(rawDigits.length() - 2, rawDigits.length());
	}

	/**
	 * override on key because we dont want user to navigate current cursor or
	 * selection in money format
	 */
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {

		// Every key moves the cursor to the end, because formatInput accepts edits only there.
		// Returning false lets the key be handled normally.
		this.setSelection(this.getText().toString().length());
		return false; // go ahead do the original thing...except the place
						// where the user touched
	}

	/**
	 * A way to set the maximum length of Money control
	 * 
	 * @param maxLimitAmount
	 */
	public void setMaxAmountLength(String maxLimitAmount) {
		// The limit is the length of the formatted maximum with grouping commas and the currency
		// symbol removed. If it formatted as $1,000.00 with symbol $, the limit would be 7. This
		// replaces any filters already set.
		String formattedAmount = AppUtils.formatCurrency(maxLimitAmount);
		String modifiedAmount = formattedAmount.replace(",", "").replace(
				AppUtils.getCurrencySymbol(), "");
		InputFilter[] FilterArray = new InputFilter[1];
		FilterArray[0] = new InputFilter.LengthFilter(modifiedAmount.length());
		this.setFilters(FilterArray);
	}

	@Override
	public boolean onLongClick(View v) {

		return false;
	}

	@Override
	public boolean onEditorAction(TextView view, int actionId, KeyEvent key) {
		try {
			// For an action that is not an Enter key press, the KeyEvent is null and getKeyCode
			// throws; the catch hides the keyboard in that case too.
			if (key.getKeyCode() == KeyEvent.KEYCODE_ENTER) {

				((InputMethodManager) context
						.getSystemService(Context.INPUT_METHOD_SERVICE))
						.hideSoftInputFromWindow(this.getWindowToken(), 0);
			}
		} catch (Exception e) {
			((InputMethodManager) context
					.getSystemService(Context.INPUT_METHOD_SERVICE))
					.hideSoftInputFromWindow(this.getWindowToken(), 0);
		}
		return false;
	}

	private Tag touchListener;

	public void setViewTouchListener(Tag viewTouchListener) {
		this.touchListener = viewTouchListener;
	}

	public void setKeyBoardDismissListener(ReadinessChecker keyBoardListener) {
		keyBoardDismissListener = keyBoardListener;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// the center key is consumed while a touch listener is set
		boolean result = true;
		if (touchListener == null || keyCode != KeyEvent.KEYCODE_DPAD_CENTER) {
			result = super.onKeyDown(keyCode, event);
		}

		return result;
	}

	/**
	 * Set the listener for input match
	 */
	private InputValidator textChangeListener;

	public void setTextChangeNotificationListener(
			InputValidator textChangeListener) {
		this.textChangeListener = textChangeListener;

	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Returning false without calling super means touch events never reach the field's own
		// handling, so taps do not move the cursor.
		return false;
	}

	@Override
	public boolean onKeyPreIme(int keyCode, KeyEvent event) {
		boolean ret_val = false;
		// While the readiness checker is set and ready, Back or Enter is consumed before the input
		// method sees it.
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

	@Override
	public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event) {
		  // Reports the event as populated without adding any of the field's text to it.
		  return true;
	}
	/**
	 * Only the constructors that take attributes apply a font; the single-argument constructor
	 * keeps the default.
	 */
	private void applyTypeface(AttributeSet attrs){
		Typeface typeface = FontLoader.fromAttributes(attrs);
		if(typeface != null){
			this.setTypeface(typeface);
		}
	}
	@Override
	public void setTextAppearance(Context context, int resid) {
		// A font from the appearance resource, when there is one, replaces whatever super applied.
		super.setTextAppearance(context, resid);
		Typeface typeface = FontLoader.fromAppearance(resid);
		if(typeface != null)
			this.setTypeface(typeface);
	}
}

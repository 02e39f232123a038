/*
 * An EditText that shows a phone number as (555) 123-4567, with an optional leading 1. When
 * formatting is on, each text change posts a message to a PhoneNumberHandler. The static
 * applyFormatting reformats the text, resets the length limit and moves the cursor to the end.
 * formattedNumber and maxLength are per-instance state shared by applyFormatting, init and
 * getUnformattedNumber. An optional clear button shows only while the field has text.
 */
package com.banking.components;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import com.banking.tab.components.FontLoader;

/**
 * 
 * Extend EditText with PhoeNumber pattern.it automatically add additional
 * characters like bracket,hypen and no as per user typr
 * 
 */
public class PhoneNumberEditText extends EditText implements TextWatcher,
		View.OnTouchListener {

	private ImageButton clearButton;
	private boolean formattingRequired;

	private Handler handler = new PhoneNumberHandler(this);

	// Formats the number into the field and allows one more character for a leading 1
	static void applyFormatting(PhoneNumberEditText editText, String number) {
		// Text equal to the last formatted number is the echo of this method's own setText, so it
		// is skipped.
		if (number != null && !number.equalsIgnoreCase(editText.formattedNumber)) {
			// When the text got shorter and the cursor sits at its end, as after a backspace, the
			// text is kept as typed so the removed punctuation is not put straight back.
			if (editText.formattedNumber != null && editText.formattedNumber.length() > number.length()
					&& editText.getSelectionEnd() == number.length()) {
				editText.formattedNumber = number;
			} else {
				editText.formattedNumber = formatPhoneNumber(number);
			}
			// A leading 1 adds one character: (555) 123-4567 is 14 long, and 1(555) 123-4567 is
			// 15.
			if (!TextUtils.isEmpty(number) && number.startsWith("1")) {
				editText.maxLength = 15;
			} else {
				editText.maxLength = 14;
			}
			editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(editText.maxLength) });
			editText.setText(editText.formattedNumber);
			editText.setSelection(editText.getText().toString().length());
		}
	}

	public PhoneNumberEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		applyTypeface(attrs);
		init();
	}

	public PhoneNumberEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		applyTypeface(attrs);
		init();
	}

	public PhoneNumberEditText(Context context) {
		super(context);
		init();
	}

	/**
	 * Field initializers have already run when the constructor body calls this, so the first
	 * length filter allows 14 characters.
	 */
	private void init() {
		setOnTouchListener(this);
		addTextChangedListener(this);
		// The limit comes from this field's own maxLength.
		setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxLength) });
	}

	private void applyTypeface(AttributeSet attrs) {
		Typeface typeface = FontLoader.fromAttributes(attrs);
		if (typeface != null) {
			this.setTypeface(typeface);
		}
	}

	@Override
	public void setTextAppearance(Context context, int resid) {
		super.setTextAppearance(context, resid);
		Typeface typeface = FontLoader.fromAppearance(resid);
		if (typeface != null)
			setTypeface(typeface);
	}

	public void setClearButton(final ImageButton button) {
		clearButton = button;
		updateClearButtonVisibility();
	}

	public void setFormattingRequired(boolean formattingRequired) {
		this.formattingRequired = formattingRequired;
		// Switching modes swaps the key listener and rewrites the current text as either formatted
		// or bare digits.
		if (formattingRequired == true) {
			setKeyListener(new PrimaryPhoneKeyListener(this));
			String iti = getUnformattedNumber();
			String formatted = formatPhoneNumber(iti);
			setText(formatted);
		} else {
			setKeyListener(new SecondaryPhoneKeyListener(this));
			String unformatted = getUnformattedNumber();
			setText(unformatted);
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (formattingRequired == true) {
			if (handler.hasMessages(10) == false) {
				handler.sendEmptyMessage(10);
			}
		}
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	final void updateClearButtonVisibility() {

		if (clearButton != null) {
			if (getText().toString() != null && getText().toString().length() > 0) {
				clearButton.setVisibility(View.VISIBLE);
			} else {
				// INVISIBLE rather than GONE keeps the button's space in the layout.
				clearButton.setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * The last formatted number and the length limit belong to each instance.
	 */
	String formattedNumber = "";
	int maxLength = 14;
	static final char[] phoneChars = new char[] { '1', '2', '3', '4',
			'5', '6', '7', '8', '9', '0', ')', '(', '-' };
	static final char[] digitChars = new char[] { '1', '2', '3', '4',
			'5', '6', '7', '8', '9', '0' };

	/**
	 * Strips punctuation, then inserts ( before the area code, ") " after it and - after the
	 * exchange. The loop runs to the stripped length while the builder grows, so positions are
	 * offset: 5551234567 becomes (555) 1234567 at i=3 and (555) 123-4567 at i=6.
	 */
	static String formatPhoneNumber(String phoneNumber) {
		String number = phoneNumber.replace("(", "").replace(")", "")
				.replace("-", "").replace(" ", "").replace("*", "")
				.replace("#", "").replace(",", "").replace(".", "")
				.replace("+", "").replace("$", "");
		StringBuilder stringBuilder = new StringBuilder(number);
		int startCounter = 0;
		// The leading 1 is tested on the raw argument, before stripping, and it shifts every
		// insert position by one.
		if (phoneNumber.startsWith("1")) {
			startCounter = 1;
		}

		for (int i = startCounter; i < number.length(); i++) {
			if (i == startCounter + 0)// which char i am at
				stringBuilder.insert(i, "(");
			else if (i == startCounter + 3)
				stringBuilder.insert(i + 1, ")" + " ");
			else if (i == startCounter + 6)
				stringBuilder.insert(i + 3, "-");
		}

		return stringBuilder.toString();
	}

	public final String getUnformattedNumber() {
		String number = getText().toString();
		if (number.length() > 1) {
			number = number.replace("(", "");
			number = number.replace(")", "");
			number = number.replace("-", "");
			number = number.replace(" ", "");

			// A result longer than maxLength loses its first character.
			if (number.length() > maxLength) {
				number = number.substring(1, number.length());
			}
		}

		return number;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		// Touching text that contains x clears both the field and the stored formatted number.
		// Returning false lets the touch go on to normal handling.
		if (event.getAction() == MotionEvent.ACTION_DOWN
				&& getText().toString().contains("x")) {
			setText("");
			formattedNumber = "";
		}

		return false;
	}

}

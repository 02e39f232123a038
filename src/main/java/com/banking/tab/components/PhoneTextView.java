package com.banking.tab.components;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import com.banking.utils.AppUtils;

/**
 * The tablet's phone number field, typed on PhoneControl's keypad: it keeps the digits and shows
 * them formatted as a US number when the default country is chosen.
 */
public class PhoneTextView extends EditText {

	private final StringBuilder digits = new StringBuilder();
	private boolean formattingRequired = true;

	public PhoneTextView(Context context) {
		super(context);
	}

	public PhoneTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Starts with an empty number. */
	public void initialize() {
		setNumber("");
	}

	/** The digits entered. */
	public String getNumber() {
		return digits.toString();
	}

	public void setNumber(String number) {
		digits.setLength(0);
		for (int i = 0; number != null && i < number.length(); i++) {
			if (Character.isDigit(number.charAt(i))) {
				digits.append(number.charAt(i));
			}
		}
		show();
	}

	/** A keypad key: a digit is appended, delete removes the last digit. */
	public void handleKey(String key, boolean delete) {
		if (delete) {
			if (digits.length() > 0) {
				digits.setLength(digits.length() - 1);
			}
		} else if (key != null) {
			digits.append(key);
		}
		show();
	}

	public void setFormattingRequired(boolean formattingRequired) {
		this.formattingRequired = formattingRequired;
		show();
	}

	private void show() {
		setText(formattingRequired && digits.length() == 10 ? AppUtils.formatPhoneNumber(digits.toString()) : digits.toString());
	}
}

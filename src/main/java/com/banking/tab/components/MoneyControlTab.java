/*
 * Amount display that keeps a digits-only value formatted with two decimals. setAmount replays an
 * amount one digit at a time through appendDigit, which reformats the digits with formatDigits and
 * stores the result in currentText. handleKey only builds pendingText from currentText and sends
 * message 0 to an AmountUpdateHandler. currentText and pendingText are static, so every instance
 * shares them.
 */
package com.banking.tab.components;

import android.content.Context;
import android.os.Handler;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.util.Log;

import com.banking.tab.cancel.StateListener;
import com.banking.utils.AppUtils;

public class MoneyControlTab extends TextView {
    private StateListener amountListener;
    private Handler updateHandler = new AmountUpdateHandler(this);
    private char[] digits;
    private int digitIndex;
    private static String currentText = "0.00";

    public MoneyControlTab(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setText("0.00");
    }

    public MoneyControlTab(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("0.00");
    }

    public MoneyControlTab(Context context) {
        super(context);
        setText("0.00");
    }


    public final void reset() {
        currentText = "0.00";
        setText(currentText);
    }

    public void setAmount(String amnt) {
        reset();

        // amnt needs at least one character left after its dots are removed, because showNextDigit
        // reads digits[0].
        this.digits = amnt.replace(".", "").trim().toCharArray();
        this.digitIndex = 0;
        this.showNextDigit();
    }

    private void showNextDigit() {
        if (this.digitIndex == 0) {
            // The first digit is appended to a zero value; each later digit is appended to the
            // displayed text, which has already passed through formatCurrency.
            appendDigit("0.00" + this.digits[this.digitIndex]);
        } else {
            appendDigit(this.getText().toString() + this.digits[this.digitIndex]);
        }
    }

    final void appendDigit(String text) {
        // Null, or text equal to currentText (case ignored), changes nothing, and the replay of
        // any remaining digits stops there.
        if (text != null && !text.equalsIgnoreCase(currentText)) {
            String backspace = text;
            backspace = backspace.replace(".", "");
            int cursor = backspace.length();

            currentText = currentText.replace(".", "");
            if (currentText == null || currentText.length() <= cursor) {
                String newText = formatDigits(backspace);
                setText(newText);
                currentText = newText;
            } else {
                String newText;

                if (backspace.length() > 0) {
                    newText = formatDigits(backspace);
                } else {
                    newText = "0.00";
                }

                setText(newText);
                currentText = newText;
            }
            // Recursion replays the remaining digits from setAmount. After the last one,
            // digitIndex stays at the end, so later calls add nothing.
            if (this.digits != null && this.digitIndex < (this.digits.length - 1)) {
                this.digitIndex++;
                this.showNextDigit();
            }
        }
    }

    /**
     * Drops one leading zero, then puts the dot before the last two digits. For example, "0001"
     * becomes "001" and then "0.01", "01250" becomes "12.50", and "5" becomes "0.05".
     */
    private static String formatDigits(String backspace) {
        if (backspace.length() > 1 && backspace.charAt(0) == '0') {
            backspace = backspace.substring(1);
        }
        return backspace.length() == 0 ? "0.00"
                : backspace.length() == 1 ? "0.0" + backspace
                : backspace.length() == 2 ? "0." + backspace
                : backspace.length() == 3 ? backspace.substring(0, 1) + "."
                + backspace.substring(1, backspace.length())
                : backspace.substring(0, backspace.length() - 2) + "."
                + backspace.substring(backspace.length() - 2,
                backspace.length());
    }

    /**
     * Every String set here, including the constructors' 0.00, goes through
     * AppUtils.formatCurrency.
     */
    public void setText(String text) {
        super.setText(AppUtils.formatCurrency(text));
    }

    /**
     * Replaces any input filters already set with this single length filter.
     */
    public void setMaxLength(int MAX_LENGTH) {
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_LENGTH)});
    }

    /**
     * Upper bound on currentText's length for digit keys. It is 0 until setUnFormatedTextlength is
     * called, so every digit is refused before that.
     */
    private int maxInputLength;
    static String pendingText = "";

    public void setMoneyControlListener(StateListener listener) {
        this.amountListener = listener;
    }

    public void setUnFormatedTextlength(int MAX_LENGTH) {
        this.maxInputLength = MAX_LENGTH;
    }

    public final boolean handleKey(String keyValue, boolean isClear) {
        // amountListener must be set before the first key; it is told true for a digit and false
        // for clear.
        amountListener.onStateChanged(!isClear);
        // The length counts the dot; for example, "12.50" has 5, so with a limit of 5 no further
        // digit is taken.
        int cursor = currentText.length();
        pendingText = null;

        if (isClear) {
            // Clear drops the last character; for example, "12.50" becomes "12.5".
            pendingText = currentText.substring(0, cursor - 1);
            updateHandler.sendEmptyMessage(0);
        } else if (cursor < this.maxInputLength) {
            Log.d("onKeyDown", "onKeyDown");
            pendingText = new StringBuffer(currentText).append(keyValue).toString();
            updateHandler.sendEmptyMessage(0);
        } else {
            // At the limit pendingText stays null, but the handler is still messaged.
            updateHandler.sendEmptyMessage(0);
        }
        return true;
    }
}

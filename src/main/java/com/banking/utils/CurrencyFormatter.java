package com.banking.utils;

import android.text.TextUtils;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

public final class CurrencyFormatter
{
    /*
    Formats a numeric string as US currency, negative amounts with a leading minus sign.
    Empty input is returned unchanged.
     */
    public static String formatCurrency(String value) {
        DecimalFormat decimalFormat;
        String formattedAmount = value;

        if (!TextUtils.isEmpty(((CharSequence)value))) {
            final Locale locale = Locale.US;
            if (!TextUtils.isEmpty(value)) {
                final Double amount = Double.parseDouble(value);
                decimalFormat = (DecimalFormat)NumberFormat.getCurrencyInstance(Locale.US);
                decimalFormat.setNegativePrefix("-" + decimalFormat.getCurrency().getSymbol(Locale.US));
                decimalFormat.setNegativeSuffix("");
                formattedAmount = decimalFormat.format(amount);
            }
        }
        return formattedAmount;
    }
}

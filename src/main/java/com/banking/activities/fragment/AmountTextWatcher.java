/*
 * Recomputes the payment amount after each edit of the amount field. The text is stripped of the
 * currency symbol, commas and outer spaces and parsed as a BigDecimal; once a positive amount has
 * been seen, each parse updates the status, stores the amount in USD and sets the second-factor
 * flag.
 */
package com.banking.activities.fragment;

import android.text.Editable;
import android.text.TextWatcher;

import java.math.BigDecimal;

import com.banking.model.datacontainer.p2p.Currency2;
import com.banking.model.datacontainer.p2p.TokenType;
import com.banking.utils.AppUtils;

final class AmountTextWatcher implements TextWatcher {
    final SendMoneyFragment fragment;
    AmountTextWatcher(final SendMoneyFragment aFragment) {
        fragment = aFragment;
    }
    @Override
    public final void afterTextChanged(final Editable s) {
        BigDecimal amount = null;
        String newText = fragment.amountControl.getText().toString().
                replace(AppUtils.getCurrencySymbol(), "");
        newText = newText.replace(",", "").trim();
        try {
            amount = new BigDecimal(newText);
            // The flag latches: after the first positive value, later values, zero included, are
            // still pushed to the fragment.
            if (!fragment.amountEntered && amount.compareTo(BigDecimal.ZERO) > 0) {
                fragment.amountEntered = true;
            }
            if (fragment.amountEntered) {
                fragment.updateAmountStatus(amount);
                fragment.selectedAmount.setCurrencyCode(Currency2.USD);
                fragment.selectedAmount.setAmount(amount);
                // Example: with maxAmount 500, typing 600 for an email contact sets
                // secondFactorRequired; 400, or any amount for another token type, clears it.
                fragment.secondFactorRequired = (amount.compareTo(fragment.maxAmount) > 0
                        && fragment.contactEntry.getType() == TokenType.EMAIL_TOKEN);
            }
        } catch (Exception e) {
            return;
        }
    }
    @Override
    public final void beforeTextChanged(final CharSequence s, final int start, 
            final int count, final int after) {
    }
    @Override
    public final void onTextChanged(final CharSequence s, final int start, 
            final int before, final int count) {
    }

}

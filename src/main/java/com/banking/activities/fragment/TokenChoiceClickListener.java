/*
 * Handles a choice in the token-type popup: it dismisses the dialog first, then has the fragment
 * add a new phone or email token.
 */
package com.banking.activities.fragment;

import android.app.Dialog;
import android.view.View;

import com.banking.model.datacontainer.p2p.TokenType;
import com.ifs.banking.fiid5399.R;

final class TokenChoiceClickListener implements View.OnClickListener {

    final EditContactFragment owner;
    final Dialog dialog;

    TokenChoiceClickListener(final EditContactFragment owner, final Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(final View view) {
        final int id = view.getId();
        dialog.dismiss();
        // Any view id other than popup_phone falls through to the email branch, so each other
        // clicked item adds an email token.
        if (R.id.popup_phone == id) {
            EditContactFragment.addNewToken(owner, TokenType.PHONE_TOKEN);
        } else {
            EditContactFragment.addNewToken(owner, TokenType.EMAIL_TOKEN);
        }
    }
}

/*
 * Builds a plain-text share intent that summarizes a confirmed check deposit, then shows the
 * system chooser so the user picks the app that sends it. The subject wraps the check deposit
 * header in a formatted string. The body has a line for the amount and a line for confirmationData
 * index 3, followed by optional extra text blocks.
 */
package com.banking.activities.fragment;

import android.content.Intent;
import android.view.View;

import com.ifs.banking.fiid5399.R;
import com.banking.utils.AppUtils;

final class CheckDepositEmailClickListener implements View.OnClickListener {

    final CheckDepositConfirmationFragment fragment;

    CheckDepositEmailClickListener(final CheckDepositConfirmationFragment f) {
        fragment = f;
    }

    @Override
    public final void onClick(final View v) {
        final Intent intent = new Intent(
                Intent.ACTION_SEND);

        intent.setType("text/plain");
        // The recipient list is an empty array, so the user enters the address in the chosen app.
        intent.putExtra(Intent.EXTRA_EMAIL, new String[] {});

        final String subText = AppUtils.getFormattedString(R.string.RDC_conf_mail_subject, new Object[] {AppUtils.getStringForId(R.string.check_deposit_header)});

        intent.putExtra(Intent.EXTRA_SUBJECT, subText);
        final StringBuilder body = new StringBuilder();

        // confirmationData must hold at least four entries. Index 2 is formatted as currency, and index 3
        // is inserted as it is.
        body.append(AppUtils.getFormattedString(R.string.RDC_mail_body_1, new Object[] {AppUtils.formatCurrency(fragment.confirmationData[2])}));
        body.append("\n" + AppUtils.getFormattedString(R.string.RDC_mail_body_2, new Object[] {fragment.confirmationData[3]}));

        String osb = AppUtils.getStringForId(R.string.RDC_mail_body_3);

        // The third body block and the additional-info text are each appended after a blank line,
        // only when they are non-null and non-empty; the first is trimmed before that check.
        if (osb != null && osb.trim().length() > 0) {
            body.append("\n\n" + AppUtils.getStringForId(R.string.RDC_mail_body_3));
        }

        final String terms = AppUtils.getStringForId(R.string.rdc_additional_info);

        if (terms != null && terms.length() > 0) {
            body.append("\n\n" + terms);
        }
        intent.putExtra(Intent.EXTRA_TEXT, body.toString());
        // createChooser makes the user pick an app every time instead of going straight to a
        // default handler.
        fragment.startActivity(Intent.createChooser(intent,
                AppUtils.getStringForId(R.string.sendmail)));
    }
}

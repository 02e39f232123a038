/*
 * On click, opens DispAttributionActivity through the Contact Us fragment's startActivity. The
 * fragment's activity serves as the intent's context, and the Contact Us screen is not closed
 * here.
 */
package com.banking.activities.fragment;

import android.content.Intent;
import android.view.View;

import com.banking.activities.DispAttributionActivity;

final class ContactUsAttributionClickListener implements View.OnClickListener {

    final ContactUsFragment fragment;

    ContactUsAttributionClickListener(final ContactUsFragment f) {
        fragment = f;
    }

    @Override public final void onClick(final View view) {
        final Intent i = new Intent(fragment.getActivity(), DispAttributionActivity.class);
        fragment.startActivity(i);
    }
}

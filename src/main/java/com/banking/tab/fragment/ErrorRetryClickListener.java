/*
 * Retry action for a failed transaction load: it hides the error text, resets the fragment's load
 * state, then requests the next window of transactions.
 */
package com.banking.tab.fragment;

import android.view.View;
import android.widget.TextView;

import com.ifs.banking.fiid5399.R;

final class ErrorRetryClickListener implements View.OnClickListener {

    final TransactionDetailsFragmentTab fragment;

    ErrorRetryClickListener(TransactionDetailsFragmentTab fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        ((TextView) fragment.findView(R.id.txt_error_info)).setVisibility(View.GONE);
        // The reset comes before the request, the same order ListScrollListener uses.
        TransactionDetailsFragmentTab.resetLoadState(fragment);
        fragment.requestNextWindow();
    }
}

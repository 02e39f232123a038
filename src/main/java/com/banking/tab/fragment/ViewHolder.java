/*
 * Holds the five TextView references of one transaction row plus the owning fragment; it has no
 * behaviour of its own.
 */
package com.banking.tab.fragment;

import android.widget.TextView;

final class ViewHolder {

    private final TransactionDetailsFragmentTab fragment;
    TextView amountView;
    TextView statusView;
    TextView subtitleView;
    TextView dateView;
    TextView titleView;

    ViewHolder(TransactionDetailsFragmentTab fragment) {
        this.fragment = fragment;
    }
}

package com.banking.activities.fragment;

import android.view.View;

import com.ifs.banking.fiid5399.R;

/** Click listener to react to the "show details" tab on the account history screen. */
final class DetailsTabClickListener implements View.OnClickListener {

    /** Reference to the account history fragment. */
    final AccountsHistoryFragment fragment;

    /**
     * Constructor.
     *
     * @param historyFragment Reference to the account history fragment.
     */
    DetailsTabClickListener(final AccountsHistoryFragment historyFragment) {
        fragment = historyFragment;
    }

    @Override
    public final void onClick(final View view) {
        // The details become visible and the tab that opened them is hidden, so the tab cannot be
        // clicked a second time. The static helper then shows the additional details for this
        // fragment.
        fragment.findView(R.id.additional_details).setVisibility(View.VISIBLE);
        fragment.findView(R.id.details_tab).setVisibility(View.GONE);
        AccountsHistoryFragment.showAdditionalDetails(fragment);
    }
}

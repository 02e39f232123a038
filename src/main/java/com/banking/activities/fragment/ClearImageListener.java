/*
 * Dialog button handler that calls onFailure on the review fragment, then passes that fragment to
 * the static openDepositScreen. The button index is ignored.
 */
package com.banking.activities.fragment;

import android.content.DialogInterface;

final class ClearImageListener
    implements DialogInterface.OnClickListener
{

	final ReviewSnapFragment fragment;

    ClearImageListener(ReviewSnapFragment reviewSnapFragment)
    {
        fragment = reviewSnapFragment;
    }

    public final void onClick(DialogInterface dialoginterface, int i)
    {
    	fragment.onFailure();
        ReviewSnapFragment.openDepositScreen(fragment);
    }
}

/*
 * Dialog button handler that calls onFailure and then showErrorDialog on the review fragment; the
 * button index is ignored.
 */
package com.banking.activities.fragment;

import android.content.DialogInterface;

final class ViewImageListener
    implements DialogInterface.OnClickListener
{

	final ReviewSnapFragment fragment;

    ViewImageListener(ReviewSnapFragment reviewSnapFragment)
    {
        fragment = reviewSnapFragment;
    }

    public final void onClick(DialogInterface dialoginterface, int i)
    {
    	fragment.onFailure();
    	fragment.showErrorDialog();
    }
}

/*
 * Dialog button handler for the get-started screen that only calls onFailure on the fragment; the
 * button index is ignored.
 */
package com.banking.activities.fragment;

import android.content.DialogInterface;

final class RDCGetStartedCancelListener
    implements DialogInterface.OnClickListener
{

	final RDCGetStartedFragment fragment;

    RDCGetStartedCancelListener(RDCGetStartedFragment rdcGetStartedFragment)
    {
        fragment = rdcGetStartedFragment;
    }

    public final void onClick(DialogInterface dialoginterface, int i)
    {
    	fragment.onFailure();
    }
}

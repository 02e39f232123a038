/*
 * Dialog button handler for the get-started screen that passes the fragment to the static
 * callInstitution after onFailure. The button index is ignored.
 */
package com.banking.activities.fragment;

import android.content.DialogInterface;

final class RDCGetStartedResetListener
    implements DialogInterface.OnClickListener
{

	final RDCGetStartedFragment fragment;

    RDCGetStartedResetListener(RDCGetStartedFragment rdcGetStartedFragment)
    {
        fragment = rdcGetStartedFragment;
    }

    public final void onClick(DialogInterface dialoginterface, int i)
    {
    	// onFailure runs before callInstitution on the same fragment.
    	fragment.onFailure();
        RDCGetStartedFragment.callInstitution(fragment);
    }
}

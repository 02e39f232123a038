/*
 * Dialog button handler that only calls onFailure on the get-started fragment; which button was
 * pressed makes no difference.
 */
package com.banking.activities.fragment;

import android.content.DialogInterface;

final class RDCGetStartedDismissListener
    implements android.content.DialogInterface.OnClickListener
{

	final RDCGetStartedFragment fragment;

    RDCGetStartedDismissListener(RDCGetStartedFragment rdcGetStartedFragment)
    {
        fragment = rdcGetStartedFragment;
    }

    public final void onClick(DialogInterface dialoginterface, int i)
    {
        fragment.onFailure();
    }
}

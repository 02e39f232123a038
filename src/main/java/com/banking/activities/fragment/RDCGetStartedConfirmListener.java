/*
 * Dialog button handler that calls onFailure on the get-started fragment and then shows dialog
 * 115. The button index is ignored.
 */
package com.banking.activities.fragment;

import android.content.DialogInterface;

final class RDCGetStartedConfirmListener
    implements DialogInterface.OnClickListener
{

	final RDCGetStartedFragment fragment;

    RDCGetStartedConfirmListener(RDCGetStartedFragment rdcGetStartedFragment)
    {
        fragment = rdcGetStartedFragment;
    }

    public final void onClick(DialogInterface dialoginterface, int i)
    {
    	fragment.onFailure();
    	
    	fragment.showDialog(115);
    }
}

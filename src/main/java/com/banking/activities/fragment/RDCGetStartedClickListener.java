/*
 * Click handler that asks the get-started fragment to show dialog 104.
 */
package com.banking.activities.fragment;

import android.view.View;

final class RDCGetStartedClickListener
    implements android.view.View.OnClickListener
{

	final RDCGetStartedFragment fragment;

    RDCGetStartedClickListener(RDCGetStartedFragment rdcGetStartedFragment)
    {
        fragment = rdcGetStartedFragment;
    }

    public final void onClick(View view)
    {
        fragment.showDialog(104);
    }
}

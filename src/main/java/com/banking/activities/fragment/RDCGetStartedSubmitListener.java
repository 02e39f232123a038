/*
 * Submit click handler for the get-started screen. Each click builds a fresh PayeeRequest, takes
 * the payee from SessionState's session id, and hands the request to executeRequestAndPost. The
 * listener keeps no state between clicks.
 */
package com.banking.activities.fragment;

import android.view.View;

import com.banking.cache.SessionState;
import com.banking.model.request2.PayeeRequest;

final class RDCGetStartedSubmitListener
    implements android.view.View.OnClickListener
{

	final RDCGetStartedFragment fragment;

    RDCGetStartedSubmitListener(RDCGetStartedFragment rdcGetStartedFragment)
    {
        fragment = rdcGetStartedFragment;
    }

    public final void onClick(View view)
    {
        // markRegistrationRequested runs first; the request then carries the session id as its payee.
        RDCGetStartedFragment.markRegistrationRequested();
        PayeeRequest payeeRequest = new PayeeRequest();
        payeeRequest.setPayee(SessionState.getInstance().getSessionId());
        fragment.executeRequestAndPost(payeeRequest);
    }
}

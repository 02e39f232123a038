package com.banking.activities.fragment;

import android.os.Handler;
import android.os.Message;

final class BillPayHandler
    extends Handler
{

	final BillPayFragment fragment;

    BillPayHandler(BillPayFragment paydashboardfragment)
    {
        fragment = paydashboardfragment;
    }

    public final void handleMessage(Message message)
    {
        // Every message, whatever its what value, opens the account details.
        fragment.openAccountDetails();
    }
}

package com.banking.activities.fragment;

import android.os.Handler;
import android.os.Message;

final class BillPayHandler
    extends Handler
{

	final BillPayFragment fragment;

    BillPayHandler(BillPayFragment billPayFragment)
    {
        fragment = billPayFragment;
    }

    public final void handleMessage(Message message)
    {
        // Every message, whatever its what value, opens the account details.
        fragment.openAccountDetails();
    }
}

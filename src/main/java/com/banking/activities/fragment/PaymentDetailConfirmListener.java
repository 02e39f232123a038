/*
 * Dialog button handler that calls onFailure and then requestReauth on the payment detail
 * fragment, in that order. The button index is ignored.
 */
package com.banking.activities.fragment;

import android.content.DialogInterface;

final class PaymentDetailConfirmListener
    implements DialogInterface.OnClickListener
{

	final PaymentDetailFragment fragment;

    PaymentDetailConfirmListener(PaymentDetailFragment paymentDetailFragment)
    {
        fragment = paymentDetailFragment;
    }

    public final void onClick(DialogInterface dialoginterface, int i)
    {
        fragment.onFailure();
        fragment.requestReauth();
    }
}

/*
 * Dialog button handler that only calls onFailure on the payment detail fragment; the button index
 * is ignored.
 */
package com.banking.activities.fragment;

import android.content.DialogInterface;

final class PaymentDetailCancelListener
    implements DialogInterface.OnClickListener
{

	final PaymentDetailFragment fragment;

    PaymentDetailCancelListener(PaymentDetailFragment paymentDetailFragment)
    {
        fragment = paymentDetailFragment;
    }

    public final void onClick(DialogInterface dialoginterface, int i)
    {
        fragment.onFailure();
    }
}

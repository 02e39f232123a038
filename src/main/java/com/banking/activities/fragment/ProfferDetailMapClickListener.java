/*
 * Opens a map search for a voucher. It builds a geo: URI with the voucher's getWebsite value
 * appended as the query text, and starts a VIEW intent for it from the detail fragment.
 */
package com.banking.activities.fragment;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.banking.model.datacontainer.voucher.Voucher;

final class ProfferDetailMapClickListener
    implements android.view.View.OnClickListener
{

	final PROfferDetailFragment fragment;
    final Voucher item;

    ProfferDetailMapClickListener(PROfferDetailFragment PROfferdetailfragment, Voucher voucher)
    {
        fragment = PROfferdetailfragment;
        item = voucher;
    }

    public final void onClick(View view)
    {
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse((new StringBuilder("geo:0,0+?q=")).append(item.getWebsite()).toString()));
        fragment.startActivity(intent);
    }
}

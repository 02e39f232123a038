/*
 * Click handler that closes the list fragment and then starts PRCashBackActivity, using the
 * fragment's context and the fragment itself to launch it.
 */
package com.banking.activities.fragment;

import android.content.Intent;
import android.view.View;

import com.banking.activities.PRCashBackActivity;

final class PRListCashBackClickListener
    implements android.view.View.OnClickListener
{

    final PRListFragment fragment;

    PRListCashBackClickListener(PRListFragment prListFragment)
    {
        fragment = prListFragment;
    }

    public final void onClick(View view)
    {
        fragment.closeFragment();
        Intent intent = new Intent(fragment.context, PRCashBackActivity.class);
        fragment.startActivity(intent);
    }
}

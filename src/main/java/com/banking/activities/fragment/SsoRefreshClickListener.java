package com.banking.activities.fragment;

import android.view.View;

final class SsoRefreshClickListener
    implements android.view.View.OnClickListener
{

	final SSOBrowserFragment fragment;

    private SsoRefreshClickListener(SSOBrowserFragment ssobrowserfragment)
    {
        fragment = ssobrowserfragment;
    }

    SsoRefreshClickListener(SSOBrowserFragment ssobrowserfragment, byte byte0)
    {
        this(ssobrowserfragment);
    }
    
    public final void onClick(View view)
    {
        // Reload does not call requestReauth, unlike the back and forward buttons.
        fragment.webView.reload();
    }
}

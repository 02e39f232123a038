/*
 * Reload button for the SSO browser: it reloads the fragment's web view and, unlike the back and
 * forward buttons, does not call requestReauth.
 */
package com.banking.activities.fragment;

import android.view.View;

final class SsoRefreshClickListener
    implements android.view.View.OnClickListener
{

	final SSOBrowserFragment fragment;

    private SsoRefreshClickListener(SSOBrowserFragment ssoBrowserFragment)
    {
        fragment = ssoBrowserFragment;
    }

    SsoRefreshClickListener(SSOBrowserFragment ssoBrowserFragment, byte byte0)
    {
        this(ssoBrowserFragment);
    }
    
    public final void onClick(View view)
    {
        fragment.webView.reload();
    }
}

/*
 * Forward button for the SSO browser: it steps the web view forward when possible, then calls
 * requestReauth on every click, whether or not the view moved.
 */
package com.banking.activities.fragment;

import android.view.View;

final class SsoForwardClickListener
    implements android.view.View.OnClickListener
{

	final SSOBrowserFragment fragment;

    private SsoForwardClickListener(SSOBrowserFragment ssoBrowserFragment)
    {
        fragment = ssoBrowserFragment;
    }

    SsoForwardClickListener(SSOBrowserFragment ssoBrowserFragment, byte byte0)
    {
        this(ssoBrowserFragment);
    }

    public final void onClick(View view)
    {
    	if (fragment.webView.canGoForward()){
    		fragment.webView.goForward();
    	}
        
        fragment.requestReauth();
    }
}

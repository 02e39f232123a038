/*
 * Back button for the SSO browser: it steps the web view back when its history allows, then calls
 * requestReauth on every click, whether or not the view moved.
 */
package com.banking.activities.fragment;

import android.view.View;

final class SsoBackClickListener
    implements android.view.View.OnClickListener
{

	final SSOBrowserFragment fragment;

    private SsoBackClickListener(SSOBrowserFragment ssoBrowserFragment)
    {
        fragment = ssoBrowserFragment;
    }

    SsoBackClickListener(SSOBrowserFragment ssoBrowserFragment, byte byte0)
    {
        this(ssoBrowserFragment);
    }

    public final void onClick(View view)
    {
    	if (fragment.webView.canGoBack()){
    		fragment.webView.goBack();
    	}
        
        fragment.requestReauth();
    }
}

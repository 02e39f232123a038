/*
 * Drives the registration WebView. App scheme URLs are intercepted and dispatched by their first
 * path segment to fragment actions, tel: links open the dialer, and all other URLs load normally.
 * For non-scheme URLs, page start shows dialog 102 and arms a 60-second timeout, and page finish
 * dismisses the dialog and cancels the timeout. The pageLoading flag is shared with
 * RegistrationTimeoutRunnable. Load errors on non-scheme URLs are passed to showRegistrationError.
 */
package com.banking.activities.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.banking.activities.ContactUsActivity;
import com.banking.activities.LocationActivity;
import com.banking.utils.AppUtils;

import java.net.URLDecoder;

final class RegistrationWebViewClient
    extends WebViewClient
{

	final RegistrationFragment fragment;
	/**
	 * Set when a non-scheme page starts and cleared when it finishes; the timeout runnable reads
	 * it to decide whether to act.
	 */
	boolean pageLoading;
    /** Runs the page timeout; RegistrationFragment.onDestroy clears it. */
    Handler timeoutHandler;

    private RegistrationWebViewClient(RegistrationFragment registrationFragment)
    {
        pageLoading = false;
        timeoutHandler = new Handler();
        fragment = registrationFragment;
    }

    RegistrationWebViewClient(RegistrationFragment registrationFragment, byte byte0)
    {
        this(registrationFragment);
    }

    public final boolean shouldOverrideUrlLoading(WebView webview, String s)
    {
        boolean result = false;
        Log.d("RegistrationFragment", (new StringBuilder("shouldOverrideUrlLoading ")).append(s).toString());
        if(s.startsWith("intuitapp://"))
        {
            // 12 is the length of the scheme prefix, so str holds everything after it.
            String str = s.substring(12);
            String method;
            // Example: "showMFA/abc/x%2Fy" gives method "showMFA" and str "abc/x%2Fy".
            if(str.contains("/"))
            {
                int firstSlashIdx = str.indexOf("/");
                method = str.substring(0, firstSlashIdx);
                str = str.substring(firstSlashIdx + 1);
            } else
            {
                method = str;
            }
            if(method.equals("showMFA"))
            {
                // Splitting happens before decoding, so an encoded slash stays inside the second
                // segment. In the example, args becomes "abc" and "x%2Fy", and args[1] decodes to
                // "x/y". The path needs at least two segments here.
                String args[] = str.split("/");
                args[1] = URLDecoder.decode(args[1]);
                RegistrationFragment.startRegistration(fragment, args[0], args[1]);
            }
            else if(method.equals("showContact"))
            {
                Intent contactIntent = new Intent(fragment.context, ContactUsActivity.class);
                fragment.startActivity(contactIntent);
                fragment.closeFragment();
            } else if(method.equals("showLogin"))
            {
                fragment.closeFragment();
            } else if(method.equals("showCall"))
            {
                // nothing to do
            } else if(method.equals("showATM"))
            {
                Intent maplocationIntent = new Intent(fragment.context, LocationActivity.class);
                fragment.startActivity(maplocationIntent);
                fragment.closeFragment();
            }
            // every app scheme URL is handled here
            result = true;
        } else
        if(s.startsWith("tel:"))
        {
            // ACTION_DIAL opens the dialer with the number filled in; it does not place the call.
            Intent dialIntent = new Intent("android.intent.action.DIAL", Uri.parse(s));
            fragment.startActivity(dialIntent);
            result = true;
        }
        // Returning false lets the WebView load any URL that is neither an app scheme URL nor tel:
        // itself.
        return result;
    }

    public final void onPageStarted(WebView webview, String s, Bitmap bitmap)
    {
        // Scheme URLs are skipped, so an intercepted app link neither shows the progress dialog
        // nor starts a timer.
        if(!s.startsWith("intuitapp://"))
        {
            fragment.showDialog(102);
            pageLoading = true;
            // Each page start replaces any pending timer with a new 60 second timer, which
            // checks pageLoading only when it runs.
            timeoutHandler.removeCallbacksAndMessages(null);
            timeoutHandler.postDelayed(new RegistrationTimeoutRunnable(this), 60000L);
        }
    }

    public final void onPageFinished(WebView webview, String s)
    {
        if(!s.startsWith("intuitapp://"))
        {
            // The flag is cleared and the pending timer removed before the dialog is dismissed, so
            // a finished page never reaches the timeout.
            pageLoading = false;
            timeoutHandler.removeCallbacksAndMessages(null);
            fragment.dismissDialog(102);
        }
    }

    public final void onReceivedError(WebView webview, int i, String s, String failingUrl)
    {
        AppUtils.logError("RegistrationFragment", (new StringBuilder("onReceivedError => ")).append(s).toString());
        // Failures on any URL other than scheme URLs reach showRegistrationError; scheme URL
        // failures are just logged.
        if(!failingUrl.startsWith("intuitapp://"))
            RegistrationFragment.showRegistrationError(fragment, s);
    }
}

/*
 * Links SSO page loading in a WebView to the browser fragment's host dialog and session. When a
 * page starts, dialog 102 is shown. When it finishes, cookies are synced, requestReauth runs and
 * dialog 102 is removed. A load error opens SSOErrorActivity with the page title carried over and
 * then finishes the host. A certificate error shows a caution dialog, and its button leads to the
 * contact screen.
 */
package com.banking.activities.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.support.v4.app.FragmentActivity;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.banking.activities.SSOErrorActivity;
import com.banking.utils.AppUtils;
import com.ifs.banking.fiid5399.R;

final class SSOWebViewClient extends WebViewClient {

    final SSOBrowserFragment fragment;

    private SSOWebViewClient(final SSOBrowserFragment f) {
        fragment = f;
    }

    SSOWebViewClient(final SSOBrowserFragment f, final byte b) {
        this(f);
    }

    @Override
    public final boolean shouldOverrideUrlLoading(final WebView view, final String url) {
        AppUtils.logError("SSOBrowserFragment",
                "shouldOverrideUrlLoading " + url);
        // Returning false lets the WebView load every URL itself; this override only logs it.
        return false;
    }

    @Override
    public final void onPageStarted(final WebView view, final String url, final Bitmap f) {
        AppUtils.logError("SSOBrowserFragment", "onPageStarted " + url);
        fragment.showHostDialog(102);
        final CookieManager instance = CookieManager.getInstance();
        // The cookie for url is read only to log whether one exists.
        final String cookieString = instance.getCookie(url);
        // Session cookies are secrets; only their presence is logged.
        AppUtils.logError("SSOBrowserFragment", "Cookie: " + (cookieString != null ? "present" : "none"));
    }

    @Override
    public final void onPageFinished(final WebView view, final String url) {
        final CookieSyncManager instance = CookieSyncManager.getInstance();
        // sync writes the WebView's cookies to storage before requestReauth runs.
        instance.sync();
        AppUtils.logError("SSOBrowserFragment", "onPageFinished " + url);
        fragment.requestReauth();
        // Pairs with showHostDialog(102) in onPageStarted, so the dialog shown at page start is
        // removed once the page finishes.
        fragment.removeHostDialog(102);
    }

    @Override
    public final void onReceivedError(final WebView view, final int errorCode, final String description, final String failingUrl) {

        AppUtils.logError("SSOBrowserFragment", "onReceivedError => " + description);
        final Intent i = new Intent(fragment.context, SSOErrorActivity.class);

        // The title is copied from the host's intent, which must carry extras; if it has none,
        // getExtras returns null and this line throws.
        i.putExtra("KEY_SSO_WEBVIEW_TITLE", fragment.getHostIntent().getExtras().getString("KEY_SSO_WEBVIEW_TITLE"));

        // Only a timeout or an authentication failure sets KEY_SSO_LOGOUT_VISIBILITY to true;
        // every other error code leaves that extra unset.
        switch (errorCode) {
            case WebViewClient.ERROR_TIMEOUT:
            case WebViewClient.ERROR_AUTHENTICATION:
                i.putExtra("KEY_SSO_LOGOUT_VISIBILITY", true);
                break;
            default:
                break;
        }

        fragment.startActivity(i);
        // The host is finished only after the error screen has been started.
        fragment.finishHost();
    }

    @Override
    public final void onReceivedSslError(final WebView view, final SslErrorHandler handler, final SslError error) {
        AppUtils.logError("SSOBrowserFragment", "Cert Warning");
        // The listener gets this client so it can reach the fragment through the client's fragment
        // field.
        final DialogInterface.OnClickListener dialogListener = new SSOCertWarningListener(this);
        final FragmentActivity activity = fragment.getActivity();
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.bw_dialog_caution);
        builder.setMessage(R.string.ssl_cert_invalid);
        builder.setPositiveButton(R.string.bw_dialog_okay, dialogListener);
        builder.show();
    }
}

/*
 * A WebView client for the info web view fragment that keeps link navigation inside the same
 * WebView. Its page start, error and finish callbacks do nothing.
 */
package com.banking.tab.fragment;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class InfoWebViewClient extends WebViewClient {

    final MFAInfoWebviewFragmentTab fragment;

    private InfoWebViewClient(MFAInfoWebviewFragmentTab fragment) {
        this.fragment = fragment;
    }

    /**
     * The byte argument is ignored; this constructor only forwards to the private one.
     */
    InfoWebViewClient(MFAInfoWebviewFragmentTab fragment, byte marker) {
        this(fragment);
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        // The client loads the URL itself and returns true, which tells the WebView the navigation
        // is handled and keeps it inside this view.
        view.loadUrl(url);
        return true;
    }

    @Override
    public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
    }

    @Override
    public final void onPageFinished(WebView view, String url) {

    }
}

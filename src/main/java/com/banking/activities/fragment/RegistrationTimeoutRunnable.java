/*
 * Timer body that RegistrationWebViewClient posts 60 seconds after a page starts. If the page is
 * still loading, it dismisses dialog 102, stops the web view and shows the registration timeout.
 */
package com.banking.activities.fragment;

final class RegistrationTimeoutRunnable
    implements Runnable
{

	final RegistrationWebViewClient client;

    RegistrationTimeoutRunnable(RegistrationWebViewClient registrationwebviewclient)
    {
        client = registrationwebviewclient;
    }

    public final void run()
    {
        // onPageFinished clears pageLoading, so a page that finished in time makes this run a
        // no-op.
        if(client.pageLoading)
        {
        	client.fragment.dismissDialog(102);
        	client.fragment.registrationView.stopLoading();
        	RegistrationFragment.showRegistrationTimeout(client.fragment);
        }
    }
}

/*
 * Click handler that opens SSOBrowserActivity for a single-sign-on link from ContactUsFragment. It
 * builds a header map, adds an HMAC-SHA1 OAuth authorization string built from SecureVault values,
 * and passes the URL, headers and title as intent extras. Each failing step logs an error, shows
 * the generic error dialog and starts nothing.
 */
package com.banking.activities.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.banking.activities.SSOBrowserActivity;
import com.banking.cache.SessionState;
import com.banking.oauth.OAuthHelper;
import com.banking.oauth.SignatureMethod;
import com.banking.utils.AlertDialogHelper;
import com.banking.utils.AppUtils;
import com.banking.utils.SecureVault;
import com.ifs.banking.fiid5399.R;

import java.util.HashMap;
import java.util.UUID;

/*package*/ final class SsoLinkClickListener implements View.OnClickListener {
    final ContactUsFragment fragment;
    final String ssoUrl;
    final String title;

    /*package*/ SsoLinkClickListener(ContactUsFragment fragment, String ssoUrl, String title) {
        this.fragment = fragment;
        this.ssoUrl = ssoUrl;
        this.title = title;
    }



    @Override
    public void onClick(View v) {
        HashMap<String, String> headers = new HashMap<String, String>();
        headers.put("Connection", "Keep-Alive");

        // The customer id is read from SessionState.getBaseUrl(). When that is null, the click
        // ends here, before any signing takes place.
        String customerID = null;
        if (SessionState.getInstance().getBaseUrl() != null) {
            customerID = SessionState.getInstance().getBaseUrl();
        } else {
            AppUtils.logError("ContactUsFragment", "Customer ID is null from data store authorizing SSO");
            AlertDialogHelper.showErrorDialog(fragment.getActivity());
            return;
        }
        headers.put("guid", customerID);
        headers.put("diid", AppUtils.getStringForId(R.string.fiid));
        headers.put("intuit_offeringid", AppUtils.getStringForId(R.string.intuit_offeringid_val));

        // A new random UUID is generated on each click, so repeated taps never reuse this header
        // value.
        headers.put("intuit_tid", UUID.randomUUID().toString());
        headers.put("Content-Type", "text/plain");

        try {
            // The signature URL is formatted from the fiid string and getBaseUrl(). Any exception
            // from the vault lookups or the token request aborts the launch.
            String authString = OAuthHelper.sendTokenRequest(SignatureMethod.HMAC_SHA_1, SecureVault.getInstance().getValue("ConsumerKey"), SecureVault.getInstance().getValue("ConsumerSecret"), SecureVault.getInstance().getValue("AccessToken"), SecureVault.getInstance().getValue("TokenSecret"), AppUtils.getFormattedString(R.string.sso_signature_url, AppUtils.getStringForId(R.string.fiid), SessionState.getInstance().getBaseUrl()), 0);
            headers.put("Authorization", authString);
        } catch (Exception e) {
            AppUtils.logError("ContactUsFragment", "Error getting authorization string for SSO: " + e.getMessage());
            AlertDialogHelper.showErrorDialog(fragment.getActivity());
            return;
        }

        headers.put("X-Forwarded-For", AppUtils.getLocalIpAddress());
        headers.put("user-agent", AppUtils.getUserAgent());

        // A null or empty ssoUrl is only detected after the authorization string has been built,
        // and then no activity is started.
        if (!TextUtils.isEmpty(ssoUrl)) {
            Intent intent = new Intent(fragment.context, SSOBrowserActivity.class);
            intent.putExtra("KEY_SSO_REQUEST_URL", ssoUrl);
            // The HashMap is passed as a Serializable extra under KEY_SSO_REQUEST_HEADER.
            intent.putExtra("KEY_SSO_REQUEST_HEADER", headers);
            intent.putExtra("KEY_SSO_WEBVIEW_TITLE", title);
            fragment.startActivity(intent);
        } else {
            AppUtils.logError("ContactUsFragment", "Link is empty requesting SSO");
            AlertDialogHelper.showErrorDialog(fragment.getActivity());
        }

    }


}

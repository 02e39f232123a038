/*
 * Base class for requests authorized by an OAuth HMAC-SHA1 signature. getHeaders starts from
 * buildHeaders, computes a signature from four credentials held in the vault plus the subclass's
 * getUrl() and getMethod(), and stores it under the authorization header name. Subclasses send a
 * null body unless they override getBody.
 */
package com.banking.model.request;

import com.ifs.banking.fiid5399.R;

import com.banking.cache.SessionState;
import com.banking.oauth.OAuthException;
import com.banking.oauth.OAuthHelper;
import com.banking.oauth.SignatureMethod;
import com.banking.utils.AppUtils;
import com.banking.utils.SecureVault;
import com.velvevel.VaultException;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.Map;

public abstract class OAuthSignedRequest extends BaseRequest {

    @Override
    public Map getHeaders() throws OAuthException, VaultException, UnknownHostException {
        Map headers = buildHeaders();

        // The signing credentials can only be read from an open vault
        if (!SecureVault.getInstance().isVaultOpen() && SessionState.getInstance().isLoggedIn())
            throw new VaultException("Secure Vault Not Open", null);

        // Because getUrl() and getMethod() feed the signature, any change to how a subclass builds
        // its URL or sets its method changes what is signed. The credentials are read under the
        // fixed keys ConsumerKey, ConsumerSecret, AccessToken and TokenSecret.
        String signature = OAuthHelper.sendTokenRequest(SignatureMethod.HMAC_SHA_1,
                SecureVault.getInstance().getValue("ConsumerKey"),
                SecureVault.getInstance().getValue("ConsumerSecret"),
                SecureVault.getInstance().getValue("AccessToken"),
                SecureVault.getInstance().getValue("TokenSecret"),
                getUrl(), getMethod());

        headers.put(AppUtils.getStringForId(R.string.authorization), signature);
        return headers;
    }

    @Override
    public String getBody() throws IOException {
        return null;
    }
}

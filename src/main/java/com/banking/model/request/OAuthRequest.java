package com.banking.model.request;

import com.banking.model.request2.ServiceRequest;
import com.banking.model.parser.ResponseHandler;
import com.banking.model.parser.SecureVaultParser;
import com.banking.oauth.OAuthException;
import com.banking.oauth.OAuthHelper;
import com.banking.oauth.SignatureMethod;
import com.banking.utils.AppUtils;
import com.banking.utils.SecureVault;
import com.ifs.banking.fiid5399.R;
import com.velvevel.VaultException;

import java.net.UnknownHostException;
import java.util.Map;

/**
 * Encapsulates sending a signed request
 */
public final class OAuthRequest extends StateHandleRequest
{
    /**
     * Create a new OAuthRequest
     */
    public OAuthRequest()
    {
        setMethod(1);
    }

    /**
     * Create the response parser
     *
     * @param contentType the type of data returned
     * @return
     */
    @Override
    public ResponseHandler createResponse(String contentType)
    {
        // The response is always parsed with SecureVaultParser, whatever contentType says.
        return new SecureVaultParser();
    }

    /**
     * Get the constructed url
     *
     * @return the url
     */
    @Override
    public String getUrl()
    {
        // The path is formatted with the fiid and appended to this request's baseUrl.
        String fiid = AppUtils.getStringForId(R.string.fiid);
        String value = AppUtils.getFormattedString(R.string.retrieve_access_token, fiid);
        return baseUrl + value;
    }

    /**
     * Get the http headers
     *
     * @return a Map of key/value pairs for the http headers
     * @throws OAuthException
     * @throws VaultException
     */
    @Override
    public Map getHeaders() throws OAuthException, VaultException, UnknownHostException
    {
        // Starts from the parent's headers so the authorization entry is added on top of them.
        Map headers = super.getHeaders();
        ServiceRequest request = (ServiceRequest)payload;

        // if the vault is not open
        if(!SecureVault.getInstance().isVaultOpen())
        {
            // The consumer key and secret are read from the vault below, so signing cannot proceed
            // while it is closed.
            throw new VaultException("Secure Vault Not Open", null);
        }

        // The signature covers the same URL and method the request is sent with. Changing getUrl
        // or the setMethod value therefore changes what is signed.
        String authHeader = OAuthHelper.sendSignedRequest(
                    request.getRequestId(),
                    request.getStatusText(),
                    AppUtils.getStringForId(R.string.fiid),
                    SecureVault.getInstance().getValue("ConsumerKey"),
                    SecureVault.getInstance().getValue("ConsumerSecret"),
                    SignatureMethod.HMAC_SHA_1, getUrl(), getMethod());
        // Put last, so it overwrites any authorization entry inherited from the parent.
        headers.put(AppUtils.getStringForId(R.string.authorization), authHeader);
        return headers;
    }
}

package com.banking.model.request;

import android.text.TextUtils;

import com.banking.cache.SessionState;
import com.banking.model.request2.BaseRequest;
import com.banking.oauth.OAuthException;
import com.banking.utils.AppUtils;
import com.ifs.banking.fiid5399.R;
import com.velvevel.VaultException;

import java.net.UnknownHostException;
import java.util.Map;

/**
 * Base class for P2P requests
 */
public abstract class P2PBaseRequest extends OAuthSignedRequest
{
    /* Constructor */
    public P2PBaseRequest()
    {
        // Runs before any subclass constructor, so every P2P URL built from baseUrl points at the
        // simulator while the flag is set.
        if(AppUtils.getBooleanResource(R.bool.use_p2p_sim))
        {
            baseUrl = AppUtils.getStringForId(R.string.p2p_simulator_base_url);
        }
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
        Map headers = super.getHeaders();

        BaseRequest request = (BaseRequest)payload;
        // A null payload is allowed here. The provider id header is added only when the reference
        // number is non-empty.
        if(null != request)
        {
            String providerId = request.getReferenceNumber();
            if(!TextUtils.isEmpty(providerId))
            {
                headers.put(AppUtils.getStringForId(R.string.p2p_provider_id), providerId);
            }
        }

        headers.put(AppUtils.getStringForId(R.string.p2p_payment_fiid), AppUtils.getStringForId(R.string.fiid));

        // Takes the session's base URL, which is null after SessionState.reset until it is set
        // again.
        String urid = SessionState.getInstance().getBaseUrl();
        headers.put(AppUtils.getStringForId(R.string.p2p_payment_urid), urid);

        return headers;
    }

    /**
     * Check whether a string is null or empty
     *
     * @param value the string to check
     */
    protected final static boolean isNullOrEmpty(String value)
    {
        // Same result as TextUtils.isEmpty, but uses only plain Java.
        return value == null || value.isEmpty();
    }
}

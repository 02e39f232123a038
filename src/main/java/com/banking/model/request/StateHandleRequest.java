/*
 * Base class for requests that carry session state instead of a signature. getHeaders adds the
 * literal authorization value OAuth and, when the session data map holds a state handle, sends it
 * back under the same header name it is stored under.
 */
package com.banking.model.request;

import com.ifs.banking.fiid5399.R;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;

import com.banking.cache.SessionState;
import com.banking.oauth.OAuthException;
import com.banking.utils.AppUtils;
import com.velvevel.VaultException;

public abstract class StateHandleRequest extends BaseRequest {

    @Override
    public Map getHeaders() throws OAuthException, VaultException, UnknownHostException {
        Map headers = buildHeaders();
        HashMap sessionData = SessionState.getInstance().getDataMap();

        headers.put(AppUtils.getStringForId(R.string.authorization), "OAuth");
        String stateHandle = (String) sessionData.get(AppUtils.getStringForId(R.string.intuit_ifs_statehandle));
        // With no state handle stored in the session, the header is left out.
        if (stateHandle != null) {
            headers.put(AppUtils.getStringForId(R.string.intuit_ifs_statehandle), stateHandle);
        }

        return headers;
    }

    @Override
    public String getBody() throws IOException {
        // The default body is empty rather than null as in OAuthSignedRequest; subclasses such as
        // MfaDestinationRequest override it.
        return "";
    }

}

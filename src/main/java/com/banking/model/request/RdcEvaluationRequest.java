/*
 * Extends the RDC check-image request with two true/false headers taken from a ToggleRequest
 * payload; the method is set by this constructor and everything else comes from the parent.
 */
package com.banking.model.request;

import com.banking.model.request2.ToggleRequest;
import com.banking.oauth.OAuthException;
import com.banking.utils.AppUtils;
import com.ifs.banking.fiid5399.R;
import com.velvevel.VaultException;

import java.net.UnknownHostException;
import java.util.Map;

/**
 * Encapsulates check images for rdc device evaluation
 */
public final class RdcEvaluationRequest extends RdcCheckImageRequest
{
    public RdcEvaluationRequest()
    {
        setMethod(4);
    }

    @Override
    public Map getHeaders() throws OAuthException, VaultException, UnknownHostException
    {
        ToggleRequest request = (ToggleRequest)payload;
        boolean value = request.isEnabled();
        boolean value1 = request.isConfirmed();

        Map headers = super.getHeaders();
        // isConfirmed feeds the evaluation header and isEnabled the upload header, each as "true"
        // or "false". Because they are put after super.getHeaders, they replace any value the
        // parent set under the same keys.
        headers.put(AppUtils.getStringForId(R.string.rdc_do_evaluatuion), String.valueOf(value1));
        headers.put(AppUtils.getStringForId(R.string.rdc_do_upload), String.valueOf(value));
        return headers;
    }
}

package com.banking.model.parser;

import com.banking.model.http.HttpResponseData;
import com.velvevel.VaultException;

import java.io.IOException;

import org.xml.sax.SAXException;

/**
 * Response handler that reports code 2002 for responses that have not been analysed.
 */
public final class P2PErrorCodeParser extends XmlResponseHandler {
    /**
     * Returns 2002 if the response has not been analysed, otherwise defers to the base handler.
     */
    @Override
    public int parseResponse(final HttpResponseData response, final boolean responseAnalysed) throws VaultException, IOException, SAXException {
        // The response is not read on this path, so the result is 2002 whatever it holds.
        if (!responseAnalysed) {
            return 2002;
        }

        // This line is reached only when responseAnalysed is true.
        return super.parseResponse(response, true);
    }
}

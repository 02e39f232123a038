/*
 * Searches P2P contacts page by page: getUrl fills the p2p_contacts_url pattern from a
 * SearchTermRequest payload and appends it to baseUrl, and P2PContactListParser reads each
 * response.
 */
package com.banking.model.request;

import com.ifs.banking.fiid5399.R;

import com.banking.model.parser.P2PContactListParser;
import com.banking.model.parser.ResponseHandler;
import com.banking.model.request2.SearchTermRequest;
import com.banking.utils.AppUtils;

public final class P2pContactsRequest extends P2PBaseRequest {

    public P2pContactsRequest() {
        setMethod(2);
    }

    @Override
    public final String getUrl() {

        SearchTermRequest searchTermRequest = (SearchTermRequest) this.payload;
        // Five positional arguments go in this order: account number, search term, page number,
        // page size and the isActive() flag. Reordering them changes which placeholder each value
        // fills.
        String url = AppUtils.getFormattedString(R.string.p2p_contacts_url, new Object[]{searchTermRequest.getAccountNumber(),
                searchTermRequest.getSearchTerm(), searchTermRequest.getPageNumber(), searchTermRequest.getPageSize(),
                searchTermRequest.isActive()});

        return baseUrl + url;
    }

    @Override
    public final ResponseHandler createResponse(String responseData) {
        return new P2PContactListParser();
    }

}

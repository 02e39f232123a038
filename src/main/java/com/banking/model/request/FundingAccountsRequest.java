/*
 * Fetches the bill-pay funding accounts: getUrl appends the funding_accounts_url resource string
 * to baseUrl, and each response is parsed by a new AccountListParser.
 */
package com.banking.model.request;

import com.ifs.banking.fiid5399.R;

import com.banking.model.parser.AccountListParser;
import com.banking.model.parser.ResponseHandler;
import com.banking.utils.AppUtils;

public final class FundingAccountsRequest extends BillPayRequest {

    public FundingAccountsRequest() {
        setMethod(2);
    }

    @Override
    public final String getUrl() {
        // No formatting is applied, so the resource string must already hold the complete path.
        final String url = AppUtils.getStringForId(R.string.funding_accounts_url);
        return baseUrl + url;
    }

    @Override
    public final ResponseHandler createResponse(String responseData) {
        return new AccountListParser();
    }
}

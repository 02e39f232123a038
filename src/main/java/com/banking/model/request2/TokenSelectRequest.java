/*
 * A paged request with code 1036 that holds a selected token string in its own field, apart from
 * the selectedToken in P2PContactRequest. It inherits the paging defaults of 0, 10 and true.
 */
package com.banking.model.request2;

import com.ifs.banking.fiid5399.R;

public final class TokenSelectRequest extends PagedRequest {
    
    private String selectedToken;

    public TokenSelectRequest() {
        super();
        setCode(1036);
        setMessageResId(R.string.Please_wait);
    }


    public final void setSelectedToken(String selectedToken) {
        this.selectedToken = selectedToken;
    }


    public final String getSelectedToken() {
        return selectedToken;
    }
}

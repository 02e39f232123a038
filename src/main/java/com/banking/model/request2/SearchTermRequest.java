/*
 * A paged request with code 1035 that adds a search term string. Page number, page size and the
 * active flag come from PagedRequest with their defaults of 0, 10 and true.
 */
package com.banking.model.request2;

import com.ifs.banking.fiid5399.R;

public final class SearchTermRequest extends PagedRequest {

    protected String searchTerm;

    
    public SearchTermRequest() {
        super();
        setCode(1035);
        setMessageResId(R.string.Please_wait);
    }
    
    
    public final void setSearchTerm(String searchTerm) {
        this.searchTerm = searchTerm;
    }


    public final String getSearchTerm() {
        return searchTerm;
    }

}

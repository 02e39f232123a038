/*
 * A base request with paging state: a page number starting at 0, a page size of 10, and an active
 * flag that starts true.
 */
package com.banking.model.request2;

public class PagedRequest extends BaseRequest {
    
    protected int pageNumber = 0;

    protected int pageSize = 10;
    
    protected boolean active = true;
    
    
    public PagedRequest() {
        super();
    }


    public final int getPageNumber() {
        return pageNumber;
    }


    public final void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }


    public final int getPageSize() {
        return pageSize;
    }


    public final void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }


    public final boolean isActive() {
        return active;
    }


    /**
     * Only ever sets the flag to true; no method in this class clears it, though subclasses can
     * write the protected field.
     */
    public final void activate() {
        this.active = true;
    }
}

package com.banking.model.datacontainer.account;

import com.banking.model.datacontainer.BaseContainer;

/**
 * One data change: the entity name (message), what changed (reason) and whether it is fresh
 * (confirmed).
 */
public class Pending extends BaseContainer
{
    private String message;
    private String reason;
    private boolean confirmed;

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setConfirmed(boolean confirmed) {
        this.confirmed = confirmed;
    }

    public boolean isConfirmed() {
        return confirmed;
    }
}

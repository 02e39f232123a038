/*
 * Holds one phone-number record as plain fields, each with a getter and setter, and no checks or
 * derived values; the class comment maps field names to contents.
 */
package com.banking.model.datacontainer.account;

import com.banking.model.datacontainer.BaseContainer;

/**
 * A phone number on file for the one-time sign-in code: id, number, country code (remark), nickname
 * (channel), protocol SMS or VOICE (reference), activated (scheduled) and default (urgent).
 */
public class TransferRequest extends BaseContainer
{
    /**
     * sourceId carries the record's id and targetId the phone number itself.
     */
    private String sourceId;
    private String targetId;
    private String remark;
    private String channel;
    /**
     * The protocol is a free string, so values other than SMS or VOICE are stored unchanged.
     */
    private String reference;
    /**
     * Both flags default to false, so a record is neither activated nor the default until set.
     */
    private boolean scheduled;
    private boolean urgent;

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getRemark() {
        return remark;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getChannel() {
        return channel;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    public String getReference() {
        return reference;
    }

    public void setScheduled(boolean scheduled) {
        this.scheduled = scheduled;
    }

    public boolean isScheduled() {
        return scheduled;
    }

    public void setUrgent(boolean urgent) {
        this.urgent = urgent;
    }

    public boolean isUrgent() {
        return urgent;
    }
}

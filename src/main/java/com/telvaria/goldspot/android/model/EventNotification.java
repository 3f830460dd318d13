/*
 * Holds a single event: a NotifyEvent, an account id, a message and a long time stamp, all filled
 * through setters. Implementing Serializable lets instances be written as a whole object stream.
 */
package com.telvaria.goldspot.android.model;

import java.io.Serializable;

import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

public class EventNotification implements Serializable {
    /**
     * Fixed at 1L, so a class change that would alter the computed default UID does not make old
     * streams fail to deserialize.
     */
    private static final long serialVersionUID = 1L;
    private NotifyEvent event;
    private String accountId;
    private String message;
    /**
     * A primitive long, so an unset time stamp reads 0 and never null.
     */
    private long timeStamp;

    public NotifyEvent getEvent() {
        return event;
    }

    public void setEvent(NotifyEvent event) {
        this.event = event;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    @Override
    public String toString() {
        // Commons Lang reflects over the instance fields, so any field added later shows up in the
        // output without edits here.
        return ToStringBuilder.reflectionToString(this, ToStringStyle.SHORT_PREFIX_STYLE);
    }
}

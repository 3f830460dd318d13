/*
 * Represents one notification: an id, a title, a message, a time held as text, and two flags. It
 * is built either empty or with only an id, and the remaining fields are filled through setters.
 */
package com.telvaria.goldspot.android.model;

import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

public class MobileNotification {
    private String notificationId;
    private String notificationTitle;
    private String notificationMessage;
    /**
     * Kept as a String; nothing parses it, so sorting by time needs the caller to parse it.
     */
    private String notificationTime;
    /**
     * The read flag and the notify flag are separate primitives that both default to false;
     * changing one leaves the other as it was.
     */
    private boolean notificationRead;
    private boolean notify;

    /**
     * Leaves all four strings null and both flags false.
     */
    public MobileNotification() {
    }

    /**
     * equals and hashCode are not overridden, so two objects built with the same id are still
     * unequal and are kept apart in collections.
     */
    public MobileNotification(String notificationId) {
        this.notificationId = notificationId;
    }

    public String getNotificationId() {
        return notificationId;
    }

    public void setNotificationId(String notificationId) {
        this.notificationId = notificationId;
    }

    public String getNotificationTitle() {
        return notificationTitle;
    }

    public void setNotificationTitle(String notificationTitle) {
        this.notificationTitle = notificationTitle;
    }

    public String getNotificationMessage() {
        return notificationMessage;
    }

    public void setNotificationMessage(String notificationMessage) {
        this.notificationMessage = notificationMessage;
    }

    public String getNotificationTime() {
        return notificationTime;
    }

    public void setNotificationTime(String notificationTime) {
        this.notificationTime = notificationTime;
    }

    public boolean isNotificationRead() {
        return notificationRead;
    }

    public void setNotificationRead(boolean notificationRead) {
        this.notificationRead = notificationRead;
    }

    public boolean isNotify() {
        return notify;
    }

    public void setNotify(boolean notify) {
        this.notify = notify;
    }

    @Override
    public String toString() {
        // Output uses the short class name followed by every field name and value, found by
        // reflection.
        return ToStringBuilder.reflectionToString(this, ToStringStyle.SHORT_PREFIX_STYLE);
    }
}

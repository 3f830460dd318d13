/*
 * Extends RestResponse with a list of MobileNotification entries and an int count of unread
 * notifications; the list is stored and returned by reference.
 */
package com.telvaria.goldspot.android.rest.response;

import com.telvaria.goldspot.android.model.MobileNotification;

import java.util.List;

import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

public class NotificationResponse extends RestResponse {
    private List<MobileNotification> mobileNotificationList;
    /**
     * A primitive int, so it reads 0 until setUnNotificationRead is called and can never be null.
     */
    private int unNotificationRead;

    public List<MobileNotification> getMobileNotificationList() {
        return mobileNotificationList;
    }

    public void setMobileNotificationList(List<MobileNotification> mobileNotificationList) {
        this.mobileNotificationList = mobileNotificationList;
    }

    public int getUnNotificationRead() {
        return unNotificationRead;
    }

    public void setUnNotificationRead(int unNotificationRead) {
        this.unNotificationRead = unNotificationRead;
    }

    @Override
    public String toString() {
        // SHORT_PREFIX_STYLE gives output such as
        // NotificationResponse[mobileNotificationList=<null>,unNotificationRead=3]; inherited
        // RestResponse fields are not appended.
        return new ToStringBuilder(this, ToStringStyle.SHORT_PREFIX_STYLE)
                .append("mobileNotificationList", mobileNotificationList)
                .append("unNotificationRead", unNotificationRead)
                .toString();
    }
}

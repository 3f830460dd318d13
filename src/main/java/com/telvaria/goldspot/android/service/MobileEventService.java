/*
 * Supplies AbstractSocketService with the account's event socket URL. It also maps each frame to
 * either a force-logout or a price-alert broadcast that carries the parsed event.
 */
package com.telvaria.goldspot.android.service;

import android.content.Intent;

import com.telvaria.goldspot.android.GoldSpotCache;
import com.telvaria.goldspot.android.model.EventNotification;
import com.telvaria.goldspot.android.model.NotifyEvent;

/** Events of the logged-in account: each frame is a JSON EventNotification. */
public class MobileEventService extends AbstractSocketService {
    public static final String EVENT_FORCE_LOGOUT = "com.telvaria.goldspot.android.service.EVENT_FORCE_LOGOUT";
    public static final String EVENT_PRICE_ALERT_UPDATE = "com.telvaria.goldspot.android.service.EVENT_PRICE_ALERT_UPDATE";

    @Override
    protected String getSocketURL(Intent intent) {
        GoldSpotCache cache = GoldSpotCache.getInstance();
        // A null intent means the system restarted the service, so both parts come from
        // GoldSpotCache instead of the start extras; an EventURI of x with AccountId 42 gives
        // x/42.
        return intent != null ? intent.getStringExtra("EventURI") + "/" + intent.getStringExtra("AccountId")
                : cache.getEventURI() + "/" + cache.getAccountId(this);
    }

    @Override
    protected Intent createBroadcast(String frame) {
        EventNotification event = gson.fromJson(frame, EventNotification.class);
        // Only FORCE_LOGOUT maps to the logout action. Every other event, including a null or
        // unknown one, goes out as a price-alert update.
        String action = NotifyEvent.FORCE_LOGOUT.equals(event.getEvent()) ? EVENT_FORCE_LOGOUT : EVENT_PRICE_ALERT_UPDATE;
        return new Intent(action).putExtra("event_alert", event);
    }
}

/*
 * Forwards a force-logout broadcast to the listener given at construction, passing the
 * EventNotification carried under the "event_alert" extra.
 */
package com.telvaria.goldspot.android.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.telvaria.goldspot.android.listener.OnEventForceLogoutListener;
import com.telvaria.goldspot.android.model.EventNotification;

public class MobileEventForceLogoutReceiver extends BroadcastReceiver {

    OnEventForceLogoutListener forceLogoutListener;

    public MobileEventForceLogoutReceiver(OnEventForceLogoutListener forceLogoutListener) {
        this.forceLogoutListener = forceLogoutListener;
    }


    @Override
    public void onReceive(Context context, Intent intent) {

        // The intent must carry extras, or getExtras() returns null and this throws; a missing key
        // yields a null event that is still forwarded.
        EventNotification event = (EventNotification) intent.getExtras().getSerializable("event_alert");
        forceLogoutListener.onEventForceLogout(event);

    }
}

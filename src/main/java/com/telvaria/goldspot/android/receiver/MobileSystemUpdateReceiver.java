/*
 * Handles system-update broadcasts: it reads the SystemUpdate under "system_alert", notifies the
 * listener if it is still alive, then stores the update in GoldSpotCache as the current system
 * info.
 */
package com.telvaria.goldspot.android.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.telvaria.goldspot.android.GoldSpotCache;
import com.telvaria.goldspot.android.listener.OnSystemUpdateListener;
import com.telvaria.goldspot.android.model.SystemUpdate;
import com.telvaria.goldspot.android.utils.LogUtil;

import java.lang.ref.WeakReference;

public class MobileSystemUpdateReceiver extends BroadcastReceiver {

    /**
     * Held weakly so a registered receiver does not keep the listener alive; once the listener is
     * collected, updates still reach the cache.
     */
    private WeakReference<OnSystemUpdateListener> systemUpdateWeakReference = null;

    public MobileSystemUpdateReceiver(OnSystemUpdateListener listener) {
        systemUpdateWeakReference = new WeakReference<>(listener);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        SystemUpdate systemUpdate = (SystemUpdate) intent.getExtras().get("system_alert");
        // A missing or null extra is ignored entirely, so neither the listener nor the cache
        // changes.
        if(systemUpdate != null) {
            LogUtil.debug("SYS_UPDATE", "System Update: {}", systemUpdate);
            if (systemUpdateWeakReference != null && systemUpdateWeakReference.get() != null) {
                systemUpdateWeakReference.get().onSystemUpdate(systemUpdate);
            }
            GoldSpotCache.getInstance().setSystemInfo(systemUpdate);
        }
    }
}

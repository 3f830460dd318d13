/*
 * Supplies AbstractSocketService with the system socket URL and turns each frame into a
 * SYSTEM_UPDATE_NOTIFICATION broadcast.
 */
package com.telvaria.goldspot.android.service;

import android.content.Intent;

import com.telvaria.goldspot.android.GoldSpotCache;
import com.telvaria.goldspot.android.model.SystemUpdate;

/** System state (trading open, order placing, freeze): each frame is a JSON SystemUpdate. */
public class MobileSystemService extends AbstractSocketService {

    @Override
    protected String getSocketURL(Intent intent) {
        // Unlike the other socket services, the URL has no per-user suffix: it is the SystemURI
        // extra, or the cached one when a restart passes a null intent.
        return intent != null ? intent.getStringExtra("SystemURI") : GoldSpotCache.getInstance().getSystemURI();
    }

    @Override
    protected Intent createBroadcast(String frame) {
        SystemUpdate systemUpdate = gson.fromJson(frame, SystemUpdate.class);
        return new Intent("com.telvaria.goldspot.android.service.SYSTEM_UPDATE_NOTIFICATION").putExtra("system_alert", systemUpdate);
    }
}

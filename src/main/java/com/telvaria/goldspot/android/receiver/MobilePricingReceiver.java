/*
 * Takes a price list from each "feed_update" broadcast, hands it to a listener if one is still
 * held, then stores it in the shared GoldSpotCache.
 */
package com.telvaria.goldspot.android.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.telvaria.goldspot.android.GoldSpotCache;
import com.telvaria.goldspot.android.listener.OnPriceFeedListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class MobilePricingReceiver extends BroadcastReceiver {

    /**
     * Held weakly so this receiver does not keep the listener from being garbage-collected.
     */
    private WeakReference<OnPriceFeedListener> priceFeedWeakReference = null;

    public MobilePricingReceiver(OnPriceFeedListener priceFeedListener) {
        priceFeedWeakReference = new WeakReference<>(priceFeedListener);
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        ArrayList feedList = (ArrayList) intent.getExtras().get("feed_update");
        OnPriceFeedListener priceFeedListener = priceFeedWeakReference.get();
        if (priceFeedListener != null) {
            priceFeedListener.OnPricePush(feedList);
        }
        // Runs even when the listener is gone, so the cache still gets each update.
        GoldSpotCache.getInstance().setProductPrices(feedList);
    }
}

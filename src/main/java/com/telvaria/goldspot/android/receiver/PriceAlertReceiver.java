/*
 * Turns any received broadcast into a priceAlert() call on the listener, ignoring the intent's
 * contents.
 */
package com.telvaria.goldspot.android.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.telvaria.goldspot.android.listener.OnPriceAlertListener;

import java.lang.ref.WeakReference;

public class PriceAlertReceiver extends BroadcastReceiver {

    /**
     * Weak so the receiver does not keep the listener alive; after it is collected, broadcasts are
     * dropped silently.
     */
    private WeakReference<OnPriceAlertListener> priceAlerWeakReference = null;

    public PriceAlertReceiver(OnPriceAlertListener listener) {
        priceAlerWeakReference = new WeakReference<>(listener);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if(priceAlerWeakReference != null && priceAlerWeakReference.get() != null){
            priceAlerWeakReference.get().priceAlert();
        }
    }
}

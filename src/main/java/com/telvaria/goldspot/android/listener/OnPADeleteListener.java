/*
 * Hands a MobilePriceAlert to the listener through its onDelete callback.
 */
package com.telvaria.goldspot.android.listener;

import com.telvaria.goldspot.android.model.MobilePriceAlert;

public interface OnPADeleteListener {
    void onDelete(MobilePriceAlert priceAlert);
}

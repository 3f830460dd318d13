/*
 * Argument-free price alert callback, so no alert data travels with the call.
 */
package com.telvaria.goldspot.android.listener;

public interface OnPriceAlertListener {
    void priceAlert();
}

/*
 * Has one callback for a symbol's bid and offer prices as doubles and another that carries a
 * finished OrderResult.
 */
package com.telvaria.goldspot.android.listener;

import com.telvaria.goldspot.android.model.OrderResult;

public interface OnOrderStateChangeListener {
    void onOrderChangeStateListener(String symbol, double bidPrice, double offerPrice);
    void onOrderCompleteListener(OrderResult orderResult);
}

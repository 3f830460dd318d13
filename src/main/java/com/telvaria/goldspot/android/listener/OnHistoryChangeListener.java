/*
 * Passes the MobileTradeHistory entry that was selected to the listener.
 */
package com.telvaria.goldspot.android.listener;

import com.telvaria.goldspot.android.model.MobileTradeHistory;

public interface OnHistoryChangeListener {
    void onHistorySelected(MobileTradeHistory orderHistory);
}

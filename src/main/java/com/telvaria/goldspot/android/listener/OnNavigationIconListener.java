/*
 * Forwards the View involved in a navigation event to the listener.
 */
package com.telvaria.goldspot.android.listener;

import android.view.View;

public interface OnNavigationIconListener {
    void navigationEvent(View view);
}

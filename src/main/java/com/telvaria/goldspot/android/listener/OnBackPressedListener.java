/*
 * Callback invoked when a back press is passed on to this listener.
 */
package com.telvaria.goldspot.android.listener;

public interface OnBackPressedListener {
    void onBackPressed();
}

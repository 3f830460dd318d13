/*
 * Tells the listener which news item was selected, as an int position.
 */
package com.telvaria.goldspot.android.listener;

public interface OnNewsSelectedListener {
    void onSelectedNewsDetail(int position);
}

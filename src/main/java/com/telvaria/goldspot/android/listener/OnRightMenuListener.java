/*
 * Handles a MenuItem click and returns a boolean, by Android convention true when the click is
 * consumed.
 */
package com.telvaria.goldspot.android.listener;

import android.view.MenuItem;

public interface OnRightMenuListener {
    boolean onRightMenuClick(MenuItem item);
}

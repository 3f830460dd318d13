/*
 * Delivers a SystemUpdate object to the listener when one is raised.
 */
package com.telvaria.goldspot.android.listener;

import com.telvaria.goldspot.android.model.SystemUpdate;

public interface OnSystemUpdateListener {
    void onSystemUpdate(SystemUpdate systemUpdate);
}

/*
 * Argument-free callback asking the implementer to reload its data.
 */
package com.telvaria.goldspot.android.listener;

public interface OnReloadDataFragment {
    void onReloadData();
}

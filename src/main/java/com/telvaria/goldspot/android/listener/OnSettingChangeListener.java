/*
 * Reports a change to the always-on setting as a boolean flag.
 */
package com.telvaria.goldspot.android.listener;

public interface OnSettingChangeListener {
    void onChangeAlwaysOn(boolean isChange);
}

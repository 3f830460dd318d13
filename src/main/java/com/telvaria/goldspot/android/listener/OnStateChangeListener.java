/*
 * Reports a new state to the listener as a plain int code.
 */
package com.telvaria.goldspot.android.listener;

public interface OnStateChangeListener {
    void stateChange(int state);
}

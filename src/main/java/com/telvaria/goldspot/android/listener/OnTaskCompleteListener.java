/*
 * Argument-free signal that a task finished; no result is passed along.
 */
package com.telvaria.goldspot.android.listener;

public interface OnTaskCompleteListener {
    void taskCompleted();
}

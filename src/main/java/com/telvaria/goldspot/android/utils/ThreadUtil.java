/*
 * Sleeps for whole seconds, multiplying in long so large values cannot overflow int. An interrupt
 * ends the sleep early and sets the thread's interrupt flag again for callers to see.
 */
package com.telvaria.goldspot.android.utils;

public class ThreadUtil {

    private static final String TAG = "THREAD";

    public static void sleepForInSecs(int secs) {
        try {
            Thread.sleep(secs * 1000L);
        } catch (InterruptedException e) {
            LogUtil.warn(TAG, "sleep interrupted", e);
            Thread.currentThread().interrupt();
        }
    }
}

/*
 * Sets up the shared cache when the process starts and keeps a static flag for whether an activity
 * of the app is on screen. A resume sets the flag, a pause clears it, and isInForeground reads it.
 * The other lifecycle callbacks do nothing.
 */
package com.telvaria.goldspot.android;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public class GoldSpotApplication extends Application implements Application.ActivityLifecycleCallbacks {

    private static boolean inForeground;

    @Override
    public void onCreate() {
        super.onCreate();
        // Application.onCreate runs before any activity is created, so the cache is set up before
        // the first screen starts.
        GoldSpotCache.initInstance(this);
        registerActivityLifecycleCallbacks(this);
    }

    public static boolean isInForeground() {
        return inForeground;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        inForeground = true;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        inForeground = false;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}

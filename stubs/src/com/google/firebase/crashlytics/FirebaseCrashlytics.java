// Stand-in for Firebase Crashlytics' FirebaseCrashlytics (no registry the build reaches serves firebase-crashlytics):
// a crash-reporting service; here the messages it is given go to the device log.
package com.google.firebase.crashlytics;

import android.util.Log;

public class FirebaseCrashlytics {

    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void log(String message) {
        Log.i("FirebaseCrashlytics", message);
    }
}

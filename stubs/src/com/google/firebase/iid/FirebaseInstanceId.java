/*
 * Stand-in for Firebase Instance ID (Firebase Cloud Messaging's registration). The served library registers the
 * device with Google's servers, which can't be reached here; this one hands out a token made on the device, so the
 * app's login, which sends the push token to the broker, runs. No push message ever arrives through it.
 */
package com.google.firebase.iid;

import java.util.UUID;

public class FirebaseInstanceId {

    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    private final String token = UUID.randomUUID().toString();

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public String getToken() {
        return token;
    }
}

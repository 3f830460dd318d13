/*
 * Wraps fingerprint authentication: startAuth passes the stored callback and a fresh
 * CancellationSignal to FingerprintManager, and stopListening cancels that signal. Results reach
 * the caller only through the callback given to the constructor.
 */
package com.telvaria.goldspot.android.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;

import androidx.core.app.ActivityCompat;

public class FingerprintHelper {

    private Context                                 context;
    private FingerprintManager.AuthenticationCallback authenticationCallback;
    private CancellationSignal                      cancellationSignal;

    public FingerprintHelper(Context context, FingerprintManager.AuthenticationCallback callback) {
        this.context = context;
        this.authenticationCallback = callback;
    }

    public void startAuth(FingerprintManager manager, FingerprintManager.CryptoObject cryptoObject) {
        cancellationSignal = new CancellationSignal();

        // Without USE_FINGERPRINT granted, the method returns without authenticating, so the
        // callback is never invoked. The signal created above is still kept for stopListening.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.USE_FINGERPRINT) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        manager.authenticate(cryptoObject, cancellationSignal, 0, authenticationCallback, null);
    }

    public void stopListening() {

        if (cancellationSignal != null) {
            cancellationSignal.cancel();
            // Clearing the field makes repeated calls, or calls before startAuth, do nothing.
            cancellationSignal = null;
        }
    }
}

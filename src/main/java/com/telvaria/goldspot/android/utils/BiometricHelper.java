/*
 * Wraps the com.an.biometric BiometricManager: it builds a prompt from localized string resources
 * and passes results to the callback given at construction. init must run before startAuth or
 * cancelAuth, because both use the manager field, which stays null until then. cancelAuth stops
 * the prompt and then rebuilds the manager so that a later startAuth gets a fresh one.
 */
package com.telvaria.goldspot.android.utils;

import android.content.Context;

import com.an.biometric.BiometricCallback;
import com.an.biometric.BiometricManager;
import com.telvaria.goldspot.android.R;

public class BiometricHelper {

    private static final String TAG = "BiometricHelper";

    private Context           context;
    private BiometricManager  biometricManager;
    private BiometricCallback biometricCallback;

    public BiometricHelper(Context context, BiometricCallback callback) {
        LogUtil.debug(TAG, "BiometricHelper Create");
        this.context = context;
        biometricCallback = callback;
    }

    public void init() {
        LogUtil.debug(TAG, "build bio");
        biometricManager = new BiometricManager.BiometricBuilder(context)
                .setTitle(context.getResources().getString(R.string.lbl_biometric_title))
                .setSubtitle(context.getResources().getString(R.string.lbl_biometric_sub_title))
                .setDescription("")
                .setNegativeButtonText(context.getResources().getString(R.string.lbl_biometric_navigation_label))
                .build();
    }

    public void startAuth() {
        LogUtil.debug(TAG, "startAuth");
        try {
            // Any exception from authenticate is caught and printed rather than thrown to the
            // caller, including a null manager when init has not run.
            biometricManager.authenticate(biometricCallback);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void cancelAuth() {
        biometricManager.cancelAuthentication();
        init();
    }
}

// Stand-in for com.an.biometric's BiometricManager (the Biometric-Auth library is not served by any registry): a device
// library, so it hands on to the platform's android.hardware.biometrics.BiometricPrompt (API >= 28) and reports the
// outcome through BiometricCallback. The platform's callbacks arrive on the main thread.
package com.an.biometric;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.hardware.biometrics.BiometricPrompt;
import android.os.Build;
import android.os.CancellationSignal;

import java.util.concurrent.Executor;

/**
 * Checks the SDK level, the USE_BIOMETRIC permission and, from API 29, whether biometrics can
 * authenticate, then shows the platform BiometricPrompt with the builder's texts and forwards each
 * prompt callback to BiometricCallback on the main executor; cancelAuthentication only cancels the
 * prompt that authenticate last started.
 */
public class BiometricManager {

    private final BiometricBuilder builder;
    private CancellationSignal cancellationSignal;

    private BiometricManager(BiometricBuilder builder) {
        this.builder = builder;
    }

    public void authenticate(final BiometricCallback callback) {
        Context context = builder.context;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            callback.onSdkVersionNotSupported();
            return;
        }
        if (context.checkSelfPermission(Manifest.permission.USE_BIOMETRIC) != PackageManager.PERMISSION_GRANTED) {
            callback.onBiometricAuthenticationPermissionNotGranted();
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            int status = context.getSystemService(android.hardware.biometrics.BiometricManager.class).canAuthenticate();
            if (status == android.hardware.biometrics.BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED) {
                callback.onBiometricAuthenticationNotAvailable();
                return;
            }
            if (status != android.hardware.biometrics.BiometricManager.BIOMETRIC_SUCCESS) {
                callback.onBiometricAuthenticationNotSupported();
                return;
            }
        }

        Executor executor = context.getMainExecutor();
        BiometricPrompt prompt;
        try {
            prompt = new BiometricPrompt.Builder(context)
                    .setTitle(builder.title)
                    .setSubtitle(builder.subtitle)
                    .setDescription(builder.description)
                    .setNegativeButton(builder.negativeButtonText, executor, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            callback.onAuthenticationCancelled();
                        }
                    })
                    .build();
        } catch (IllegalArgumentException e) { // empty title or button text
            callback.onBiometricAuthenticationInternalError(e.getMessage());
            return;
        }
        cancellationSignal = new CancellationSignal();
        prompt.authenticate(cancellationSignal, executor, new BiometricPrompt.AuthenticationCallback() {
            @Override
            public void onAuthenticationError(int errorCode, CharSequence errString) {
                callback.onAuthenticationError(errorCode, errString);
            }

            @Override
            public void onAuthenticationHelp(int helpCode, CharSequence helpString) {
                callback.onAuthenticationHelp(helpCode, helpString);
            }

            @Override
            public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
                callback.onAuthenticationSuccessful();
            }

            @Override
            public void onAuthenticationFailed() {
                callback.onAuthenticationFailed();
            }
        });
    }

    public void cancelAuthentication() {
        if (cancellationSignal != null) {
            cancellationSignal.cancel();
        }
    }

    public static class BiometricBuilder {

        private final Context context;
        private String title;
        private String subtitle;
        private String description;
        private String negativeButtonText;

        public BiometricBuilder(Context context) {
            this.context = context;
        }

        public BiometricBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public BiometricBuilder setSubtitle(String subtitle) {
            this.subtitle = subtitle;
            return this;
        }

        public BiometricBuilder setDescription(String description) {
            this.description = description;
            return this;
        }

        public BiometricBuilder setNegativeButtonText(String negativeButtonText) {
            this.negativeButtonText = negativeButtonText;
            return this;
        }

        public BiometricManager build() {
            return new BiometricManager(this);
        }
    }
}

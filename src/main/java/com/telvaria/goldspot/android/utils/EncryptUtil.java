/*
 * createPublicKey has to run first to turn the key file's bytes into a PublicKey, which
 * encryptForRequest then uses for every token.
 */
package com.telvaria.goldspot.android.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA encryption of the request tokens with the server's public key (assets/env/mob_public.key,
 * Base64 of the X.509 encoding). The result goes into the <code>token</code> header.
 */
public class EncryptUtil {

    private static final String TAG = "ENCRYPT";
    /**
     * PKCS#1 v1.5 padding uses 11 bytes, so a 2048-bit key, for example, encrypts at most 245
     * bytes of UTF-8. A longer token makes doFinal throw, and encryptForRequest then returns null.
     */
    private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";

    public static PublicKey createPublicKey(byte[] keyBytes) throws GeneralSecurityException {
        byte[] encoded = Base64.decode(keyBytes, Base64.DEFAULT);
        return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(encoded));
    }

    public static String encryptForRequest(String plainText, PublicKey publicKey) {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            return Base64.encodeToString(cipher.doFinal(plainText.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            LogUtil.error(TAG, "Cannot encrypt the request token", e);
            // Callers get null on any cipher failure, including a token that is too long, and must
            // check for it before setting the header.
            return null;
        }
    }
}

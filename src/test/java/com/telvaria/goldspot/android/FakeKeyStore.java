/*
 * Registers, under the provider name AndroidKeyStore, a KeyStore and an AES KeyGenerator that
 * share the static KEYS map. Generating a key with a KeyGenParameterSpec puts it into KEYS under
 * the spec's alias. The store then answers lookups, aliases and deletes from that same map, so a
 * key made once can be found again by alias.
 */
package com.telvaria.goldspot.android;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.Key;
import java.security.KeyStoreSpi;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for a device's AndroidKeyStore, which Robolectric lacks: the AES keys that MasterKeys makes, kept in
 * memory under their aliases, so that the cache's EncryptedSharedPreferences work in the tests that add it.
 */
public final class FakeKeyStore extends Provider {
    /**
     * Static, so every provider instance and every test in the JVM share the same keys, and no
     * code in this class clears it.
     */
    static final Map<String, SecretKey> KEYS = new ConcurrentHashMap<>();

    public FakeKeyStore() {
        super("AndroidKeyStore", 1.0, "test stand-in of the AndroidKeyStore");
        // The security framework creates these classes by name through reflection, which is why
        // both are public static nested classes with no-argument constructors.
        put("KeyStore.AndroidKeyStore", Store.class.getName());
        put("KeyGenerator.AES", Generator.class.getName());
    }

    public static class Store extends KeyStoreSpi {
        @Override public Key engineGetKey(String alias, char[] password) { return KEYS.get(alias); }
        @Override public Certificate[] engineGetCertificateChain(String alias) { return null; }
        @Override public Certificate engineGetCertificate(String alias) { return null; }
        @Override public Date engineGetCreationDate(String alias) { return null; }
        /**
         * Only secret keys fit here: any other Key fails the cast with a ClassCastException. The
         * password and the chain are ignored.
         */
        @Override public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) { KEYS.put(alias, (SecretKey) key); }
        @Override public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) { throw new UnsupportedOperationException(); }
        @Override public void engineSetCertificateEntry(String alias, Certificate cert) { throw new UnsupportedOperationException(); }
        @Override public void engineDeleteEntry(String alias) { KEYS.remove(alias); }
        @Override public Enumeration<String> engineAliases() { return Collections.enumeration(KEYS.keySet()); }
        @Override public boolean engineContainsAlias(String alias) { return KEYS.containsKey(alias); }
        @Override public int engineSize() { return KEYS.size(); }
        @Override public boolean engineIsKeyEntry(String alias) { return KEYS.containsKey(alias); }
        @Override public boolean engineIsCertificateEntry(String alias) { return false; }
        @Override public String engineGetCertificateAlias(Certificate cert) { return null; }
        /**
         * Store and load do nothing, so loading with a null stream succeeds and keys live only as
         * long as KEYS.
         */
        @Override public void engineStore(OutputStream stream, char[] password) { }
        @Override public void engineLoad(InputStream stream, char[] password) { }
    }

    public static class Generator extends KeyGeneratorSpi {
        private String alias;
        private int size = 256;
        private SecureRandom random = new SecureRandom();
        @Override protected void engineInit(SecureRandom r) { }
        @Override protected void engineInit(AlgorithmParameterSpec spec, SecureRandom r) {
            android.security.keystore.KeyGenParameterSpec p = (android.security.keystore.KeyGenParameterSpec) spec;
            alias = p.getKeystoreAlias();
            // A key size that is not positive falls back to 256, and a spec of any other class
            // fails the cast above.
            size = p.getKeySize() > 0 ? p.getKeySize() : 256;
        }
        /**
         * Sets only the size, so an alias from an earlier spec-based init on this instance is
         * kept.
         */
        @Override protected void engineInit(int keysize, SecureRandom r) { size = keysize; }
        @Override protected SecretKey engineGenerateKey() {
            // Bits to bytes: a size of 256 gives 32 random bytes, and 128 gives 16.
            byte[] bytes = new byte[size / 8];
            random.nextBytes(bytes);
            SecretKey key = new SecretKeySpec(bytes, "AES");
            // Without an alias the key is returned but not stored, so the store cannot find it
            // later.
            if (alias != null) {
                KEYS.put(alias, key);
            }
            return key;
        }
    }
}

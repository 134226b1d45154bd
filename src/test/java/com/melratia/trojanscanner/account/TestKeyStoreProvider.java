/*
 * Registers a security provider named "AndroidKeyStore", so code that asks for that key store or
 * for its AES key generator runs in unit tests. Both services share the static KEYS map. Generator
 * files each key it makes under the alias of the KeyGenParameterSpec it was initialised with, and
 * Store reads, adds, lists and deletes entries in that map. install must run before the code under
 * test looks the provider up.
 */
package com.melratia.trojanscanner.account;

import android.security.keystore.KeyGenParameterSpec;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.Key;
import java.security.KeyStoreSpi;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.KeyGenerator;
import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;

/**
 * Test-only "AndroidKeyStore" security provider (Robolectric has none): an in-memory key store and
 * an AES key generator that files the key under the KeyGenParameterSpec's alias.
 */
public final class TestKeyStoreProvider extends Provider {
    /**
     * Alias to secret key, shared by every Store and Generator instance. It is emptied only by
     * install, and entries leave otherwise only through engineDeleteEntry.
     */
    static final Map<String, SecretKey> KEYS = new HashMap<>();

    public TestKeyStoreProvider() {
        // Services are looked up by provider name, so this must be exactly "AndroidKeyStore".
        super("AndroidKeyStore", "1.0", "test AndroidKeyStore");
        // Each entry maps a service type and algorithm to a class name that the security framework
        // instantiates by reflection. That is why Store and Generator are public static classes
        // with no-argument constructors.
        put("KeyStore.AndroidKeyStore", Store.class.getName());
        put("KeyGenerator.AES", Generator.class.getName());
    }

    /** Installs a fresh provider (replacing one left by another sandbox) with no keys. */
    public static void install() {
        // Removing by name first matters because Security.addProvider does nothing when a provider
        // with that name is already installed.
        Security.removeProvider("AndroidKeyStore");
        KEYS.clear();
        Security.addProvider(new TestKeyStoreProvider());
    }

    /**
     * Holds only secret-key entries. Passwords and certificates are ignored, and raw-byte keys and
     * certificate entries throw UnsupportedOperationException.
     */
    public static final class Store extends KeyStoreSpi {
        @Override public Key engineGetKey(String alias, char[] password) { return KEYS.get(alias); }
        @Override public Certificate[] engineGetCertificateChain(String alias) { return null; }
        @Override public Certificate engineGetCertificate(String alias) { return null; }
        @Override public Date engineGetCreationDate(String alias) { return null; }
        /**
         * The cast throws ClassCastException for any key that is not a SecretKey.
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
         * Load and store do nothing, so KeyStore.load(null) succeeds and the static map is all the
         * storage there is.
         */
        @Override public void engineStore(OutputStream stream, char[] password) { }
        @Override public void engineLoad(InputStream stream, char[] password) { }
    }

    /**
     * Accepts only spec-based initialisation, since the alias comes from the spec.
     */
    public static final class Generator extends KeyGeneratorSpi {
        private String alias;

        /**
         * Size-only initialisation has no spec and therefore no alias, so both of these variants
         * throw.
         */
        @Override protected void engineInit(SecureRandom random) { throw new UnsupportedOperationException(); }
        @Override protected void engineInit(int keysize, SecureRandom random) { throw new UnsupportedOperationException(); }
        @Override protected void engineInit(AlgorithmParameterSpec params, SecureRandom random) {
            // Any spec other than KeyGenParameterSpec throws ClassCastException here. Without an
            // init call, alias stays null and the key is stored under the null key.
            alias = ((KeyGenParameterSpec) params).getKeystoreAlias();
        }

        @Override protected SecretKey engineGenerateKey() {
            try {
                // Naming SunJCE makes the JVM's own provider generate the key, rather than a
                // lookup landing back on this provider.
                KeyGenerator aes = KeyGenerator.getInstance("AES", "SunJCE");
                // Each call makes a fresh 256-bit key and replaces any key already filed under the
                // same alias.
                aes.init(256);
                SecretKey key = aes.generateKey();
                KEYS.put(alias, key);
                return key;
            } catch (java.security.GeneralSecurityException e) {
                // Checked security exceptions are wrapped, since engineGenerateKey declares none.
                throw new IllegalStateException(e);
            }
        }
    }
}

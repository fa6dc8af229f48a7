/*
 * Registers an in-memory JCA provider under the name "AndroidKeyStore" that serves a KeyStore and
 * an AES KeyGenerator, both backed by one static alias-to-key map. The generator reads the alias
 * and size from the parameter spec, makes a plain AES key with SunJCE and records it under that
 * alias, so a later KeyStore lookup of the alias returns the same key. Nothing here clears the map
 * except engineDeleteEntry.
 */
package com.talsazo.hrd;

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
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import javax.crypto.KeyGenerator;
import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;

/**
 * The device's "AndroidKeyStore" for the host: Robolectric has none, and the app's encrypted preferences
 * (MasterKey, Tink) ask for it. Keys are plain AES keys kept in memory for the run.
 */
public final class FakeAndroidKeyStore extends Provider {
    /**
     * Shared by Store and AesGenerator: a key generated under an alias is the one engineGetKey
     * returns for it. ConcurrentHashMap lets several threads read and write it.
     */
    static final Map<String, Key> KEYS = new ConcurrentHashMap<>();

    /** Installs the key store, and the content providers of the manifest (see ManifestProviders). */
    public static void install() {
        // Security.addProvider does nothing when a provider of that name is already installed, so
        // removing it first makes each setUp's install take effect.
        Security.removeProvider("AndroidKeyStore");
        Security.addProvider(new FakeAndroidKeyStore());
        ManifestProviders.install();
    }

    public FakeAndroidKeyStore() {
        super("AndroidKeyStore", "1.0", "in-memory AndroidKeyStore for the host");
        // JCA creates these service classes by name through reflection, which is why both nested
        // classes are public, static and have no-argument constructors.
        put("KeyStore.AndroidKeyStore", Store.class.getName());
        put("KeyGenerator.AES", AesGenerator.class.getName());
    }

    public static final class Store extends KeyStoreSpi {
        @Override public Key engineGetKey(String alias, char[] password) { return KEYS.get(alias); }
        /**
         * No certificates are kept, so certificate lookups return null and
         * engineIsCertificateEntry is always false.
         */
        @Override public Certificate[] engineGetCertificateChain(String alias) { return null; }
        @Override public Certificate engineGetCertificate(String alias) { return null; }
        /**
         * Creation dates are not stored; each call returns the current time.
         */
        @Override public Date engineGetCreationDate(String alias) { return new Date(); }
        @Override public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) { KEYS.put(alias, key); }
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
         * Store and load do nothing: entries live only in KEYS.
         */
        @Override public void engineStore(OutputStream stream, char[] password) {}
        @Override public void engineLoad(InputStream stream, char[] password) {}
    }

    public static final class AesGenerator extends KeyGeneratorSpi {
        private String alias;
        /**
         * Kept at 256 bits when the spec gives a size of zero or less.
         */
        private int size = 256;

        @Override protected void engineInit(AlgorithmParameterSpec spec, SecureRandom random) {
            try { // android.security.keystore.KeyGenParameterSpec, read by name: it may come from another sandbox
                // Looked up by method name rather than by casting to the spec type; a missing
                // method becomes an IllegalArgumentException. A spec with size -1 keeps the
                // default 256.
                alias = (String) spec.getClass().getMethod("getKeystoreAlias").invoke(spec);
                int bits = (Integer) spec.getClass().getMethod("getKeySize").invoke(spec);
                if (bits > 0) size = bits;
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException(e);
            }
        }
        @Override protected void engineInit(SecureRandom random) {}
        @Override protected void engineInit(int keysize, SecureRandom random) { size = keysize; }
        @Override protected SecretKey engineGenerateKey() {
            try {
                // Only an alias set by the spec init records the key, so a generator set up by
                // size alone returns a key the Store cannot find.
                KeyGenerator generator = KeyGenerator.getInstance("AES", "SunJCE");
                generator.init(size);
                SecretKey key = generator.generateKey();
                if (alias != null) KEYS.put(alias, key);
                return key;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }
}

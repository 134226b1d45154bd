/*
 * Provides the cached lookup credentials for domain verdicts, kept in a file encrypted with an
 * AES-GCM key from the Android Keystore. The two-argument constructor builds the file store. The
 * Context constructor builds the facade whose getVerdict reuses a still-valid cached token for the
 * current account and installation, or else fetches a new one through AccountManager and writes it
 * back. Both fields are typed Object and cast according to the instance's role, so readAccount and
 * writeAccount work only on the file store and getVerdict works only on the facade. A static lock
 * serializes getVerdict across all instances, including the network wait.
 */
package app.domaincheck;

import android.content.Context;
import android.os.Looper;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.AtomicFile;

import app.billing.TaskDispatcher;
import app.scan2.DexPatternUtils;

import com.google.android.gms.internal.measurement.y9_2;
import com.melratia.trojanscanner.account.AccessTokenCallable;
import com.melratia.trojanscanner.account.AccountManager;
import com.melratia.trojanscanner.account.Session;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URISyntaxException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.Arrays;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

import org.json.JSONException;
import org.json.JSONObject;

public final class VerdictStore {
    /**
     * Shared by every instance, so concurrent getVerdict calls fetch and write one at a time.
     */
    public static final Object lock = new Object();
    // For the storage instance: the key alias and the AtomicFile.
    // For the instance built from a Context: the storage instance and the application Context.
    public final Object alias;
    public final Object storage;


    public VerdictStore(Context context, boolean isApp) {
        // isApp selects one of two key aliases and one of two file names; the Context constructor
        // always passes true.
        this.alias = isApp ? "trojan_scanner_app_verdict_v1" : "trojan_scanner_verdict_v1";
        // Kept in the no-backup directory, which Android excludes from automatic backups.
        this.storage = new AtomicFile(new File(
                context.getNoBackupFilesDir(),
                isApp ? "app-verdict-installation.bin" : "verdict-installation.bin"
        ));
    }

    public SecretKey getSecretKey() throws IOException, InvalidAlgorithmParameterException, KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException, UnrecoverableKeyException, CertificateException {
        KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
        // AndroidKeyStore takes no stream or password; loading with null is how it is opened.
        keyStore.load((KeyStore.LoadStoreParameter) null);
        // A missing alias creates a new key, so a file written under a deleted key will then fail
        // to decrypt.
        if (!keyStore.containsAlias((String) alias)) {
            KeyGenerator keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
            // GCM with no padding, matching the AES/GCM/NoPadding cipher used for reading and
            // writing.
            keyGenerator.init(
                new KeyGenParameterSpec.Builder(
                    (String) alias,
                    KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT
                )
                .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                .build()
            );
            keyGenerator.generateKey();
        }

        return (SecretKey) keyStore.getKey((String) alias, null);
    }

    public JSONObject readAccount() throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException, UnrecoverableKeyException, CertificateException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, JSONException {
        AtomicFile file = (AtomicFile) this.storage;
        // Neither the file nor AtomicFile's .bak copy exists yet, so this is treated as an empty
        // record rather than an error.
        if (!file.getBaseFile().exists() && !new File(file.getBaseFile().getPath() + ".bak").exists()) {
            return new JSONObject();
        }
        // Files over 64 KiB are rejected before being read into memory.
        if (file.getBaseFile().length() > 65536L) {
            TaskDispatcher.illegalState("Invalid account storage");
            return null;
        }
        byte[] data = file.readFully();
        // A 12-byte IV plus the 16-byte GCM tag is the smallest valid record, so anything under 28
        // bytes cannot be decrypted.
        if (data.length < 28) {
            TaskDispatcher.illegalState("Invalid account storage");
            return null;
        }
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        // Mode 2 is DECRYPT_MODE; the first 12 bytes are the IV, and the tag is 128 bits long.
        cipher.init(2, getSecretKey(), new GCMParameterSpec(128, Arrays.copyOf(data, 12)));
        // The alias is bound in as additional authenticated data, so the record decrypts only with
        // the alias that was used to write it.
        cipher.updateAAD(((String) this.alias).getBytes("UTF-8"));
        // doFinal checks the tag, so an altered file throws instead of returning changed JSON.
        byte[] authenticatedData = cipher.doFinal(data, 12, data.length - 12);
        return new JSONObject(new String(authenticatedData, "UTF-8"));
    }

    public void writeAccount(JSONObject account) throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException, UnrecoverableKeyException, CertificateException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        AtomicFile file = (AtomicFile) this.storage;
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        // Mode 1 is ENCRYPT_MODE; no IV is given, so the cipher creates one, and it is written in
        // front of the ciphertext.
        cipher.init(1, getSecretKey());
        cipher.updateAAD(((String) this.alias).getBytes("UTF-8"));

        byte[] encrypted = cipher.doFinal(account.toString().getBytes("UTF-8"));
        FileOutputStream stream = null;
        try {
            // AtomicFile writes to a new file and swaps it in on finishWrite; failWrite discards
            // the partial write, so the previous record stays readable.
            stream = file.startWrite();
            stream.write(cipher.getIV());
            stream.write(encrypted);
            file.finishWrite(stream);
        } catch(Exception exception) {
            if(stream != null)
                file.failWrite(stream);
            throw exception;
        }
    }

    public CachedLookup getVerdict() throws IOException, InterruptedException, URISyntaxException, InvalidAlgorithmParameterException, InvalidKeyException, KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException, UnrecoverableKeyException, CertificateException, ExecutionException, TimeoutException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, JSONException {
        CachedLookup cachedResult = null;

        synchronized (VerdictStore.lock) {
            // In the facade, storage holds the application Context and alias holds the file store.
            final AccountManager account = AccountManager.getInstance((Context) this.storage);
            Session session = account.session;
            if (session != null) {
                // A missing or expired session yields null without reading the file.
                if (session.isExpired())
                    session = null;
                if (session != null)
                {
                    // Captured before the network wait, so the check after it can tell whether the
                    // session changed in the meantime.
                    final long getsessionVersion = account.sessionVersion;
                    final VerdictStore store = (VerdictStore) this.alias;
                    final JSONObject accountJson = store.readAccount();

                    // The cached token is reused only when both the account and the installation
                    // match the current session.
                    boolean validAccount = kotlin.jvm.internal.Intrinsics.areEqual(accountJson.optString("account"), session.accountId) &&
                                           kotlin.jvm.internal.Intrinsics.areEqual(accountJson.optString("installation"), session.installationId);

                    if (validAccount) {
                        final JSONObject configJson = accountJson.optJSONObject("config");

                        if (configJson != null)
                        {
                            final CachedLookup stored = DexPatternUtils.parseToken(configJson.toString());

                            // A 60-second margin stops a token that is about to expire from being
                            // reused; e.g. expiry 1000 and now 930 gives 1000 > 990, so the cached
                            // value is returned.
                            if (stored.expiresAtSeconds > System.currentTimeMillis() / 1000 + 60)
                            {
                                return stored;
                            }
                        }
                    }

                    // The fetch below blocks for up to 40 seconds, so a call from the main thread
                    // is refused before any request is made.
                    if (Looper.myLooper() == Looper.getMainLooper())
                        throw new IllegalStateException("Background access required");


                    Future<?> future = account.executor.submit(new AccessTokenCallable(account, 1));
                    // Waits at most 40 seconds; a timeout, an interruption or a failure in the
                    // callable leaves getVerdict as an exception and releases the lock.
                    final JSONObject apiResponse = (JSONObject) future.get(40L, TimeUnit.SECONDS);

                    // If the user signed out or the session version moved during the wait, the
                    // response is dropped and null is returned.
                    if (account.isSignedIn() && getsessionVersion == account.sessionVersion) {

                        cachedResult = y9_2.t(
                                apiResponse,
                                session.accountId,
                                session.installationId,
                                System.currentTimeMillis() / 1000
                        );

                        // Stores only the token, expiry and origin, together with the two ids that
                        // the check above compares on the next call.
                        store.writeAccount(new JSONObject()
                                .put("account", session.accountId)
                                .put("installation", session.installationId)
                                .put("config", new JSONObject()
                                        .put("token", cachedResult.token)
                                        .put("expires", cachedResult.expiresAtSeconds)
                                        .put("origin", cachedResult.baseUrl)
                                ));
                    }
                }
            }
        }

        return cachedResult;
    }

    /**
     * The facade keeps the application Context rather than the one passed in, and builds its file
     * store with isApp set to true.
     */
    public VerdictStore(Context context) {
        this.storage = context.getApplicationContext();
        this.alias = new VerdictStore((Context) this.storage, true);
    }
}

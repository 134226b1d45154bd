/*
 * Resolves the CachedLookup that domain lookups use, under one class-wide lock. It first takes any
 * non-null result of TrialManager.INSTANCE.createTokenRequest. Failing that, and only when
 * DexPatternUtils.hasFeature passes, it parses the "config" object stored in the account JSON that
 * VerdictStore.readAccount returns. It returns null when neither source gives a config.
 */
package app.domaincheck;

import android.content.Context;

import java.io.IOException;
import java.net.URISyntaxException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.concurrent.atomic.AtomicLong;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import app.billing.TrialManager;
import app.scan2.DexPatternUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class ConfigLoader {
    public final Context appContext;
    public final VerdictStore remoteConfig;
    /**
     * Static, so getConfig calls are serialized across every ConfigLoader instance in the process,
     * not just per object.
     */
    public static final Object LOCK = new Object();
    public static final AtomicLong requestCounter = new AtomicLong();

    public ConfigLoader(final Context context) {
        super();
        // Only the application context is kept, so the loader does not hold on to whatever
        // narrower context was passed in.
        this.appContext = context.getApplicationContext();
        this.remoteConfig = new VerdictStore(context, false);
    }

    public final CachedLookup getConfig()
            throws IOException, URISyntaxException, InvalidAlgorithmParameterException, InvalidKeyException,
            KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException, UnrecoverableKeyException,
            CertificateException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException,
            JSONException {
        synchronized (LOCK) {
            final CachedLookup cached = TrialManager.INSTANCE.createTokenRequest(this.appContext);
            if (cached != null) {
                return cached;
            }

            // When this check fails, the account-stored config is never read and the caller gets
            // null.
            if (!DexPatternUtils.hasFeature(this.appContext)) {
                return null;
            }

            // fall back to the config stored with the account
            final JSONObject cachedJson = this.remoteConfig.readAccount().optJSONObject("config");
            // optJSONObject yields null both when "config" is absent and when it is not an object;
            // either case ends at the null return below.
            if (cachedJson != null) {
                final String json = cachedJson.toString();
                // The stored object is serialized back to a string because parseToken takes JSON
                // text, not a JSONObject.
                final CachedLookup config = DexPatternUtils.parseToken(json);
                return config;
            }

            return null;
        }
    }
}

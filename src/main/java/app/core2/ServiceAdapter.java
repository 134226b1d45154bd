/*
 * Wraps one delegate object, chosen at construction, and each method casts it to the type it
 * needs, so a call on an adapter built with another delegate type throws ClassCastException. An
 * OkHttp client posts license requests and turns the size-checked JSON reply into an Entitlement.
 * An AtomicFile stores account JSON encrypted with AES/GCM under an Android Keystore key. A
 * HashMap maps names to indices that can be copied into a BitSet. A one-count latch is released,
 * and a scan session is updated as each app starts.
 */
package app.core2;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.security.keystore.KeyGenParameterSpec;
import android.text.TextUtils;
import android.util.AtomicFile;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;



import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.BitSet;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Pattern;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

import org.json.JSONException;
import org.json.JSONObject;

import app.billing.Credentials;
import app.billing.Entitlement;
import app.billing.ProServiceUnavailableException;
import app.billing.TaskDispatcher;
import app.domaincheck.TimeoutExecutor;
import app.scan7.AppSource;
import app.scan8.ScanListener;
import app.support2.CommonUtils;

/**
 * Small multi-purpose adapter; what each method does depends on the object
 * passed in as {@link #delegate}.
 */
public final class ServiceAdapter {
	public static long lastValue = -1L;
	/**
	 * The single backing object that every method casts, so it fixes which methods work on this
	 * adapter.
	 */
	public final Object delegate;

    /**
     * Kind 3 gives a HashMap for putMapping and collectIndices, 4 a LinkedHashMap, 6 the OkHttp
     * client that requestLicense needs, and 23 a latch that e, f or k release. Any other value
     * gives an AtomicInteger at zero.
     */
    public ServiceAdapter(int kind) {
        switch (kind) {
            case 3:
                delegate = new HashMap<>();
                return;
            case 4:
                delegate = new LinkedHashMap<>();
                return;
            case 6: {
                // HTTP client with 10 second timeouts
                okhttp3.OkHttpClient.Builder builder = new okhttp3.OkHttpClient.Builder();
                // Failed connections are not retried and redirects are not followed, so a redirect
                // arrives in requestLicense as a non-200 code and becomes
                // ProServiceUnavailableException.
                builder.retryOnConnectionFailure(false);
                builder.followRedirects(false);
                builder.followSslRedirects(false);
                builder.connectTimeout(10L, java.util.concurrent.TimeUnit.SECONDS);
                builder.readTimeout(10L, java.util.concurrent.TimeUnit.SECONDS);
                builder.writeTimeout(10L, java.util.concurrent.TimeUnit.SECONDS);
                okhttp3.OkHttpClient client = builder.build();
                delegate = client;
                return;
            }
            case 23:
                // The count is 1, so the first call to e, f or k releases every waiting thread,
                // and later calls change nothing.
                delegate = new CountDownLatch(1);
                return;
            default:
                delegate = new AtomicInteger(0);
                return;
        }
    }

    public ServiceAdapter(Object delegate) {
        this.delegate = delegate;
    }

    /**
     * Backs the persisted account JSON with an AtomicFile. The file holds a
     * 12-byte IV followed by AES/GCM ciphertext; the key lives in the Android
     * Keystore and the alias is also used as AAD.
     */
    public ServiceAdapter(Context context) {
        // getNoBackupFilesDir keeps the encrypted file out of automatic backups.
        this(new AtomicFile(new File(context.getNoBackupFilesDir(), "play-device.bin")));
    }

    /**
     * Generates an AES key for encrypt and decrypt, with GCM and no padding, under the fixed alias
     * on first use, then returns the key stored under that alias. Reads and writes both call it,
     * so they share one key.
     */
    public static SecretKey getOrCreateKey() throws IOException, InvalidAlgorithmParameterException, KeyStoreException,
            NoSuchAlgorithmException, NoSuchProviderException, UnrecoverableKeyException, CertificateException {
        KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
        // An AndroidKeyStore instance must be loaded, with a null parameter, before aliases can be
        // queried.
        keyStore.load(null);
        if (!keyStore.containsAlias("trojan_scanner_play_device_v1")) {
            KeyGenerator generator = KeyGenerator.getInstance("AES", "AndroidKeyStore");
            // purposes 3 = encrypt | decrypt
            generator.init(new KeyGenParameterSpec.Builder("trojan_scanner_play_device_v1", 3).setBlockModes("GCM")
                    .setEncryptionPaddings("NoPadding").build());
            generator.generateKey();
        }
        return (SecretKey) keyStore.getKey("trojan_scanner_play_device_v1", null);
    }

/**
 * License request to /api/scanner/pro/{action}.
 *
 * <p>Every action sends {@code installation_id} in the JSON body. The {@code verify}
 * and {@code transfer} actions add {@code purchase_token}; {@code redeem} adds
 * {@code access_code}. Responses other than 200, with a non-JSON content type
 * or with a body over 16 KiB raise {@code ProServiceUnavailableException}.
 */
public Entitlement requestLicense(String action, Credentials creds, String extra) throws IOException, JSONException, ProServiceUnavailableException {
			String contentType = "";
			creds.getClass();
			String installId = creds.installationId;
			// An action outside this set reaches the last illegalArgumentMessage call and returns
			// null. "trial" passes this check but reaches illegalState instead.
			boolean known = kotlin.collections.SetsKt.setOf(new String[]{"status", "checkout", "verify", "transfer", "trial", "redeem"}).contains(action);
			String androidHeader = null;
			if (known) {
				if (!action.equals("trial")) {
					JSONObject body = new JSONObject().put("installation_id", installId);
					// -934889060 = "redeem", -819951495 = "verify", 1280882667 = "transfer"
					int hashCode = action.hashCode();
					// The labelled block checks extra for each action. Breaking out of it goes on
					// to build the request, while each failed check calls illegalArgumentMessage
					// and then returns null.
					extras: {
						if (hashCode != -934889060) {
							// The hash only narrows the choice and equals confirms it. A different
							// string with the same hash falls through to the rule that extra must
							// be null.
							if (hashCode != -819951495 ? hashCode == 1280882667 && action.equals("transfer") : action.equals("verify")) {
								if (extra != null) {
									int length = extra.length();
									// A purchase token must be 1 to 4096 characters, each between
									// '!' and '~'. A token with a space or a non-ASCII character
									// fails at that character.
									if (1 <= length && length < 4097) {
										for (int idx = 0; idx < extra.length(); idx++) {
											char ch = extra.charAt(idx);
											if (ch < '!' || ch >= '\u007f') {
												TaskDispatcher.illegalArgumentMessage("Failed requirement.");
												return null;
											}
										}
										body.put("purchase_token", extra);
										break extras;
									}
								}
								TaskDispatcher.illegalArgumentMessage("Failed requirement.");
								return null;
							}
						} else if (action.equals("redeem")) {
							if (extra != null) {
								// An access code must be 24 to 80 uppercase letters, digits or
								// hyphens. Lowercase input is not converted and fails the match.
								Pattern pattern = Pattern.compile("[A-Z0-9-]{24,80}");
								pattern.getClass();
								if (pattern.matcher(extra).matches()) {
									body.put("access_code", extra);
									break extras;
								}
							}
							TaskDispatcher.illegalArgumentMessage("Failed requirement.");
							return null;
						}
						// other actions take no extra argument
						if (extra != null) {
							TaskDispatcher.illegalArgumentMessage("Failed requirement.");
							return null;
						}
					}

					okhttp3.Request.Builder hub = new okhttp3.Request.Builder();
					// action is appended as it stands; only the five actions that passed the
					// checks above can reach this point.
					hub.url("https://bind-api.example/api/scanner/pro/".concat(action));

					// A null creds.credential makes concat throw NullPointerException before any request is
					// built.
					hub.addHeader("Authorization", "Bearer ".concat(creds.credential));
					hub.addHeader("X-Scanner-Trial", "1");
					hub.addHeader("X-Scanner-Complimentary", "1");
					hub.addHeader("Accept", "application/json");
					hub.addHeader("Cache-Control", "no-store");
					// The body is the JSON built above: installation_id, plus purchase_token or
					// access_code where the action allows it.
					hub.method("POST", okhttp3.RequestBody.create(okhttp3.MediaType.parse("application/json"), body.toString()));

					// The Android ID is sent as 16 lowercase hex digits; malformed
					// values and the listed placeholder IDs are left out.
					String rawId = creds.deviceId;
					if (rawId != null) {
						Locale rootLocale = Locale.ROOT;
						rootLocale.getClass();
						String candidate = rawId.toLowerCase(rootLocale);
						candidate.getClass();
						Pattern pattern = Pattern.compile("[0-9a-f]{1,16}");
						pattern.getClass();
						if (pattern.matcher(candidate).matches()) {
							// Short values are left-padded with zeros: "ABC" becomes "abc" after
							// lowercasing and then "0000000000000abc". Seventeen or more digits,
							// or any non-hex character, leave the header off.
							String padded = kotlin.text.StringsKt.padStart(candidate, 16, '0');
							if (!kotlin.jvm.internal.Intrinsics.areEqual(padded, "0000000000000000")
								&& !kotlin.jvm.internal.Intrinsics.areEqual(padded, "9774d56d682e549c")) {
								androidHeader = padded;
							}
						}
					}
					if (androidHeader != null) {
						hub.addHeader("X-Scanner-Android-Id", androidHeader);
					}

					okhttp3.Request httpRequest = hub.build();
					ScheduledThreadPoolExecutor tService = TimeoutExecutor.scheduler;
					// The client is the delegate, so this adapter must have been built with kind
					// 6. 15000 ms is the limit passed to TimeoutExecutor.
					okhttp3.Response response = TimeoutExecutor.executeWithTimeout((okhttp3.OkHttpClient) this.delegate, httpRequest, 15000L);

					int httpCode = response.code();
					Entitlement entitlement;
					// If anything in the try throws, closeFinally closes the response and then
					// passes the error on. On success the response is closed after the block.
					try {
						if (httpCode != 200) {
							throw new ProServiceUnavailableException(httpCode);
						}

						okhttp3.ResponseBody bodyObj = response.body();
						if (bodyObj == null) {
							throw new ProServiceUnavailableException(503);
						}

						String mimeType = response.header("Content-Type", "");
						if (mimeType != null) {
							contentType = mimeType;
						}
						// Parameters after ';' are dropped before the compare, so
						// "application/json; charset=utf-8" passes, while "text/json" or a missing
						// header (defaulting to "") fails.
						int semiIdx = contentType.indexOf(';');
						if (!kotlin.jvm.internal.Intrinsics.areEqual(kotlin.text.StringsKt.trim((CharSequence) (semiIdx != -1 ? contentType.substring(0, semiIdx) : contentType)).toString(), "application/json")
							|| bodyObj.contentLength() > 16384L) {
							throw new ProServiceUnavailableException(503);
						}

						// read at most one byte past the 16 KiB limit to detect oversized bodies
						okio.BufferedSource bufferedSource = bodyObj.source();
						bufferedSource.request(16385L);
						// request can stop early at end of stream. A body of exactly 16384 bytes
						// passes and one of 16385 bytes fails.
						if (bufferedSource.buffer().size() > 16384L) {
							throw new ProServiceUnavailableException(503);
						}

						// parseEntitlement receives the installation id and the current time in
						// whole seconds since the epoch.
						entitlement = CommonUtils.parseEntitlement(
							new JSONObject(bufferedSource.readUtf8()),
							installId,
							System.currentTimeMillis() / 1000);
					} catch (Throwable errFlag) {
						try {
							throw errFlag;
						} finally {
							kotlin.io.CloseableKt.closeFinally(response, errFlag);
						}
					}
					response.close();
					return entitlement;
				}
				// Only "trial" gets here, since every other known action returned earlier.
				TaskDispatcher.illegalState("Check failed.");
				return null;
			}
			TaskDispatcher.illegalArgumentMessage("Failed requirement.");
			return null;
		}

    /**
     * Ignores its argument and releases the latch, so the adapter must have been built with kind
     * 23.
     */
    public void f(Object result) {
        ((CountDownLatch) this.delegate).countDown();
    }

    /**
     * Ignores the exception and releases the same latch as f and e.
     */
    public void k(Exception exception) {
        ((CountDownLatch) this.delegate).countDown();
    }

	/**
	 * Encrypts the JSON text and writes the IV, then the ciphertext, through AtomicFile, so a
	 * write that fails does not replace the file already stored.
	 */
	public void writeAccountStorage(final JSONObject json) throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException, UnrecoverableKeyException, CertificateException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		AtomicFile atomicFile = (AtomicFile) this.delegate;
		Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
		// Mode 1 is encrypt. No IV is given, so the cipher creates one, and getIV returns it below
		// for storing.
		cipher.init(1, ServiceAdapter.getOrCreateKey());
		// The same alias bytes are given as AAD in readAccountStorage, and decryption fails if
		// they differ.
		cipher.updateAAD("trojan_scanner_play_device_v1".getBytes("UTF-8"));

		// In GCM the 16-byte tag is appended to this output, and readAccountStorage relies on it.
		byte[] bytes = cipher.doFinal(json.toString().getBytes("UTF-8"));

		FileOutputStream fileOutputStream = null;
		try {
			fileOutputStream = atomicFile.startWrite();
			// IV first, then ciphertext
			fileOutputStream.write(cipher.getIV());
			fileOutputStream.write(bytes);
			// finishWrite replaces the base file only after every byte has been written.
			atomicFile.finishWrite(fileOutputStream);
			return;
		}
		catch (Exception e) {
			// failWrite drops the partial file, and the original exception is rethrown.
			if (fileOutputStream != null) {
				atomicFile.failWrite(fileOutputStream);
			}
			throw e;
		}
	}

    // Maps a name to one index or to a list of distinct consecutive indices.
    public void putMapping(int entity_number, String content_list_name) {
		HashMap<String, Object> hashMap = (HashMap) this.delegate;
		Object putIfAbsent = hashMap.get(content_list_name);
		// The first index for a name is stored as a bare Integer rather than a list.
		if (putIfAbsent == null) {
			hashMap.put(content_list_name, Integer.valueOf(entity_number));
		} else if (!(putIfAbsent instanceof Integer)) {
			List list = (List)putIfAbsent;
			// Only the last entry is compared. An immediate repeat is dropped, but an index that
			// returns later is appended again: 1, 2, 1 gives [1, 2, 1].
			if (((Integer) list.get(list.size() - 1)).intValue() != entity_number) {
				list.add(Integer.valueOf(entity_number));
			}
		} else if (((Integer)putIfAbsent).intValue() != entity_number) {
			ArrayList arrayList = new ArrayList(2);
			arrayList.add((Integer)putIfAbsent);
			arrayList.add(Integer.valueOf(entity_number));
			hashMap.put(content_list_name, arrayList);
		}
	}

    /**
     * Sets one bit for each index that putMapping recorded under name. An unknown name leaves bits
     * unchanged.
     */
    public void collectIndices(BitSet bits, String name) {
        Object entry = ((HashMap) this.delegate).get(name);
        if (entry instanceof Integer) {
            bits.set(((Integer) entry).intValue());
            return;
        }
        if (entry != null) {
            for (Integer index : (List<Integer>) entry) {
                int value = index;
                bits.set(value);
            }
        }
    }

    public void e() {
        ((CountDownLatch) this.delegate).countDown();
    }

	/**
	 * Returns an empty object when neither the base file nor its .bak backup exists. Otherwise it
	 * size-checks the file and decrypts it with the key and AAD that writeAccountStorage uses.
	 */
	public JSONObject readAccountStorage() throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException, UnrecoverableKeyException, CertificateException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, JSONException {
		AtomicFile f = (AtomicFile) this.delegate;
		boolean fileExists = f.getBaseFile().exists();
		// AtomicFile keeps a .bak copy while a write is in progress, and readFully restores from
		// it, so a leftover backup still counts as stored data.
		if (fileExists || new File(f.getBaseFile().getPath() + ".bak").exists()) {
			// Only the base file is measured. When only the .bak exists, length is 0, so this
			// check passes.
			if (f.getBaseFile().length() <= 65536L) {
				byte[] payload = f.readFully();
				// At least a 12-byte IV and a 16-byte GCM tag are required.
				if (payload.length < 28) {
					TaskDispatcher.illegalState("Invalid account storage");
					return null;
				}
				// The first 12 bytes are the IV. The rest, ciphertext plus tag, goes to doFinal
				// with a 128-bit tag length.
				byte[] iv = Arrays.copyOf(payload, 12);
				Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
				cipher.init(2, ServiceAdapter.getOrCreateKey(), new GCMParameterSpec(128, iv));
				cipher.updateAAD("trojan_scanner_play_device_v1".getBytes("UTF-8"));
				// A changed byte, a different key or different AAD makes doFinal throw
				// AEADBadTagException instead of returning plaintext.
				byte[] plaintext = cipher.doFinal(payload, 12, payload.length - 12);
				String jsonStr = new String(plaintext, "UTF-8");
				return new JSONObject(jsonStr);
			}
			TaskDispatcher.illegalState("Invalid account storage");
			return null;
		}
		// Nothing has been written yet: return an empty JSONObject instead of null.
		else {
			return new JSONObject();
		}
	}

    /**
     * Synchronized on this adapter. It counts the app as checked, removes it from pending and
     * tells each listener that the app at index has started.
     */
    public synchronized void notifyListeners(int index, AppSource appinfo) {
        app.scan8.ScanSession scan = (app.scan8.ScanSession) this.delegate;
        scan.checkedCount++;
        scan.pendingApps.remove(appinfo);
        ArrayList arrayList = scan.listeners;
        // size is read once, so a listener added during the loop is not called in this pass.
        int size = arrayList.size();
        for (int i = 0; i < size; i++) {
            ((ScanListener) arrayList.get(i)).onAppStarted(index, appinfo.getPackageName());
        }
    }

    public ServiceAdapter(boolean bl) {
        // Wraps the given flag in an AtomicBoolean.
        this.delegate = new AtomicBoolean(bl);
    }


}

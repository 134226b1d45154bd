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
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.gms.internal.measurement.y9_2;
import com.google.android.material.sidesheet.SideSheetBehavior;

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
import app.scan.ServiceHub;
import app.scan7.AppSource;
import app.scan8.ScanListener;
import app.util3.CommonUtils;
import t4.c2_2;
import t4.n4_2;
import t4.p1_2;
import t4.s4;
import t4.u2_2;
import t4.y3_2;
import t4.z1_2;

/**
 * Small multi-purpose adapter; what each method does depends on the object
 * passed in as {@link #delegate}.
 */
public final class ServiceAdapter implements
		o1.e1_2,
		q6.a_2,
		w4.g_2,
		u7.b_2,
		s4,
		t4.w0_2,
		qa.c_2,
		h0.l_2,
		w4.e_2,
		w4.d_2,
		w4.b_2,
		x5.c_2 {
	public static long lastValue = -1L;
	/**
	 * Every method casts this to the type it expects, so calling a method on an adapter built for
	 * another purpose throws ClassCastException.
	 */
	public final Object delegate;

    /**
     * Kinds 3 and 4 back putMapping/collectIndices and addMigrations, which cast to HashMap and
     * LinkedHashMap. Kind 23 backs f, k and e. Any unlisted kind gets an AtomicInteger at zero.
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
            case 22:
                delegate = new p0.a_2(19);
                return;
            case 23:
                // The count is one, so the first of f, k or e releases waiters, and later
                // countDown calls do nothing.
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
        // The no-backup directory keeps this file out of automatic backup. That matches a key that
        // exists only in this device's Keystore.
        this(new AtomicFile(new File(context.getNoBackupFilesDir(), "play-device.bin")));
    }

    /**
     * Creates the AES key on first use and reuses it afterwards. If the alias is deleted, a new
     * key is made and every file written earlier can no longer be decrypted.
     */
    public static SecretKey getOrCreateKey() throws IOException, InvalidAlgorithmParameterException, KeyStoreException,
            NoSuchAlgorithmException, NoSuchProviderException, UnrecoverableKeyException, CertificateException {
        KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
        // The AndroidKeyStore must be loaded before any alias lookup; it takes no stream or
        // password.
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

	@Override
	public w4.o_2 m(Object settings) {
		// Null settings are only logged, and no reports are sent.
		a7.e_2 appSettings = (a7.e_2) settings;
		s6.p_2 crashMarkerManager = ((s6.n_2) this.delegate).e;
		if (appSettings == null) {
			Log.w("FirebaseCrashlytics", "Received null app settings, cannot send reports at crash time.", null);
			return h6.b_2.t(null);
		}
		return h6.b_2.J(Arrays.asList(new w4.o_2[]{s6.p_2.b(crashMarkerManager), crashMarkerManager.m.h(null, crashMarkerManager.e.a)}));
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
			// Throws NullPointerException at once if creds is null.
			creds.getClass();
			String installId = creds.installationId;
			// Only these six names are accepted. The action is later put into the URL path as is,
			// so this list bounds what can be requested.
			boolean known = k2.f_2.w(new String[]{"status", "checkout", "verify", "transfer", "trial", "redeem"}).contains(action);
			String androidHeader = null;
			if (known) {
				// "trial" passes the name check but is never sent from here; it falls through to
				// the illegalState call at the end.
				if (!action.equals("trial")) {
					JSONObject body = new JSONObject().put("installation_id", installId);
					// -934889060 = "redeem", -819951495 = "verify", 1280882667 = "transfer"
					int hashCode = action.hashCode();
					extras: {
						if (hashCode != -934889060) {
							if (hashCode != -819951495 ? hashCode == 1280882667 && action.equals("transfer") : action.equals("verify")) {
								// A purchase token must be 1 to 4096 characters, each between '!'
								// and '~' (codes 33 to 126). A null, empty or longer token fails,
								// and so does one containing a space or non-ASCII character.
								if (extra != null) {
									int length = extra.length();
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
								// matches() needs the whole string to fit. It must be 24 to 80
								// characters of uppercase letters, digits and hyphens, so a
								// lowercase code fails.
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
					hub.url("https://bind-api.example/api/scanner/pro/".concat(action));

					// A null creds.credential makes concat throw NullPointerException before any request is
					// built.
					hub.addHeader("Authorization", "Bearer ".concat(creds.credential));
					hub.addHeader("X-Scanner-Trial", "1");
					hub.addHeader("X-Scanner-Complimentary", "1");
					hub.addHeader("Accept", "application/json");
					hub.addHeader("Cache-Control", "no-store");
					hub.method("POST", okhttp3.RequestBody.create(okhttp3.MediaType.parse("application/json"), body.toString()));

					// The Android ID is sent as 16 lowercase hex digits; malformed
					// values and the listed placeholder IDs are left out.
					String rawId = creds.deviceId;
					if (rawId != null) {
						Locale rootLocale = Locale.ROOT;
						rootLocale.getClass();
						// Locale.ROOT keeps the lowercasing independent of the device language, as
						// in Turkish dotted and dotless i.
						String candidate = rawId.toLowerCase(rootLocale);
						candidate.getClass();
						// IDs longer than 16 hex digits fail the pattern and are dropped, not
						// truncated.
						Pattern pattern = Pattern.compile("[0-9a-f]{1,16}");
						pattern.getClass();
						if (pattern.matcher(candidate).matches()) {
							String padded = ic.g_2.e0(16, candidate);
							if (!kotlin.jvm.internal.Intrinsics.areEqual(padded, "0000000000000000")
								&& !kotlin.jvm.internal.Intrinsics.areEqual(padded, "9774d56d682e549c")) {
								androidHeader = padded;
							}
						}
					}
					// If the ID is null, malformed or a placeholder, only this header is left out;
					// the request is still sent.
					if (androidHeader != null) {
						hub.addHeader("X-Scanner-Android-Id", androidHeader);
					}

					okhttp3.Request httpRequest = hub.build();
					ScheduledThreadPoolExecutor tService = TimeoutExecutor.scheduler;
					// A 15 second limit for the whole call, on top of the client's own 10 second
					// timeouts.
					okhttp3.Response response = TimeoutExecutor.executeWithTimeout((okhttp3.OkHttpClient) this.delegate, httpRequest, 15000L);

					int httpCode = response.code();
					Entitlement entitlement;
					try {
						// Any status other than 200 is reported with that code, and this includes
						// other 2xx codes.
						if (httpCode != 200) {
							throw new ProServiceUnavailableException(httpCode);
						}

						okhttp3.ResponseBody bodyObj = response.body();
						// A missing body is reported as 503, the same as a wrong content type or
						// an oversized body.
						if (bodyObj == null) {
							throw new ProServiceUnavailableException(503);
						}

						// Only the media type before any ';' is compared after trimming.
						// "application/json; charset=utf-8" passes, while "text/json" fails.
						String mimeType = response.header("Content-Type", "");
						if (mimeType != null) {
							contentType = mimeType;
						}
						int semiIdx = ic.g_2.Y(contentType, ';', 0, 6);
						if (!kotlin.jvm.internal.Intrinsics.areEqual(ic.g_2.k0(semiIdx != -1 ? contentType.substring(0, semiIdx) : contentType).toString(), "application/json")
							|| bodyObj.contentLength() > 16384L) {
							throw new ProServiceUnavailableException(503);
						}

						// read at most one byte past the 16 KiB limit to detect oversized bodies
						okio.BufferedSource bufferedSource = bodyObj.source();
						bufferedSource.request(16385L);
						// This also catches oversized bodies that declared no length or a false
						// one.
						if (bufferedSource.c().n > 16384L) {
							throw new ProServiceUnavailableException(503);
						}

						// The current time in whole seconds, for example 1234567 ms gives 1234.
						entitlement = CommonUtils.parseEntitlement(
							new JSONObject(bufferedSource.s()),
							installId,
							System.currentTimeMillis() / 1000);
					} catch (Throwable errFlag) {
						try {
							throw errFlag;
						} finally {
							y9_2.e(response, errFlag);
						}
					}
					response.close();
					return entitlement;
				}
				// Reached only for "trial".
				TaskDispatcher.illegalState("Check failed.");
				return null;
			}
			// Reached for any action outside the six known names.
			TaskDispatcher.illegalArgumentMessage("Failed requirement.");
			return null;
		}

    /**
     * Success and failure both release the latch, so a waiter wakes either way.
     */
    @Override
    public void f(Object result) {
        ((CountDownLatch) this.delegate).countDown();
    }

    @Override
    public void k(Exception exception) {
        ((CountDownLatch) this.delegate).countDown();
    }

	@Override
	public Object get() {
		s7.b1_2 value = (s7.b1_2) ((u7.c_2) this.delegate).get();
		return new s7.v0_2(value);
	}

    @Override
    public int h() {
        o1.j0_2 layout = (o1.j0_2) this.delegate;
        return layout.n - layout.C();
    }

    @Override
    public int i(View v) {
        // The top of the child's decorated area. Example: top 40, inset 8 and margin 4 give 28.
        ViewGroup.MarginLayoutParams lp = (o1.k0_2) v.getLayoutParams();
        return v.getTop() - ((o1.k0_2) v.getLayoutParams()).b.top - lp.topMargin;
    }

    @Override
    public View s(int index) {
        return ((o1.j0_2) this.delegate).t(index);
    }

    @Override
    public int u() {
        return ((o1.j0_2) this.delegate).F();
    }

    @Override
    public int v(View v) {
        // The bottom of the child's decorated area. Example: bottom 100, inset 8 and margin 4 give
        // 112.
        ViewGroup.MarginLayoutParams lp = (o1.k0_2) v.getLayoutParams();
        return v.getBottom() + ((o1.k0_2) v.getLayoutParams()).b.bottom + lp.bottomMargin;
    }

    public static ServiceAdapter fromString(String s) {
        z1_2 val;
        // Only a string of exactly one character is decoded. Null, empty or longer strings give
        // UNINITIALIZED.
        if (!TextUtils.isEmpty(s) && s.length() <= 1) {
            val = c2_2.e(s.charAt(0));
        } else {
            val = z1_2.UNINITIALIZED;
        }
        return new ServiceAdapter(val);
    }

	/**
	 * Encryption finishes before the file is opened, so a crypto failure leaves the stored file as
	 * it was.
	 */
	public void writeAccountStorage(final JSONObject json) throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException, UnrecoverableKeyException, CertificateException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		AtomicFile atomicFile = (AtomicFile) this.delegate;
		Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
		// Mode 1 is ENCRYPT_MODE. The cipher picks a new random IV on each init, so the IV has to
		// be stored with the data to decrypt it later.
		cipher.init(1, ServiceAdapter.getOrCreateKey());
		// The AAD must match byte for byte when reading, or decryption fails.
		cipher.updateAAD("trojan_scanner_play_device_v1".getBytes("UTF-8"));

		byte[] bytes = cipher.doFinal(json.toString().getBytes("UTF-8"));

		FileOutputStream fileOutputStream = null;
		try {
			// finishWrite commits the whole file at once. failWrite drops the partial write and
			// keeps the previous contents.
			fileOutputStream = atomicFile.startWrite();
			// IV first, then ciphertext
			fileOutputStream.write(cipher.getIV());
			// The ciphertext ends with the 16-byte GCM tag.
			fileOutputStream.write(bytes);
			atomicFile.finishWrite(fileOutputStream);
			return;
		}
		catch (Exception e) {
			if (fileOutputStream != null) {
				atomicFile.failWrite(fileOutputStream);
			}
			throw e;
		}
	}

    @Override
    public Object a() {
        return ((l8.d_2) this.delegate).a;
    }

    @Override
    public void b(String name, int status, Throwable error, byte[] response, Map headers) {
        ((n4_2) this.delegate).B(name, status, error, response, headers);
    }

    @Override
    public void c(String name, String origin, Bundle payload) {
        // Only an empty name is handled, as an "_err" event with origin "auto". Any other name is
        // an illegal state here.
        boolean empty = TextUtils.isEmpty(name);
        u2_2 internal = (u2_2) this.delegate;
        if (empty) {
            internal.s("auto", "_err", payload);
            return;
        }
        internal.getClass();
        TaskDispatcher.illegalState("Unexpected call on client side");
    }

    // Opens the given drawer view unless it is locked.
    @Override
    public boolean d(View view) {
        DrawerLayout drawer = (DrawerLayout) this.delegate;
        if (!DrawerLayout.m(view) || drawer.i(view) == 2) {
            return false;
        }
        drawer.c(view, true);
        return true;
    }

    // Maps a name to one index or to a list of distinct consecutive indices.
    public void putMapping(int entity_number, String content_list_name) {
		HashMap<String, Object> hashMap = (HashMap) this.delegate;
		// A single index is stored as a bare Integer and becomes a list when a second, different
		// index arrives. Only a repeat of the last entry is dropped, so adding 3, 3, 5, 3 gives
		// [3, 5, 3].
		Object putIfAbsent = hashMap.get(content_list_name);
		if (putIfAbsent == null) {
			hashMap.put(content_list_name, Integer.valueOf(entity_number));
		} else if (!(putIfAbsent instanceof Integer)) {
			List list = (List)putIfAbsent;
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
     * An unknown name leaves the set unchanged. A negative index makes BitSet.set throw
     * IndexOutOfBoundsException.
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
                oa.c_2.c();
                bits.set(value);
            }
        }
    }

    /**
     * Migrations are grouped by start version, and each group is sorted by end version. A later
     * migration with the same start and end replaces the earlier one after a warning.
     */
    public void addMigrations(q1.a_2... migrations) {
        for (q1.a_2 migration : migrations) {
            int start = migration.a;
            int end = migration.b;
            LinkedHashMap map = (LinkedHashMap) this.delegate;
            Integer startKey = start;
            Object existing = map.get(startKey);
            if (existing == null) {
                existing = new TreeMap<>();
                map.put(startKey, existing);
            }
            TreeMap targets = (TreeMap) existing;
            if (targets.containsKey(end)) {
                Log.w("ROOM", "Overriding migration " + targets.get(Integer.valueOf(end)) + " with " + migration);
            }
            targets.put(end, migration);
        }
    }

    // Logs "_ae" on the "clx" origin unless the bundle already carries one of the tracked keys.
    @Override
    public void j(Bundle payload) {
        j6.b_2 app = (j6.b_2) (j6.a_2) this.delegate;
        app.getClass();
        if (!k6.a_2.c.contains("clx") && !k6.a_2.b.contains("_ae")) {
            b6.w0_2 keys = k6.a_2.d;
            int count = keys.p;
            for (int i = 0; i < count; i++) {
                if (payload.containsKey((String) keys.get(i))) {
                    return;
                }
            }
            // The flag is added to the caller's bundle itself, so the payload is changed in place
            // before it is logged.
            payload.putLong("_r", 1L);
            app.a.logEvent("clx", "_ae", payload);
        }
    }

    @Override
    public void e() {
        ((CountDownLatch) this.delegate).countDown();
    }

	/**
	 * Returns an empty object when neither the file nor its .bak exists. AtomicFile reads the .bak
	 * in place of the file when one is left over from an interrupted write.
	 */
	public JSONObject readAccountStorage() throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException, UnrecoverableKeyException, CertificateException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, JSONException {
		AtomicFile f = (AtomicFile) this.delegate;
		boolean fileExists = f.getBaseFile().exists();
		if (fileExists || new File(f.getBaseFile().getPath() + ".bak").exists()) {
			// Files over 64 KiB are refused before any read.
			if (f.getBaseFile().length() <= 65536L) {
				byte[] payload = f.readFully();
				// At least a 12-byte IV and a 16-byte GCM tag are required.
				if (payload.length < 28) {
					TaskDispatcher.illegalState("Invalid account storage");
					return null;
				}
				// The first 12 bytes are the IV, matching the layout written by
				// writeAccountStorage.
				byte[] iv = Arrays.copyOf(payload, 12);
				Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
				// Mode 2 is DECRYPT_MODE, with a 128-bit tag. A changed file, a different key or
				// different AAD makes doFinal throw AEADBadTagException.
				cipher.init(2, ServiceAdapter.getOrCreateKey(), new GCMParameterSpec(128, iv));
				cipher.updateAAD("trojan_scanner_play_device_v1".getBytes("UTF-8"));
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
     * Counts the app as checked, removes it from pending and notifies every listener. The size is
     * read once, so a listener added during the loop is not called this time.
     */
    public synchronized void notifyListeners(int index, AppSource appinfo) {
        app.scan8.ScanSession scan = (app.scan8.ScanSession) this.delegate;
        scan.checkedCount++;
        scan.pendingApps.remove(appinfo);
        ArrayList arrayList = scan.listeners;
        int size = arrayList.size();
        for (int i = 0; i < size; i++) {
            ((ScanListener) arrayList.get(i)).onAppStarted(index, appinfo.getPackageName());
        }
    }

    /**
     * A due session starts at once only while the process is in the foreground. Otherwise only the
     * pending flag is set, and onActivityTick starts the session later.
     */
    public void checkForegroundSession() {
        y3_2 tracker = (y3_2) this.delegate;
        tracker.o();
        p1_2 service = (p1_2) tracker.m;
        t4.e1_2 prefs = service.q;
        p1_2.k(prefs);
        service.w.getClass();
        if (prefs.x(System.currentTimeMillis())) {
            t4.e1_2 currentPrefs = service.q;
            p1_2.k(currentPrefs);
            currentPrefs.x_2.b(true);
            ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
            ActivityManager.getMyMemoryState(info);
            // 100 = IMPORTANCE_FOREGROUND
            if (info.importance == 100) {
                t4.u0_2 log = service.r;
                p1_2.m(log);
                log.z.b("Detected application was in foreground");
                startSession(System.currentTimeMillis(), service.p.z(null, t4.f0_2.f1) ? SystemClock.elapsedRealtime() : 0L);
            }
        }
    }

    /**
     * Records the activity time on every tick. It starts a session whenever the pending flag is
     * set, whether this call set it or checkForegroundSession did.
     */
    public void onActivityTick(long timeMillis, long elapsedMillis) {
        y3_2 tracker = (y3_2) this.delegate;
        tracker.o();
        tracker.s();
        p1_2 service = (p1_2) tracker.m;
        t4.e1_2 prefs = service.q;
        p1_2.k(prefs);
        if (prefs.x(timeMillis)) {
            p1_2.k(prefs);
            prefs.x_2.b(true);
            service.r().t();
        }
        p1_2.k(prefs);
        prefs.B.b(timeMillis);
        if (prefs.x_2.a()) {
            startSession(timeMillis, elapsedMillis);
        }
    }

    public void startSession(long timeMillis, long elapsedMillis) {
        y3_2 tracker = (y3_2) this.delegate;
        tracker.o();
        p1_2 service = (p1_2) tracker.m;
        // When service.c() is false nothing is recorded and the pending flag stays set.
        if (!service.c()) {
            return;
        }
        t4.e1_2 prefs = service.q;
        p1_2.k(prefs);
        prefs.B.b(timeMillis);
        service.w.getClass();
        long elapsedRealtime = SystemClock.elapsedRealtime();
        t4.u0_2 log = service.r;
        p1_2.m(log);
        log.z.c("Session started, time", elapsedRealtime);
        // The session ID is the start time in whole seconds: 1234567 ms gives 1234.
        long sessionId = timeMillis / 1000L;
        Long sessionIdValue = sessionId;
        u2_2 events = service.y;
        p1_2.l(events);
        events.z(timeMillis, sessionIdValue, "auto", "_sid");
        p1_2.k(prefs);
        prefs.C.b(sessionId);
        // Clears the pending flag so the next tick does not start another session.
        prefs.x_2.b(false);
        Bundle bundle = new Bundle();
        bundle.putLong("_sid", sessionId);
        p1_2.l(events);
        events.w(timeMillis, elapsedMillis, bundle, "auto", "_s");
        String string = prefs.H.g();
        // "_ssr" is logged only when a non-empty stored value exists.
        if (TextUtils.isEmpty(string)) {
            return;
        }
        Bundle bundle2 = new Bundle();
        bundle2.putString("_ffr", string);
        p1_2.l(events);
        events.w(timeMillis, elapsedMillis, bundle2, "auto", "_ssr");
    }

    public ServiceAdapter(l8.d_2 source) {
        ServiceAdapter holder = new ServiceAdapter((Object) source);
        x5.c_2 first = x5.b_2.b(new w5.c_2(holder, 1));
        x5.c_2 second = x5.b_2.b(new k2.c_2(holder, first, 15, false));
        x5.c_2 third = x5.b_2.b(new w5.c_2(holder, 0));
        x5.c_2 combined = x5.b_2.b(new o1.c_2(second, third, holder, 14));
        delegate = x5.b_2.b(new p0.a_2(20, combined));
    }

    public ServiceAdapter(long first, long second, String label, String value) {
        this.delegate = new ca.a_2(first, second, label, value);
    }

    public ServiceAdapter(boolean bl) {
        this.delegate = new AtomicBoolean(bl);
    }

    public ServiceAdapter(TextView view) {
        this.delegate = new x0.g_2(view);
    }

    public ServiceAdapter(s6.n_2 delegate, String label) {
        this.delegate = delegate;
    }

    public ServiceAdapter(SideSheetBehavior delegate) {
        this.delegate = delegate;
        new androidx.lifecycle.d0_2(19, this);
    }
}

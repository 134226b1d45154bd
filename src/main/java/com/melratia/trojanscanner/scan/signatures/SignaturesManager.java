/*
 * Fetches a JSON description of the newest signature database, compares its MD5 with the one kept
 * in shared preferences, and hands the download to SignaturesLoader when they differ.
 * checkUpdatesAvailability only answers yes or no and records the DBInfo. loadSignatures goes
 * further, through initDbInfo and checkDbForUpdates to the loader, passing along every registered
 * listener. Loaded signatures are cached in mSignatures, which falls back to the storage on first
 * read or when the loader reports an error. Both network methods run asynchronously on OkHttp's
 * callback thread, and isSignaturesLoading keeps loadSignatures from starting a second request
 * while one is in flight.
 */
package com.melratia.trojanscanner.scan.signatures;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.melratia.trojanscanner.app.App;
import com.melratia.trojanscanner.callback.CallbackBase;
import com.melratia.trojanscanner.database.storage.ISignaturesStorage;
import com.melratia.trojanscanner.model.DBInfo;
import com.melratia.trojanscanner.model.Signature1;
import com.melratia.trojanscanner.preferences.AppSharedPreferences;
import com.melratia.trojanscanner.util.NetworkUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.inject.Inject;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class SignaturesManager implements ISignaturesManager {
    public static final String VERSION = "version";
    private static final String MD5 = "md5";
    private static final String SIZE = "size";
    private static final String FILENAME = "filename";
    /**
     * URL_UPDATES answers with a JSON array whose first element describes the database;
     * URL_DATABASE is a prefix, so a filename "db.txt" is fetched from URL_DATABASE + "db.txt".
     */
    private static final String URL_UPDATES = "https://updates.example/aupd.php";
    private static final String URL_DATABASE = "https://updates.example/updates/";

    @Inject
    AppSharedPreferences mAppSharedPreferences;
    @Inject
    ISignaturesStorage mSignaturesStorage;
    @Inject
    Context mContext;

    /**
     * Zero means not yet read; getLastSignaturesUpdateTime fills it from preferences on demand.
     */
    private long mLastUpdate;
    /**
     * Written by both network callbacks; checkDbForUpdates reads it, so it must be assigned before
     * that call.
     */
    private DBInfo mDbInfo;
    /**
     * Null until a load succeeds, the loader reports an error, or getSignatures reads the storage.
     */
    private List<Signature1> mSignatures;
    /**
     * Listeners are only ever added, never removed, and the whole list is handed to each download.
     */
    private List<SignaturesLoadingListener> mLoadingListenersList;
    private SignaturesLoader mSignaturesLoader;

    /**
     * True from the start of loadSignatures until its request fails, returns an error code, or
     * finishes parsing.
     */
    private boolean isSignaturesLoading;

    /**
     * Injection must run before anything touches mContext, mAppSharedPreferences or
     * mSignaturesStorage.
     */
    public SignaturesManager() {
        mLoadingListenersList = new ArrayList<>();
        App.getAppComponent().inject(this);
        mSignaturesLoader = new SignaturesLoader();
    }

    @Override
    public boolean isSignaturesLoading() {
        return isSignaturesLoading;
    }

    @Override
    public void addListener(SignaturesLoadingListener signaturesLoadingListener) {
        // Duplicates are ignored so one listener is not notified twice; a new one is registered
        // both here and directly on the loader.
        if (!mLoadingListenersList.contains(signaturesLoadingListener)) {
            mLoadingListenersList.add(signaturesLoadingListener);
            mSignaturesLoader.addListener(signaturesLoadingListener);
        }
    }

    @Override
    public void checkUpdatesAvailability(SignatureUpdatesStateListener signatureUpdatesStateListener) {
        Request request = new Request.Builder()
                .url(URL_UPDATES)
                .build();

        new OkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Timber.e(e);
                signatureUpdatesStateListener.onAvailabilityChecked(false);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (!response.isSuccessful()) {
                    response.close();
                    // The listener is told false before the exception is thrown, so callers learn
                    // of the error even though the caller of this method never sees it.
                    signatureUpdatesStateListener.onAvailabilityChecked(false);
                    throw new IOException("Unexpected code " + response);
                } else {
                    try {
                        JSONArray jsonArray = new JSONArray(Objects.requireNonNull(response.body()).string());
                        JSONObject jsonObject = jsonArray.getJSONObject(0);

                        // Unlike initDbInfo, these getString/getLong calls require every key, so a
                        // missing key lands in the catch below and reports false.
                        if (!mAppSharedPreferences.getThreatsListInfoMd5().equals(jsonObject.getString(MD5))) {
                            signatureUpdatesStateListener.onAvailabilityChecked(true);
                            mDbInfo = new DBInfo(
                                    jsonObject.getString(FILENAME),
                                    jsonObject.getString(MD5),
                                    jsonObject.getLong(SIZE),
                                    jsonObject.getString(VERSION)
                            );
                        } else {
                            signatureUpdatesStateListener.onAvailabilityChecked(false);
                        }
                    } catch (JSONException e) {
                        Timber.e(e);
                        signatureUpdatesStateListener.onAvailabilityChecked(false);
                    }
                }
            }
        });
    }

    @Override
    public boolean isSignaturesExists() {
        // A count of zero, including an empty storage, reads as no signatures.
        return mSignaturesStorage.getSignaturesCount() != 0;
    }

    @Override
    public void loadSignatures(SignaturesLoadingListener listener) {
        Timber.d("loadsignatures loadSignaturesStrings");
        addListener(listener);

        if (!NetworkUtil.isNetworkAvailable(mContext) || isSignaturesLoading) {
            return;
        }
        // Set before the request is queued so a second call arriving meanwhile returns early.
        isSignaturesLoading = true;

        Request request = new Request.Builder()
                .url(URL_UPDATES)
                .build();

        new OkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Cleared so a later call can retry; no listener is told of the failure here.
                isSignaturesLoading = false;
                Timber.e(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Timber.d("loadsignatures loadSignaturesStrings onResponse");
                if (!response.isSuccessful()) {
                    isSignaturesLoading = false;
                    response.close();
                    throw new IOException("Unexpected code " + response);
                } else {
                    try {
                        JSONArray jsonArray = new JSONArray(Objects.requireNonNull(response.body()).string());
                        JSONObject jsonObject = jsonArray.getJSONObject(0);
                        // initDbInfo tolerates missing keys, so only malformed JSON or a wrongly
                        // typed value reaches the catch.
                        mDbInfo = initDbInfo(jsonObject);
                        checkDbForUpdates();

                    } catch (JSONException e) {
                        Timber.e(e);
                    }
                }
                // Reached after a parse or a JSON error; the error-code branch has already cleared
                // the flag before throwing.
                isSignaturesLoading = false;
            }
        });
    }

    /**
     * Builds a dialog whose "Ok" button just cancels it and whose "To Clipboard" button copies the
     * message as plain text; it needs a Context able to host a dialog.
     */
    private void showAlertMessage(String message) {
        new AlertDialog.Builder(mContext)
                .setMessage(message)
                .setPositiveButton("Ok", (dialog, which) -> dialog.cancel())
                .setNegativeButton("To Clipboard", (dialog, which) -> {
                    ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("message from alert dialog", message);
                    clipboard.setPrimaryClip(clip);
                })
                .create().show();
    }

    /**
     * Absent keys get defaults: filename and md5 become "", size 0 and version null. A present key
     * of the wrong type, such as a non-numeric size, still throws JSONException.
     */
    private DBInfo initDbInfo(JSONObject jsonObject) throws JSONException {
        String filename = jsonObject.has(FILENAME) ? jsonObject.getString(FILENAME) : "";
        String md5 = jsonObject.has(MD5) ? jsonObject.getString(MD5) : "";
        long size = jsonObject.has(SIZE) ? jsonObject.getLong(SIZE) : 0;
        String version = jsonObject.has(VERSION) ? jsonObject.getString(VERSION) : null;
        return new DBInfo(filename, md5, size, version);
    }

    private void checkDbForUpdates() {
        // Only a changed MD5 starts a download; on a match nothing is requested and no listener is
        // called from here.
        if (!mAppSharedPreferences.getThreatsListInfoMd5().equals(mDbInfo.getMd5())) {
            mSignaturesLoader.loadSignaturesStrings(
                    mDbInfo,
                    URL_DATABASE + mDbInfo.getFilename(),
                    mLoadingListenersList,
                    new CallbackBase<List<Signature1>>() {
                        @Override
                        public void onSuccess(List<Signature1> signatures) {
                            // A successful download replaces the in-memory cache, so getSignatures
                            // returns the fresh list without touching storage.
                            mSignatures = signatures;
                        }

                        @Override
                        public void onError() {
                            // On error the cache is refilled from storage, so previously stored
                            // signatures stay in use.
                            mSignatures = mSignaturesStorage.getSignatures();
                        }
                    }
            );
        }
    }

    @Override
    public List<Signature1> getSignatures() {
        // Storage is read lazily; if it returns null, the next call reads it again.
        if (mSignatures == null)
            mSignatures = mSignaturesStorage.getSignatures();
        return mSignatures;
    }

    @Override
    public long getLastSignaturesUpdateTime() {
        // Zero doubles as the not-loaded marker, so a stored value of zero is re-read on every
        // call.
        if (mLastUpdate == 0) {
            mLastUpdate = mAppSharedPreferences.getLastSignaturesUpdateTime();
        }
        return mLastUpdate;
    }

    @Override
    public long getThreatsListInfoNewRecordsCount() {
        // Once signatures are in memory their size is reported; before that the count saved in
        // preferences is returned.
        if (mSignatures != null)
            return mSignatures.size();
        else
            return mAppSharedPreferences.getThreatListInfoNewRecordsCount();

    }
}

/*
 * Downloads a JSON array over HTTP GET and turns each element into a Signature1 keyed by the MD5
 * of its text and stamped with the loader's creation time, telling registered listeners about
 * progress. After parsing, the list goes to the caller's callback, is written to storage by a
 * background AsyncTask, and preferences record the DBInfo md5 and version, the update time and the
 * record count. The signature list and listener registry live on the instance, so repeated loads
 * on one loader share them. A failed request, a failed read or unparseable text ends in the
 * callback's onError.
 */
package com.melratia.trojanscanner.scan.signatures;

import android.os.AsyncTask;

import com.melratia.trojanscanner.activity.ThreatsListInfoActivity;
import com.melratia.trojanscanner.app.App;
import com.melratia.trojanscanner.callback.CallbackBase;
import com.melratia.trojanscanner.database.storage.ISignaturesStorage;
import com.melratia.trojanscanner.model.DBInfo;
import com.melratia.trojanscanner.model.Signature1;
import com.melratia.trojanscanner.preferences.AppSharedPreferences;
import com.melratia.trojanscanner.util.HashUtil;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.json.JSONArray;
import org.json.JSONException;

import timber.log.Timber;

public class SignaturesLoader {

    private static final String GET = "GET";

    @Inject
    AppSharedPreferences mAppSharedPreferences;
    /**
     * Never cleared, so each load appends to what earlier loads on this instance left;
     * getSignatures hands out this same list.
     */
    private final List<Signature1> mSignaturesList = new ArrayList<>();
    /**
     * Read once at construction, so every signature from this loader and the saved update time
     * carry the same value.
     */
    private final long mTimestamp;
    private List<SignaturesLoadingListener> mLoadingListenersList = new ArrayList<>();

    SignaturesLoader() {
        // Fills mAppSharedPreferences before any load can write to it.
        App.getAppComponent().inject(this);
        mTimestamp = System.currentTimeMillis();
    }


    /**
     * contains uses equals, so an equal listener is registered only once; registrations persist
     * across loads.
     */
    void addListener(SignaturesLoadingListener listener){
        if (!mLoadingListenersList.contains(listener)) {
            mLoadingListenersList.add(listener);
        }
    }

    /**
     * Runs synchronously: the HTTP request and the read block the calling thread, and callbacks
     * and listener events fire on that thread.
     */
    void loadSignaturesStrings(DBInfo info, String url,
                               List<SignaturesLoadingListener> availableListeners,
                               CallbackBase<List<Signature1>> loadCallback) {
        // Merging the given listeners first means they receive every event of this load, alongside
        // any registered earlier.
        for (SignaturesLoadingListener listener : availableListeners) {
            addListener(listener);
        }
        // A failed request yields a null stream, whose read fails inside readJsonFromInputStream
        // and comes back as null, leading to the else branch.
        String jsonFromInputStream = readJsonFromInputStream(makeHttpRequest(url));
        JSONArray jsonArray = null;

        if (jsonFromInputStream != null) {
            try {
                jsonArray = new JSONArray(jsonFromInputStream);
                // Listeners get the element count before any per-element event; for an array of 3
                // elements they see prepare(3), then three single-signature calls, then loaded.
                for (SignaturesLoadingListener listener : mLoadingListenersList) {
                    listener.onSignaturesLoadingPrepare(jsonArray.length());
                }

                long threatsListInfoNewRecordsCount = 0;
                for (int i = 0; i < jsonArray.length(); i++) {
                    // The element's string form is both the hashed text and the stored payload, so
                    // the MD5 follows its exact serialization.
                    String object = jsonArray.get(i).toString();

                    String md5 = HashUtil.md5(object);
                    Signature1 signature = Signature1.create(md5, mTimestamp, object);
                    // Counts only this load's elements, so it equals the array length even when
                    // mSignaturesList still holds entries from earlier loads.
                    threatsListInfoNewRecordsCount++;
                    mSignaturesList.add(signature);
                    for (SignaturesLoadingListener listener : mLoadingListenersList) {
                        listener.onSingleSignatureLoading();
                    }
                }

                // Set before the callback runs, so code reacting to onSuccess already sees false.
                ThreatsListInfoActivity.mAvailable = false;

                // The callback receives the same list object that the saver below writes from.
                loadCallback.onSuccess(mSignaturesList);

                // The insert runs in the background; the preference writes and onSignaturesLoaded
                // below do not wait for it to finish.
                new AsyncSignaturesSaver(mSignaturesList).execute();

                mAppSharedPreferences.setThreatsListInfoMd5(info.getMd5());
                mAppSharedPreferences.setLastSignaturesUpdateTime(mTimestamp);
                mAppSharedPreferences.setThreatsListInfoVersion(info.getVersion());
                mAppSharedPreferences.setThreatsListInfoNewRecordsCount(threatsListInfoNewRecordsCount);
                for (SignaturesLoadingListener listener : mLoadingListenersList) {
                    listener.onSignaturesLoaded();
                }
                Timber.d(jsonFromInputStream);
            } catch (JSONException e) {
                Timber.e(e);
                loadCallback.onError();
            }
        } else {
            // Covers both a failed request and a failed read; listeners get no event in this case.
            loadCallback.onError();
        }
    }

    /**
     * Writes a signature list to injected storage off the calling thread, logging before the write
     * and logging the stored count once it finishes.
     */
    public static class AsyncSignaturesSaver extends AsyncTask<Void, Void, Void> {
        @Inject
        ISignaturesStorage mSignaturesStorage;
        private List<Signature1> mSignaturesList;

        AsyncSignaturesSaver(List<Signature1> signaturesList) {
            // The storage must be injected here because doInBackground uses it right away.
            App.getAppComponent().inject(this);
            mSignaturesList = signaturesList;
        }

        @Override
        protected Void doInBackground(Void... params) {
            mSignaturesStorage.insertSignatures(mSignaturesList);
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Timber.d("insertSignatures begin ");
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            Timber.d("insertSignatures end %s", mSignaturesStorage.getSignaturesCount());
        }
    }

    /**
     * Joins the stream's lines, adding a newline after each, so text such as "[1]" comes back as
     * "[1]\n". Any exception, including one from a null stream, is logged and gives null instead
     * of partial text.
     */
    private String readJsonFromInputStream(InputStream inputStream) {
        String returnValue = null;

        try {
            BufferedReader bReader = new BufferedReader(new InputStreamReader(inputStream, Charset.forName("UTF-8")));
            StringBuilder jsonString = new StringBuilder();
            String line;
            while ((line = bReader.readLine()) != null) {
                jsonString.append(line).append("\n");
            }
            inputStream.close();
            returnValue = jsonString.toString();
        } catch (Exception e) {
            Timber.e(e);
        } finally {
            // Closes the stream when reading stopped partway; on success it was closed already,
            // and a second close on a closed stream has no effect.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    Timber.e(e);
                }
            }
        }
        return returnValue;
    }

    /**
     * Returns null on any IOException, which covers a malformed URL, a connection failure and, for
     * HttpURLConnection, an error status when the body stream is requested.
     */
    private InputStream makeHttpRequest(String url) {
        InputStream inputStream = null;
        try {
            URL refURL = new URL(url);
            HttpURLConnection connection = (HttpURLConnection) refURL.openConnection();
            connection.setRequestMethod(GET);
            connection.setUseCaches(false);
            connection.setAllowUserInteraction(false);
            connection.connect();
            inputStream = new BufferedInputStream(connection.getInputStream());
        } catch (IOException e) {
            Timber.e(e);
        }
        return inputStream;
    }

    /**
     * Returns the live accumulated list, including entries from every load on this instance.
     */
    public List<Signature1> getSignatures() {
        return mSignaturesList;
    }
}

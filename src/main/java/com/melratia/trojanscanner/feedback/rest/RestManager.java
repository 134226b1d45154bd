/*
 * Sends feedback data over HTTP through four Retrofit interfaces, each bound to its own base
 * address with a Gson converter, and keeps scan logs in local storage while the device is offline.
 * sendLog posts serialized logs at once when a network is reported available and otherwise saves
 * them; sendUnsentLogs later posts each stored entry and deletes it after a successful response.
 * All calls are enqueued asynchronously, and their callbacks update two failure flags, of which
 * only the user-data one is exposed through isUserDataPostFailed. Each API client is built lazily
 * on first use, except the collect client, which is rebuilt on every sendCollect.
 */
package com.melratia.trojanscanner.feedback.rest;

import android.content.Context;

import com.google.gson.Gson;
import com.melratia.trojanscanner.R;
import com.melratia.trojanscanner.app.App;
import com.melratia.trojanscanner.callback.CallbackBase;
import com.melratia.trojanscanner.database.storage.IUnsentLogStorage;
import com.melratia.trojanscanner.feedback.collect.model.Collect;
import com.melratia.trojanscanner.feedback.log.model.Log;
import com.melratia.trojanscanner.feedback.rest.api.CollectApi;
import com.melratia.trojanscanner.feedback.rest.api.LogApi;
import com.melratia.trojanscanner.feedback.rest.api.StatsApi;
import com.melratia.trojanscanner.feedback.rest.api.UserApi;
import com.melratia.trojanscanner.feedback.user.model.FullUserPostData;
import com.melratia.trojanscanner.model.UnsentLogs1;
import com.melratia.trojanscanner.preferences.AppSharedPreferences;
import com.melratia.trojanscanner.util.NetworkUtil;

import java.util.List;

import javax.inject.Inject;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import timber.log.Timber;

public class RestManager implements IRestManager {

    private static final String BASE_URL = "https://vendor.example";

    private static final String BASE_COLLECT_URL = "https://203.0.113.10/";
    private static final String BASE_LOG_URL = "https://bind.vendor.example";
    private static final String BASE_STATS_URL = "https://bind.vendor.example";

    @Inject
    Context mContext;
    @Inject
    AppSharedPreferences mAppSharedPreferences;
    @Inject
    IUnsentLogStorage mUnsentLogStorage;

    /**
     * Set on a transport failure and cleared on a successful response; a non-successful HTTP
     * status leaves either flag unchanged.
     */
    private boolean onUserDataPostFailed;
    private boolean onLogPostFailed;
    private UserApi mUserApi;
    private LogApi mLogApi;
    private StatsApi mStatsApi;

    private CollectApi mCollectApi;

    public RestManager() {
        App.getAppComponent().inject(this);
    }

    @Override
    public boolean isUserDataPostFailed() {
        return onUserDataPostFailed;
    }

    /**
     * Unlike the other init methods this has no null check, so each call builds a new OkHttpClient
     * and Retrofit instance and replaces mCollectApi.
     */
    private void initCollectApi() {
        OkHttpClient.Builder builder = new OkHttpClient().newBuilder();
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY);
        builder.addInterceptor(interceptor);
        OkHttpClient client = builder.build();

        Retrofit retrofit = new Retrofit.Builder().baseUrl(BASE_COLLECT_URL).client(client).addConverterFactory(GsonConverterFactory.create()).build();
        mCollectApi = retrofit.create(CollectApi.class);
    }

    private void initUserApi() {

        if (mUserApi == null) {

            OkHttpClient.Builder builder = new OkHttpClient().newBuilder();
            HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY);
            builder.addInterceptor(interceptor);
            OkHttpClient client = builder.build();
            Retrofit retrofit = new Retrofit.Builder().baseUrl(BASE_URL).client(client).addConverterFactory(GsonConverterFactory.create()).build();

            mUserApi = retrofit.create(UserApi.class);
        }
    }

    /**
     * The log client is built without the body-logging interceptor that the user, stats and
     * collect clients add.
     */
    private void initLogApi() {

        if (mLogApi == null) {

            OkHttpClient.Builder builder = new OkHttpClient().newBuilder();

            OkHttpClient client = builder.build();
            Retrofit retrofit = new Retrofit.Builder().baseUrl(BASE_LOG_URL).client(client).addConverterFactory(GsonConverterFactory.create()).build();

            mLogApi = retrofit.create(LogApi.class);
        }
    }

    private void initStatsApi() {

        if (mStatsApi == null) {

            OkHttpClient.Builder builder = new OkHttpClient().newBuilder();
            HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY);
            builder.addInterceptor(interceptor);
            OkHttpClient client = builder.build();

            Retrofit retrofit = new Retrofit.Builder().baseUrl(BASE_STATS_URL).client(client).addConverterFactory(GsonConverterFactory.create()).build();

            mStatsApi = retrofit.create(StatsApi.class);
        }
    }

    private void postLog(String data, Runnable onSent) {

        // Each post sends the JSON string together with the app_version string resource.
        Call<Void> call = mLogApi.sendScanLog(data, mContext.getString(R.string.app_version));

        call.enqueue(new Callback<Void>() {

            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                Timber.d("LogTest log sent");
                Timber.d(response.message());
                // onSent runs only for a 2xx status; any other status neither runs it nor sets
                // onLogPostFailed, so a stored log stays stored.
                if (response.isSuccessful()) {
                    if (onLogPostFailed) {
                        onLogPostFailed = false;
                    }
                    if (onSent != null) {
                        onSent.run();
                    }
                }
                Timber.d("LogTest response.toString %s", response.toString());
                Timber.d("LogTest response.message %s", response.message());
                Timber.d("LogTest response.body %s", String.valueOf(response.body()));
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                Timber.d("LogTest send failed");
                // A transport failure such as no connection sets the flag and skips onSent;
                // nothing retries here.
                onLogPostFailed = true;
                Timber.e(t);
            }
        });
    }

    @Override
    public void sendUserData(FullUserPostData fullUserPostData, CallbackBase callback) {
        // The client must exist before postUserData dereferences mUserApi, so initialization comes
        // first.
        initUserApi();
        postUserData(fullUserPostData, callback);
    }

    private void postUserData(FullUserPostData fullUserPostData, CallbackBase callback) {

        Call<Void> call = mUserApi.sendUserData(fullUserPostData);

        call.enqueue(new Callback<Void>() {

            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                Timber.d(response.message());
                if (response.isSuccessful()) {
                    if (onUserDataPostFailed) {
                        onUserDataPostFailed = false;
                    }
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                Timber.e(t);
                // The callback hears only of transport failures; it is not invoked on any
                // response, successful or not.
                onUserDataPostFailed = true;
                if (callback != null) {
                    callback.onError();
                }
            }
        });
    }

    @Override
    public void sendUnsentLogs() {

        // Initialization comes before the network check so mLogApi is ready on every path that
        // reaches postLog.
        initLogApi();

        // When no network is reported, stored logs stay untouched until a later call.
        if (NetworkUtil.isNetworkAvailable(mContext)) {

            List<UnsentLogs1> unsentLogs = mUnsentLogStorage.getAllLogs();

            if (unsentLogs != null && !unsentLogs.isEmpty()) {

                // Each stored entry is posted as its own request in the order the storage returns
                // them, and all are enqueued without waiting for earlier ones to finish.
                for (UnsentLogs1 log : unsentLogs) {

                    // A stored log is deleted only once the server has accepted it.
                    postLog(log.json_log(), () -> mUnsentLogStorage.deleteLogById(log._id()));
                }
            }
        }
    }

    @Override
    public void sendLog(List<Log> list) {

        initLogApi();

        if (NetworkUtil.isNetworkAvailable(mContext)) {
            Gson gson = new Gson();
            // The whole list becomes one JSON array string; a list of two Log objects gives one
            // request or one stored row, not two.
            String data = gson.toJson(list);
            postLog(data, null);

        } else {
            // Offline, the same serialization is saved as a new UnsentLogs1 row so sendUnsentLogs
            // can later post the exact text.
            Gson gson = new Gson();
            String data = gson.toJson(list);

            //Creating a new logs
            mUnsentLogStorage.saveLog(UnsentLogs1.create(data));
        }
    }

    @Override
    public void sendCollect(Collect mCollect) {
        initCollectApi();

        Call<Void> call = mCollectApi.sendCollect(mCollect);
        call.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                // The sent-collect timestamp is recorded on any response, including non-2xx
                // statuses; only a transport failure leaves it unchanged.
                mAppSharedPreferences.setSentCollect(System.currentTimeMillis());
                Timber.d("mCanBeSent %s", response.message());
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                Timber.e(t);
            }
        });
    }

    @Override
    public void sendStatsScanStartEvent(String event, String uid, String package_name) {
        initStatsApi();
        // The stats result only reaches the log; no flag or callback reports it.
        Call<Void> call = mStatsApi.sendLaunchEvent(event, uid, package_name);
        call.enqueue(new Callback<Void>() {

            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                Timber.d(response.message());
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                Timber.e(t);
            }
        });
    }
}

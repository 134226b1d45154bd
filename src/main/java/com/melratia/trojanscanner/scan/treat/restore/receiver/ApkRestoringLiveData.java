/*
 * Turns system package broadcasts into LiveData values: while the LiveData has active observers, a
 * receiver registered for package-added and install-package actions with the package data scheme
 * publishes each package name it receives. onActive builds and registers a new receiver, and
 * onInactive unregisters it and drops it, so the receiver exists only between those two calls.
 */
package com.melratia.trojanscanner.scan.treat.restore.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.lifecycle.LiveData;

import timber.log.Timber;

/**
 * Представляет экземпляр LiveData для передачи данных о процессе переустановки приложения, которое
 * было изолировано на сервис Карантина.
 */
public class ApkRestoringLiveData extends LiveData<String> {
    /**
     * A filter with a data scheme matches only intents whose data URI uses that scheme; package
     * broadcasts carry URIs such as package:com.example.app.
     */
    private static final String PACKAGE_DATA_SCHEME = "package";

    private Context mContext;

    private BroadcastReceiver mApkBroadcastReceiver;

    public ApkRestoringLiveData(Context context) {
        mContext = context;
    }

    private void prepareReceiver() {

        IntentFilter intentFilter = new IntentFilter();

        intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);

        intentFilter.addAction(Intent.ACTION_INSTALL_PACKAGE);

        intentFilter.addDataScheme(PACKAGE_DATA_SCHEME);

        mApkBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent == null || intent.getData() == null || intent.getData().getEncodedSchemeSpecificPart() == null)
                    return;

                // For package:com.example.app the scheme-specific part is com.example.app, and
                // that becomes the new value.
                String packageName = intent.getData().getEncodedSchemeSpecificPart();
                if (packageName != null){
                    Timber.d("ApkBroadcastViewModelTest-ApkRestoringLiveData setValue");
                    setValue(packageName);
                }
            }
        };

        mContext.registerReceiver(mApkBroadcastReceiver, intentFilter);
    }

    @Override
    protected void onActive() {
        super.onActive();

        Timber.d("ApkBroadcastViewModelTest-ApkRestoringLiveData onActive");

        prepareReceiver();
    }

    @Override
    protected void onInactive() {
        super.onInactive();
        Timber.d("ApkBroadcastViewModelTest-ApkRestoringLiveData onInactive");
        // This must be the same context and receiver instance that prepareReceiver registered.
        mContext.unregisterReceiver(mApkBroadcastReceiver);
        mApkBroadcastReceiver =null;
    }
}

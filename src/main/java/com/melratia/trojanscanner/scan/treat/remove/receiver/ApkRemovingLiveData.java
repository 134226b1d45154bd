/*
 * Turns package-removal broadcasts into LiveData updates that carry the removed package's name. A
 * receiver for the package-removed and uninstall actions on the package data scheme exists only
 * while the LiveData has an active observer. It is built and registered when an observer becomes
 * active, and it is unregistered and dropped when the last observer leaves.
 */
package com.melratia.trojanscanner.scan.treat.remove.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import androidx.lifecycle.LiveData;

import timber.log.Timber;

public class ApkRemovingLiveData extends LiveData<String> {
    private static final String PACKAGE_DATA_SCHEME = "package";

    private Context mContext;
    private BroadcastReceiver mApkBroadcastReceiver;

    ApkRemovingLiveData(Context context) {
        this.mContext = context;
    }

    /**
     * Builds a new receiver on each call, so every call must be paired with onInactive, which
     * unregisters the receiver stored here.
     */
    private void prepareReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        filter.addAction(Intent.ACTION_UNINSTALL_PACKAGE);
        filter.addDataScheme(PACKAGE_DATA_SCHEME);

        mApkBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent != null && intent.getData() != null && intent.getData().getEncodedSchemeSpecificPart() != null) {
                    // For a data URI such as package:com.example.app, the scheme-specific part is
                    // com.example.app.
                    String packageName = intent.getData().getEncodedSchemeSpecificPart();
                    if (packageName != null) {
                        // setValue is allowed here because a receiver registered without a Handler
                        // runs onReceive on the main thread.
                        setValue(packageName);
                    }
                }
            }
        };

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mContext.registerReceiver(mApkBroadcastReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            mContext.registerReceiver(mApkBroadcastReceiver, filter);
        }
    }

    @Override
    protected void onActive() {
        super.onActive();
        Timber.d("ApkRemovingViewModel-ApkRemovingLiveData onActive");
        prepareReceiver();
    }

    @Override
    protected void onInactive() {
        super.onInactive();
        Timber.d("ApkRemovingViewModel-ApkRemovingLiveData onInactive");
        mContext.unregisterReceiver(mApkBroadcastReceiver);
        mApkBroadcastReceiver = null;
    }
}

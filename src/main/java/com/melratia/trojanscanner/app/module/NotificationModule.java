/*
 * Dagger module that builds one ScanProgressNotificationManager from the Context given to its
 * constructor, with @Singleton marking it as one instance per component.
 */
package com.melratia.trojanscanner.app.module;

import android.content.Context;

import com.melratia.trojanscanner.service.ScanProgressNotificationManager;

import dagger.Provides;

import javax.inject.Singleton;

@dagger.Module
public class NotificationModule {
    private Context context;

    public NotificationModule(Context context) {
        this.context = context;
    }

    @Provides
    @Singleton
    ScanProgressNotificationManager provideScanProgressNotificationManager() {
        return new ScanProgressNotificationManager(context);
    }
}

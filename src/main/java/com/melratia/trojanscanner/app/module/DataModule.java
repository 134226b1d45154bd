/*
 * Provides the storage-side objects of the Dagger graph: two preference stores, seven database
 * helpers, device information and a rating provider. All but the rating provider are built from
 * the single Context given to the constructor. The preference stores come from each class's
 * getInstance(context), and the rest are made with new. The DataModule_*Factory classes call these
 * methods on demand and reject null results.
 */
package com.melratia.trojanscanner.app.module;

import android.content.Context;

import com.melratia.trojanscanner.database.delight.helper.ApkDatabaseHelper;
import com.melratia.trojanscanner.database.delight.helper.IgnoreListApkDatabaseHelper;
import com.melratia.trojanscanner.database.delight.helper.QuarantineListApkDatabaseHelper;
import com.melratia.trojanscanner.database.delight.helper.ReportsDatabaseHelper;
import com.melratia.trojanscanner.database.delight.helper.SignaturesDatabaseHelper;
import com.melratia.trojanscanner.database.delight.helper.ThreatsDatabaseHelper;
import com.melratia.trojanscanner.database.delight.helper.UnsentLogDatabaseHelper;
import com.melratia.trojanscanner.info.DeviceInformation;
import com.melratia.trojanscanner.preferences.AppSharedPreferences;
import com.melratia.trojanscanner.preferences.SettingsInfoSharedPreferences;
import com.melratia.trojanscanner.rating.PlayRatingProvider;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

/**
 * Data module class
 */
@Module
public class DataModule {

    /**
     * Final and set once; every provider except providePlayRatingProvider passes this same
     * reference on, and nothing checks it for null.
     */
    private final Context context;

    public DataModule(Context context) {
        this.context = context;
    }

    //region Provides

    @Singleton
    @Provides
    AppSharedPreferences getMySharedPreferences() {
        // Goes through the class's own getInstance rather than a constructor, so
        // AppSharedPreferences, not this method, decides whether repeat calls share one object.
        return AppSharedPreferences.getInstance(context);
    }

    @Singleton
    @Provides
    SettingsInfoSharedPreferences getSettingsInfoSharedPreferences() {
        return SettingsInfoSharedPreferences.getInstance(context);
    }

    @Singleton
    @Provides
    ApkDatabaseHelper provideApkDatabaseHelper() {
        return new ApkDatabaseHelper(context);
    }

    @Singleton
    @Provides
    IgnoreListApkDatabaseHelper provideIgnoreListApkDatabaseHelper() {
        return new IgnoreListApkDatabaseHelper(context);
    }

    @Singleton
    @Provides
    SignaturesDatabaseHelper provideSignaturesDatabaseHelper() {
        return new SignaturesDatabaseHelper(context);
    }

    @Singleton
    @Provides
    QuarantineListApkDatabaseHelper provideQuarantineListApkDatabaseHelper() {
        return new QuarantineListApkDatabaseHelper(context);
    }

    @Singleton
    @Provides
    ReportsDatabaseHelper provideReportsDatabaseHelper() {
        return new ReportsDatabaseHelper(context);
    }

    @Singleton
    @Provides
    ThreatsDatabaseHelper provideThreatsDatabaseHelper() {
        return new ThreatsDatabaseHelper(context);
    }

    @Singleton
    @Provides
    UnsentLogDatabaseHelper provideUnsentLogDatabaseHelper() {
        return new UnsentLogDatabaseHelper(context);
    }

    @Singleton
    @Provides
    DeviceInformation provideDeviceInfo() {
        return new DeviceInformation(context);
    }

    /**
     * The only provider here that does not use the module's Context.
     */
    @Singleton
    @Provides
    PlayRatingProvider providePlayRatingProvider() {
        return new PlayRatingProvider();
    }
    //endregion
}

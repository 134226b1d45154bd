/*
 * Dagger module that binds each storage interface to one concrete class, so injection sites depend
 * on interfaces such as IApkStorage and IThreatsStorage rather than on the implementations. Each
 * method is @Singleton-scoped and constructs a new object. Only the reports storage takes a
 * dependency, a Context, which the component has to supply from another binding.
 */
package com.melratia.trojanscanner.app.module;

import android.content.Context;

import com.melratia.trojanscanner.database.storage.ApkStorage;
import com.melratia.trojanscanner.database.storage.IApkStorage;
import com.melratia.trojanscanner.database.storage.IIgnoreStorage;
import com.melratia.trojanscanner.database.storage.IQuarantineStorage;
import com.melratia.trojanscanner.database.storage.IReportsStorage;
import com.melratia.trojanscanner.database.storage.ISignaturesStorage;
import com.melratia.trojanscanner.database.storage.IThreatsStorage;
import com.melratia.trojanscanner.database.storage.IUnsentLogStorage;
import com.melratia.trojanscanner.database.storage.IgnoreStorage;
import com.melratia.trojanscanner.database.storage.QuarantineStorage;
import com.melratia.trojanscanner.database.storage.ReportsStorage;
import com.melratia.trojanscanner.database.storage.SignaturesStorage;
import com.melratia.trojanscanner.database.storage.ThreatsStorage;
import com.melratia.trojanscanner.database.storage.UnsentLogStorage;

import dagger.Provides;

import javax.inject.Singleton;

@dagger.Module
public class StorageModule {
    /**
     * The declared return type is the binding key: code must ask for IApkStorage, and a request
     * for ApkStorage itself does not match this method.
     */
    @Provides
    @Singleton
    IApkStorage provideIApkStorage(){
        return new ApkStorage();
    }

    @Provides
    @Singleton
    IThreatsStorage provideIThreatsStorage(){
        return new ThreatsStorage();
    }

    @Provides
    @Singleton
    ISignaturesStorage provideISignaturesStorage(){
        return new SignaturesStorage();
    }

    @Provides
    @Singleton
    IQuarantineStorage provideIQuarantineStorage(){
        return new QuarantineStorage();
    }

    @Provides
    @Singleton
    IIgnoreStorage provideIIgnoreStorage(){
        return new IgnoreStorage();
    }

    @Provides
    @Singleton
    IReportsStorage provideIReportsStorage(Context context) {
        return new ReportsStorage(context);
    }

    @Provides
    @Singleton
    IUnsentLogStorage provideIUnsentLogStorage() {
        return new UnsentLogStorage();
    }
}

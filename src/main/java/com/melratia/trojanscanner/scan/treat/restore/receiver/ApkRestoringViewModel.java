/*
 * Watches for installed packages and cleans up after a registered one comes back: it deletes the
 * file at the path the quarantine storage gives for that APK, and then its quarantine entry.
 * addPackage appends a name to a pending list and attaches ApkRestoringLiveData to a
 * MediatorLiveData that is observed forever. The shared observer drops each matching name, looks
 * up its APK record, clears a temp dir and does the deletions. It detaches everything once the
 * list is empty, and onCleared detaches too.
 */
package com.melratia.trojanscanner.scan.treat.restore.receiver;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;

import com.melratia.trojanscanner.app.App;
import com.melratia.trojanscanner.database.storage.IApkStorage;
import com.melratia.trojanscanner.database.storage.IQuarantineStorage;
import com.melratia.trojanscanner.model.ShortApkInfo1;
import com.melratia.trojanscanner.scan.treat.restore.RestoreEventHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import timber.log.Timber;

public class ApkRestoringViewModel extends AndroidViewModel {

    @Inject
    IQuarantineStorage mQuarantineStorage;

    @Inject
    IApkStorage mApkStorage;

    private List<String> mPackagesList = new ArrayList<>();

    private ApkRestoringLiveData mApkRestoringProcessLiveData;

    private MediatorLiveData<String> mApkRestoringMediatorLiveData = new MediatorLiveData<>();

    // True while the source is being plugged in, when it redelivers its last value synchronously.
    private boolean mPluggingSource;

    private Observer<String> apkRestoringObserver = new Observer<String>() {
        @Override
        public void onChanged(String packageName) {

            Timber.d("ApkBroadcastViewModelTest %s", packageName);

            // This skips the stale name a source replays when it is plugged in again, so a
            // broadcast from an earlier restore cannot clear a newly added package.
            if (mPluggingSource)
                return;

            if (mPackagesList.contains(packageName)) {

                mPackagesList.remove(packageName);

                // A null record only drops the name from the list; nothing is deleted.
                ShortApkInfo1 shortApkInfo1 = mApkStorage.getApkByPackageName(packageName);

                if (shortApkInfo1!=null){
                    RestoreEventHandler.clearTempDir();

                    String apkPathInQuarantine = mQuarantineStorage.getQuarantinedApkPath(shortApkInfo1._id());
                    if (apkPathInQuarantine != null) {
                        File apkInQuarantine = new File(apkPathInQuarantine);
                        apkInQuarantine.delete();
                        mQuarantineStorage.deleteQuarantinedApkById(shortApkInfo1._id());
                    }
                }
            }

            // This runs for every delivered name, matching or not. With list [a], a broadcast for
            // a removes it, the list is empty, and everything is detached, which also unregisters
            // the receiver.
            if (mPackagesList.isEmpty())
                removeObservers();

        }
    };

    /**
     * The storages must be injected before any broadcast can reach the observer. The application
     * context keeps the receiver independent of any activity.
     */
    public ApkRestoringViewModel(@NonNull Application application) {
        super(application);
        App.getAppComponent().inject(this);
        mApkRestoringProcessLiveData = new ApkRestoringLiveData(application.getApplicationContext());
    }

    private void removeObservers() {

        if (mApkRestoringMediatorLiveData.hasObservers()) {
            mApkRestoringMediatorLiveData.removeSource(mApkRestoringProcessLiveData);
            mApkRestoringMediatorLiveData.removeObserver(apkRestoringObserver);
        }
    }
    public void addPackage(String packageName){
        if (packageName!=null){
            mPackagesList.add(packageName);
            addObserver();
        }
    }
    /**
     * Clearing does not detach anything; that waits for the next delivered name or for onCleared.
     */
    public void clearPackageList(){
        mPackagesList.clear();
    }

    /**
     * observeForever makes the mediator active, and that is when it plugs the source and replays
     * any last value, so both calls sit inside the flag. Repeat calls with the same source and
     * observer add nothing.
     */
    private void addObserver() {
        mPluggingSource = true;
        mApkRestoringMediatorLiveData.addSource(mApkRestoringProcessLiveData, apkRestoringObserver);
        mApkRestoringMediatorLiveData.observeForever(apkRestoringObserver);
        mPluggingSource = false;
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        Timber.d("ApkBroadcastViewModelTest onCleared");
        removeObservers();
    }
}

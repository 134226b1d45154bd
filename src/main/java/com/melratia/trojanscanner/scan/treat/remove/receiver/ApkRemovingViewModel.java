/*
 * Watches for the removal of a set of packages and reports each one that disappears. Callers add
 * package names, and the first addition hooks the removal LiveData into a mediator that is
 * observed forever, which activates the broadcast receiver. Each matching removal is dropped from
 * the pending list and reported as a fixed danger. When the list empties, or on stopObserving or
 * onCleared, the source and the observer are both detached, so the receiver is unregistered.
 */
package com.melratia.trojanscanner.scan.treat.remove.receiver;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;

import com.melratia.trojanscanner.app.App;
import com.melratia.trojanscanner.report.IReporter;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class ApkRemovingViewModel extends AndroidViewModel {

    /**
     * Names waiting for removal; duplicates are kept, and each removal event takes out one
     * occurrence.
     */
    private List<String> mPackagesList = new ArrayList<>();
    private MediatorLiveData<String> mApkRemovingMediatorLiveData = new MediatorLiveData<>();
    private ApkRemovingLiveData mApkRemovingLiveData;

    @Inject IReporter mReporter;

    public ApkRemovingViewModel(Application application) {
        super(application);
        App.getAppComponent().inject(this);
        mApkRemovingLiveData = new ApkRemovingLiveData(application.getApplicationContext());
    }

    public void stopObserving() {
        mPackagesList.clear();
        removeObservers();
    }

    private void removeObservers() {
        if(mApkRemovingMediatorLiveData.hasObservers()) {
            // Detaching both the source and the forever observer leaves the removal LiveData with
            // no active observer, which unregisters its receiver.
            mApkRemovingMediatorLiveData.removeSource(mApkRemovingLiveData);
            mApkRemovingMediatorLiveData.removeObserver(apkRemovingObserver);
        }
    }

    public void addPackages(String packageName) {
        if(packageName != null){
            mPackagesList.add(packageName);
            addObserver();
        }
    }

    private void addObserver() {
        // Only the first call made while detached wires things up; later names just join the list.
        if(!mApkRemovingMediatorLiveData.hasObservers()) {
            mPluggingSource = true;
            mApkRemovingMediatorLiveData.addSource(mApkRemovingLiveData, apkRemovingObserver);
            mApkRemovingMediatorLiveData.observeForever(apkRemovingObserver);
            mPluggingSource = false;
        }
    }

    // True while the source is being plugged in, when it redelivers its last value synchronously.
    private boolean mPluggingSource;

    private Observer<String> apkRemovingObserver = new Observer<String>() {
        @Override
        public void onChanged(String s) {
            if (mPluggingSource)
                return;
            if (mPackagesList.contains(s)) {
                mPackagesList.remove(s);
                mReporter.onDangerFixed(true);
            }
            if(mPackagesList.isEmpty()) {
                removeObservers();
            }
        }
    };

    @Override
    protected void onCleared() {
        super.onCleared();
        removeObservers();
    }
}

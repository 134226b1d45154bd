package com.melratia.trojanscanner.scan.scanner;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.melratia.trojanscanner.app.App;
import com.melratia.trojanscanner.database.storage.IApkStorage;
import com.melratia.trojanscanner.model.ShortApkInfo1;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import timber.log.Timber;

public class QuickInitialScanner {
    @Inject
    IApkStorage mApkStorage;
    private InitialScanEventListener mIScanner;
    private final PackageManager mPackageManager;
    private final ApplicationInfo mApplicationInfo;
    private ArrayList<String> mWhitePackageList = new ArrayList<>();

    public QuickInitialScanner(Context context, InitialScanEventListener iScanner) {
        App.getAppComponent().inject(this);
        mIScanner = iScanner;
        mPackageManager = context.getPackageManager();
        mApplicationInfo = context.getApplicationInfo();
        mWhitePackageList.clear();
        initWhiteList();
    }

    private void initWhiteList() {
        List<ShortApkInfo1> list = mApkStorage.getAllIgnoredItems(null);
        if (list != null) {
            for (ShortApkInfo1 item : list) {
                mWhitePackageList.add(item.package_name());
            }
        }
    }

    public void stopScan() {
        mIScanner = null;
    }

    public void startScan() {
        Timber.d("start quick scan");
        List<ApplicationInfo> applicationInfoList = mPackageManager.getInstalledApplications(0);
        List<ApplicationInfo> applicationInfoListSort = new ArrayList<>();
        removeCurrentAppInfo(applicationInfoList);
        for (ApplicationInfo ai : applicationInfoList) {
            if (!mWhitePackageList.contains(ai.packageName)) {
                applicationInfoListSort.add(ai);
            }
        }

        InitialScanEventListener listener = mIScanner;
        if (listener != null) {
            listener.onInitialScanPrepare(applicationInfoListSort.size());
            for (ApplicationInfo ai : applicationInfoListSort) {
                InitialScanEventListener currentListener = mIScanner;
                if (currentListener != null) {
                    currentListener.onApplicationFound(ai);
                } else {
                    return;
                }
            }
            InitialScanEventListener currentListener = mIScanner;
            if (currentListener != null) {
                currentListener.onInitialScanComplete();
            }
        }
    }

    private void removeCurrentAppInfo(List<ApplicationInfo> applicationInfoList) {
        if (applicationInfoList.contains(mApplicationInfo)) {
            applicationInfoList.remove(mApplicationInfo);
        }
    }
}

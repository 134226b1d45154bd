package com.melratia.trojanscanner.scan.scanner;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.melratia.trojanscanner.app.App;
import com.melratia.trojanscanner.database.storage.IApkStorage;
import com.melratia.trojanscanner.model.ShortApkInfo1;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.ListIterator;

import javax.inject.Inject;

import timber.log.Timber;

public class InitialFullScanner {
    private static final String APK = ".apk";
    @Inject
    IApkStorage mApkStorage;
    private final PackageManager mPackageManager;
    private InitialScanEventListener mIScanner;
    private final String mCurrentPackageName;
    private String[] mStorageDirs = {
            System.getenv("EXTERNAL_STORAGE"),
            System.getenv("SECONDARY_STORAGE"),
    };
    private List<ApplicationInfo> mInstalledApplications = new ArrayList<>();
    private List<File> mNonInstalledListFiles = new ArrayList<>();
    private ArrayList<String> mWhitePackageList = new ArrayList<>();

    public InitialFullScanner(Context context, InitialScanEventListener iScanner) {
        App.getAppComponent().inject(this);
        mPackageManager = context.getPackageManager();
        mIScanner = iScanner;
        mCurrentPackageName = context.getApplicationInfo().packageName;
        mNonInstalledListFiles.clear();
        mInstalledApplications.clear();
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

    private void getFilesCount() {
        List<ApplicationInfo> list = mPackageManager.getInstalledApplications(0);
        for (ApplicationInfo applicationInfo : list) {
            if (!mCurrentPackageName.equals(applicationInfo.packageName)
                    && !mWhitePackageList.contains(applicationInfo.packageName)) {
                if (!mApkStorage.isApkInQuarantineList(applicationInfo.packageName, applicationInfo.sourceDir))
                    mInstalledApplications.add(applicationInfo);
            }
        }
        int installedApplicationsCount = mInstalledApplications.size();
        InitialScanEventListener listener = mIScanner;
        if (listener != null) {
            listener.onInitialScanPrepare(installedApplicationsCount + getNonInstalledApplicationsCount());
        }
    }

    public void stopScan() {
        mIScanner = null;
    }

    public void startScan() {
        getFilesCount();
        if (mIScanner == null) {
            return;
        }
        findInstalledApks();
        if (mIScanner == null) {
            return;
        }
        findNotInstalledApks();
        InitialScanEventListener listener = mIScanner;
        if (listener != null) {
            listener.onInitialScanComplete();
        }
    }

    private int getNonInstalledApplicationsCount() {
        List<File> filesList = new ArrayList<>();
        for (String storageDir : mStorageDirs) {
            if (storageDir != null) {
                try {
                    filesList.addAll(Arrays.asList(new File(storageDir).listFiles()));
                } catch (NullPointerException e) {
                    Timber.e(e);
                }
            }
        }
        ListIterator<File> iterator = filesList.listIterator();
        while (iterator.hasNext()) {
            File item = iterator.next();
            if (item.isDirectory()) {
                File[] listFiles = item.listFiles();
                if (listFiles != null) {
                    for (File file : listFiles) {
                        // step back so the added entry is visited by the following next()
                        iterator.add(file);
                        iterator.previous();
                    }
                }
            } else if (item.isFile() && item.getPath().endsWith(APK)) {
                if (!mApkStorage.isFileInQuarantineList(item.getAbsolutePath()))
                    mNonInstalledListFiles.add(item);
            }
        }
        return mNonInstalledListFiles.size();
    }

    private void findNotInstalledApks() {
        for (File item : mNonInstalledListFiles) {
            InitialScanEventListener listener = mIScanner;
            if (listener == null) {
                break;
            } else {
                listener.onFileFound(item);
            }
        }
    }


    private void findInstalledApks() {
        for (ApplicationInfo application : mInstalledApplications) {
            InitialScanEventListener listener = mIScanner;
            if (listener == null) {
                break;
            } else {
                listener.onApplicationFound(application);
            }
        }
    }


}

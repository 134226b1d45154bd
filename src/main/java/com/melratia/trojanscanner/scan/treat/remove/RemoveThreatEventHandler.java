/*
 * Handles a detected threat given its APK path. An ordinary app is copied into a quarantine folder
 * in this app's data directory, recorded in quarantine storage, and then the system uninstall
 * screen is opened. A system app is instead disabled with root commands and recorded without a
 * copy. The uninstall outcome returns through the hosting Activity, which must call
 * onActivityResult; if the package is still installed, the copy and its record are discarded.
 * mApkInfo carries the app between those two steps, so only one uninstall can be pending, and the
 * listener hears onApkHandled on every path except an unknown APK path.
 */
package com.melratia.trojanscanner.scan.treat.remove;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import com.melratia.trojanscanner.R;
import com.melratia.trojanscanner.app.App;
import com.melratia.trojanscanner.database.storage.IApkStorage;
import com.melratia.trojanscanner.database.storage.IQuarantineStorage;
import com.melratia.trojanscanner.model.Quarantine1;
import com.melratia.trojanscanner.model.ShortApkInfo1;
import com.melratia.trojanscanner.report.IReporter;
import com.melratia.trojanscanner.su.SuCommandsManager;
import com.melratia.trojanscanner.util.ApplicationUtil;
import com.melratia.trojanscanner.util.FileSystemUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

import javax.inject.Inject;

import timber.log.Timber;

public class RemoveThreatEventHandler {
    private static final String PACKAGE = "package:";
    private static final String QUARANTINE_DIRECTORY = "/files/quarantine";
    private static final String APK = ".apk";
    /**
     * Request code for the uninstall screen; the host Activity matches it before calling
     * onActivityResult.
     */
    public static final int UNINSTALL_APPLICATION = 1;

    private Context mContext;
    private Activity mActivity;
    @Inject
    IQuarantineStorage mQuarantineStorage;
    @Inject
    IReporter mReporter;
    @Inject
    IApkStorage mApkStorage;
    @Inject
    ApplicationUtil mApplicationUtil;
    /**
     * Set only on the ordinary-app path and never cleared, so a later onActivityResult checks the
     * same app again.
     */
    private ShortApkInfo1 mApkInfo;

    private RemoveThreatEventListener mRemoveThreatEventListener;

    /**
     * The Activity is needed to start the uninstall for a result; the Context serves toasts, the
     * package manager and broadcasts.
     */
    public RemoveThreatEventHandler(Activity activity, Context context) {
        mActivity = activity;
        mContext = context;
        App.getAppComponent().inject(this);
    }

    public void setRemoveThreatEventListener(RemoveThreatEventListener removeThreatEventListener) {
        mRemoveThreatEventListener = removeThreatEventListener;
    }

    /**
     * Flags of null or 2 (2 & 1 == 0) take the ordinary path and 3 takes the system path; a path
     * unknown to storage only reports an unfixed danger, without a listener call.
     */
    public void treatThreat(String pathToPackage, long threatId) {
        ShortApkInfo1 apkInfo = mApkStorage.getApkByPath(pathToPackage);
        if (apkInfo != null) {
            // bit 1 of the flags marks a system (preinstalled) application
            if (apkInfo.flags() == null || (apkInfo.flags() & 1L) != 1L) {
                mApkInfo = apkInfo;
                treatInstalledApplication(apkInfo, threatId);
            } else {
                if (disableSystemApplication(apkInfo)) {
                    // The quarantine path is null because a disabled system app leaves no copy.
                    mQuarantineStorage.saveQuarantineObject(Quarantine1.create(apkInfo._id(), threatId, null));
                    // Only success is reported here; a failed disable reports nothing but still
                    // reaches the listener below.
                    mReporter.onDangerFixed(true);
                }

                if (mRemoveThreatEventListener != null) {
                    mRemoveThreatEventListener.onApkHandled(apkInfo);
                }
            }
        } else {
            mReporter.onDangerFixed(false);
        }
    }

    private void treatInstalledApplication(ShortApkInfo1 apkInfo, long threatId) {
        try {
            // Copy first, then record, then uninstall; an IOException skips both later steps. A
            // missing source file gives a null path, yet the record is saved and the uninstall
            // still starts.
            String apkPath = copyApkFile(apkInfo.path(), apkInfo.app_name(), apkInfo._id());
            mQuarantineStorage.saveQuarantineObject(Quarantine1.create(apkInfo._id(), threatId, apkPath));
            uninstallApplication(apkInfo.package_name());
        } catch (IOException ex) {
            Timber.d(ex, "cannot move " + apkInfo.app_name() + " to quarantine");
            mReporter.onDangerFixed(false);
            if (mRemoveThreatEventListener != null) {
                mRemoveThreatEventListener.onApkHandled(apkInfo);
            }
        }
    }

    /**
     * Opens the ACTION_DELETE screen for a "package:<name>" URI; the result arrives later via the
     * Activity's onActivityResult.
     */
    private synchronized void uninstallApplication(String packageName) {
        Intent intent = new Intent(Intent.ACTION_DELETE);
        intent.setData(Uri.parse(PACKAGE + packageName));
        mActivity.startActivityForResult(intent, UNINSTALL_APPLICATION);
    }

    /**
     * True only when the device is rooted, the disable command ran, and the package then reports
     * itself disabled; any of the three caught exceptions gives false.
     */
    private boolean disableSystemApplication(ShortApkInfo1 apkInfo) {
        SuCommandsManager suManager = new SuCommandsManager();
        if (suManager.isRooted()) {
            try {
                suManager.disableSystemApplication(apkInfo.package_name());
                return !mApplicationUtil.isAppEnable(apkInfo.package_name());
            } catch (IOException | PackageManager.NameNotFoundException | InterruptedException e) {
                return false;
            }
        } else {
            Toast.makeText(mContext, mContext.getString(R.string.need_root), Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    /**
     * Returns the quarantine file path, or null when the source APK does not exist. The copy is
     * named from the last segment of appName plus ".apk", so "Foo" becomes
     * <dataDir>/files/quarantine/Foo.apk, and a second app with the same name overwrites it.
     */
    private String copyApkFile(String fileName, String appName, long id) throws IOException {
        File source;
        File quarantineDir;
        String dstPath = null;
        if (Environment.getExternalStorageDirectory().canWrite()) {
            PackageManager pm = mContext.getPackageManager();
            String packageName = mContext.getPackageName();
            PackageInfo packageInfo = null;
            try {
                packageInfo = pm.getPackageInfo(packageName, 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            String dirPath = packageInfo.applicationInfo.dataDir + QUARANTINE_DIRECTORY;
            if (!new File(dirPath).exists()) {
                new File(dirPath).mkdirs();
            }
            // Splits at the last "/", e.g. "/data/app/x/base.apk" gives directory "/data/app/x"
            // and name "base.apk".
            String fileDirectory = fileName.substring(0, fileName.lastIndexOf("/"));
            String fileName1 = fileName.substring(fileName.lastIndexOf("/") + 1, fileName.length());
            source = new File(fileDirectory, fileName1);
            quarantineDir = new File(dirPath, new File(appName).getName() + APK);
            if (source.exists()) {
                try (FileChannel src = new FileInputStream(source).getChannel();
                     FileChannel dst = new FileOutputStream(quarantineDir).getChannel()) {
                    // Copies src.size() bytes from position 0 in one transferFrom call; both
                    // channels close when the block ends.
                    dst.transferFrom(src, 0, src.size());
                }
                dstPath = quarantineDir.toString();
                // The original is deleted only after the copy finished without throwing.
                FileSystemUtil.deleteFile(fileName);
                makeItVisible(quarantineDir);
            }
        } else {
            // Any existing quarantine record for this id is removed before failing.
            mQuarantineStorage.deleteQuarantinedApkById(id);
            // Without a quarantine copy the app is not uninstalled: the caller reports a failure.
            throw new IOException("storage is not writable");
        }

        return dstPath;
    }

    private void makeItVisible(File quarantineDir) {
        // Asks the media scanner to index the quarantined copy.
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri contentUri = Uri.fromFile(quarantineDir);
        mediaScanIntent.setData(contentUri);
        mContext.sendBroadcast(mediaScanIntent);
    }

    /**
     * Must be called by the host Activity after the uninstall screen closes. If the package is
     * still installed, for example after the user cancelled, the quarantine copy and its record
     * are deleted; if it is gone, both are kept. The listener is called even when mApkInfo is
     * null.
     */
    public void onActivityResult() {
        if (mApkInfo != null) {
            if (mApplicationUtil.isPackageInstalled(mApkInfo.package_name())) {
                String path = mQuarantineStorage.getQuarantinedApkPath(mApkInfo._id());
                if (path != null) {
                    File apk = new File(path);
                    apk.delete();
                    mQuarantineStorage.deleteQuarantinedApkById(mApkInfo._id());
                }
            }
        }

        if (mRemoveThreatEventListener != null) {
            mRemoveThreatEventListener.onApkHandled(mApkInfo);
        }
    }
}

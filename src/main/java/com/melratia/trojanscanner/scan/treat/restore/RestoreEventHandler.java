/*
 * Restores a quarantined app either by re-enabling it as a system app or by handing its stored APK
 * to the platform installer. restoreApk picks the path from bit 1 of the entry's flags. The system
 * path runs root commands, checks that the app is enabled, then deletes the quarantine record and
 * tells the listener. The install path looks up the quarantined file and starts an install
 * activity on the hosting activity. On Android N and later the file goes out as a content URI;
 * earlier versions copy it to a public Documents/temp folder, which clearTempDir later removes.
 */
package com.melratia.trojanscanner.scan.treat.restore;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import androidx.core.content.FileProvider;

import com.melratia.trojanscanner.activity.QuarantineActivity;
import com.melratia.trojanscanner.app.App;
import com.melratia.trojanscanner.database.storage.IApkStorage;
import com.melratia.trojanscanner.database.storage.IQuarantineStorage;
import com.melratia.trojanscanner.model.Quarantine1;
import com.melratia.trojanscanner.model.ShortApkInfo1;
import com.melratia.trojanscanner.su.SuCommandsManager;
import com.melratia.trojanscanner.util.ApplicationUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import timber.log.Timber;

public class RestoreEventHandler {

    private static final String TEMP_FOLDER_PATH = "/temp";
    private static final String TEMP_APK_NAME = "application.apk";
    private static final String DOCUMENTS_FOLDER = "/Documents";
    private static final String PROVIDER = ".provider";
    private static final String PACKAGE_ARCHIVE = "application/vnd.android.package-archive";
    private static final int FLAG_LOW_RESTORE_APPLICATION = 2;
    /**
     * Bit tested in restoreApk: flags 3 gives 3 & 1 = 1 and takes the system path, while flags 2
     * gives 0 and takes the install path.
     */
    private static final int FLAG_RESTORE_APPLICATION = 1;

    private List<ShortApkInfo1> mRestoredApkInfoList = new ArrayList<>();
    private RestoreEventListener mListener;
    private QuarantineActivity mActivity;
    private Context mContext;
    /**
     * Position from the latest restoreApk call, reported to the listener; a later call overwrites
     * it.
     */
    private int mAdapterPos;

    @Inject IApkStorage mApkStorage;
    @Inject IQuarantineStorage mQuarantineStorage;
    @Inject ApplicationUtil mApplicationUtil;

    public RestoreEventHandler(QuarantineActivity activity, Context context, RestoreEventListener listener) {
        App.getAppComponent().inject(this);
        mActivity = activity;
        mContext = context;
        mListener = listener;
    }

    /**
     * Deletes the temp copy and then its folder; the folder is removed only when the file existed,
     * and File.delete succeeds on a directory only when it is empty.
     */
    public static void clearTempDir() {
        String filePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS) + TEMP_FOLDER_PATH;
        File f = new File(filePath, TEMP_APK_NAME);
        if(f.exists()) {
            f.delete();
            f = new File(filePath);
            f.delete();
        }
    }

    public void restoreApk(ShortApkInfo1 shortApkInfo, int adapterPos){
        mAdapterPos = adapterPos;
        if((shortApkInfo.flags() & FLAG_RESTORE_APPLICATION) == FLAG_RESTORE_APPLICATION){
            restoreSystemApplication(shortApkInfo);
        } else {
            mRestoredApkInfoList.add(shortApkInfo);
            installApk(shortApkInfo);
        }
    }

    private void restoreNonInstalledApplication(ShortApkInfo1 shortApkInfo) {
        try {
            // The record is deleted and the listener told only after the copy succeeds; an
            // IOException is logged and leaves both untouched.
            if(restoreApkFile(shortApkInfo)) {
                mQuarantineStorage.deleteQuarantinedApkById(shortApkInfo._id());
                mListener.onApkRestored(shortApkInfo, mAdapterPos);
            }
        } catch (IOException e) {
            Timber.e(e);
        }
    }

    private void restoreSystemApplication(ShortApkInfo1 shortApkInfo){
        if(enableSystemApplication(shortApkInfo)) {
            mQuarantineStorage.deleteQuarantinedApkById(shortApkInfo._id());
            mListener.onApkRestored(shortApkInfo, mAdapterPos);
        }
    }

    /**
     * Copies the quarantined file, under its own name, back into the entry's original folder,
     * creating that folder if needed. Returns false without copying when external storage is not
     * writable, the quarantine path is null or empty, or the source file is missing.
     */
    private boolean restoreApkFile(ShortApkInfo1 shortApkInfo) throws IOException {
        String quarantinePath = mQuarantineStorage.getQuarantinedApkPath(shortApkInfo._id());
        if (Environment.getExternalStorageDirectory().canWrite() && quarantinePath != null && !quarantinePath.isEmpty()) {
            String filePath = shortApkInfo.path();
            if (!new File(filePath).exists()){
                new File(filePath).mkdirs();
            }

            // Splits at the last slash, so /q/abc.apk gives folder /q and name abc.apk. The path
            // needs a slash, because lastIndexOf otherwise returns -1 and substring(0, -1) throws.
            int index = quarantinePath.lastIndexOf("/");
            String apkFolder = quarantinePath.substring(0, index);
            String apkName = quarantinePath.substring(index + 1, quarantinePath.length());

            File sourceFile = new File(apkFolder, apkName);
            File destinationFile = new File(filePath, apkName);

            if (sourceFile.exists()) {
                // Try-with-resources closes both channels even if the copy throws, and the
                // IOException then propagates to the caller.
                try (FileChannel src = new FileInputStream(sourceFile).getChannel();
                     FileChannel dst = new FileOutputStream(destinationFile).getChannel()) {
                    dst.transferFrom(src, 0, src.size());
                }
                return true;
            }
        }
        return false;
    }

    private void installApk(ShortApkInfo1 shortApkInfo){
        Quarantine1 quarantine = mQuarantineStorage.getQuarantineObjectByApkId(shortApkInfo._id());
        // With no quarantine record, nothing happens and nothing is logged.
        if(quarantine != null) {
            String apkFileName = quarantine.path();
            if(apkFileName != null) {
                File file = new File(apkFileName);
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // A content URI with a read grant lets the installer read the file, since
                    // passing file URIs to other apps throws from N on for apps targeting it.
                    Uri contentUri = FileProvider.getUriForFile(mActivity, "androidx.multidex.provider", file);
                    Intent install = new Intent(Intent.ACTION_INSTALL_PACKAGE);
                    install.setData(contentUri);
                    install.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    mActivity.startActivityForResult(install, 1);
                } else {
                    try {
                        restoreApkFromTempDir(apkFileName);
                    } catch (IOException e) {
                        Timber.e(e);
                    }
                }
            } else {
                Timber.e("restoring apkInfo path is null: %s", shortApkInfo.app_name());
            }
        }
    }

    private void restoreApkFromTempDir(String filePath) throws IOException {
        if(new File(filePath).exists()) {
            String destinationFolder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS) + TEMP_FOLDER_PATH;
            if (!new File(destinationFolder).exists()){
                new File(destinationFolder).mkdirs();
            }
            int index = filePath.lastIndexOf("/");
            String apkFolder = filePath.substring(0, index);
            String apkName = filePath.substring(index + 1, filePath.length());

            File sourceFile = new File(apkFolder, apkName);
            // Always written as application.apk, so each restore overwrites the previous temp copy
            // and clearTempDir knows which name to delete.
            File destinationFile = new File(destinationFolder, TEMP_APK_NAME);

            if (sourceFile.exists()) {
                try (FileChannel src = new FileInputStream(sourceFile).getChannel();
                     FileChannel dst = new FileOutputStream(destinationFile).getChannel()) {
                    dst.transferFrom(src, 0, src.size());
                }

                // The media scanner broadcast is sent before the viewer is launched, so the copy
                // is scanned as a public file.
                makeItVisible(destinationFile);
                Uri uri = Uri.fromFile(destinationFile);
                Intent viewIntent = new Intent(Intent.ACTION_VIEW);
                viewIntent.setDataAndType(uri, PACKAGE_ARCHIVE);
                // Request code 2 marks this legacy path, as opposed to 1 for the content URI
                // install.
                mActivity.startActivityForResult(viewIntent, 2);
            }
        }
    }

    private void makeItVisible(File file) {
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri contentUri = Uri.fromFile(file);
        intent.setData(contentUri);
        mContext.sendBroadcast(intent);
    }

    private boolean enableSystemApplication(ShortApkInfo1 shortApkInfo){
        SuCommandsManager suCommandsManager = new SuCommandsManager();
        if(suCommandsManager.isRooted()){
            try {
                suCommandsManager.enableSystemApplication(shortApkInfo.package_name());
                // Success is judged by querying the app's enabled state after the command runs,
                // not by the command itself.
                return mApplicationUtil.isAppEnable(shortApkInfo.package_name());
            } catch (IOException | PackageManager.NameNotFoundException e) {
                Timber.e(e);
            } catch (InterruptedException e) {
                Timber.e(e);
                // Restores the interrupt flag that catching cleared, so callers further up still
                // see the interruption.
                Thread.currentThread().interrupt();
            }
        }
        return false;
    }
}

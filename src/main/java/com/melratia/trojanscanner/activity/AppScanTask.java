/*
 * Background task that builds a file record for one application, saves it, and stores an ignore
 * record linked to the saved id. It shows the progress dialog before starting and dismisses it
 * afterwards. All four public fields must be set before execute is called.
 */
package com.melratia.trojanscanner.activity;

import android.app.ProgressDialog;
import android.content.pm.ApplicationInfo;
import android.os.AsyncTask;

import app.records.IgnoreRecord;
import app.records2.FileRecord;
import com.melratia.trojanscanner.parser.ApkMetadataLoader;
import database.IgnoreDao;
import database.ShortApkInfoDao;

public final class AppScanTask extends AsyncTask<ApplicationInfo, Void, Void> {

    public ApkMetadataLoader parser;
    public IgnoreDao recordSink;
    public ShortApkInfoDao scanRecords;
    public ProgressDialog progressDialog;

    @Override
    public final void onPreExecute() {
        super.onPreExecute();
        progressDialog.show();
    }

    @Override
    public final Void doInBackground(ApplicationInfo... params) {
        // Only the first argument is used; executing with no arguments throws.
        ApplicationInfo appInfo = params[0];
        FileRecord fileRecord = parser.buildPackageInfo(appInfo);
        long id = scanRecords.save(fileRecord);
        // The record id comes from the static counter, incremented before use. The row id returned
        // by save links the ignore entry to the stored record, and the entry is stamped with the
        // current time.
        IgnoreRecord dispatchRecord = new IgnoreRecord(
                ++IgnoreRecord.idCounter, id, System.currentTimeMillis());
        recordSink.insert(dispatchRecord);
        return null;
    }

    @Override
    public final void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        ProgressDialog dialog = progressDialog;
        // Dismisses only if the dialog is still showing.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}

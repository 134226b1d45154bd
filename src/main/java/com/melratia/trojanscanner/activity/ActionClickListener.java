package com.melratia.trojanscanner.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.melratia.trojanscanner.R;
import com.melratia.trojanscanner.linkcheck.LinkCheckActivity;

import app.scan6.ScanRecord;
import androidx.appcompat.app.AlertDialog;
import scan.model.ScanDetail;
import settings.SettingsItemHolder;

/**
 * Click listener shared by several screens; {@code kind} selects the action:
 * 0 sends an APK's links to LinkCheckActivity, 1 closes the rating dialog,
 * any other value forwards a settings item click to SettingsActivity.
 */
public final class ActionClickListener implements View.OnClickListener {
    public final int kind;
    public final Object owner;
    public final Object payload;

    public ActionClickListener(int kind, Object owner, Object payload) {
        this.kind = kind;
        this.owner = owner;
        this.payload = payload;
    }

    @Override
    public void onClick(View view) {
        // The types of owner and payload depend on kind. A mismatched pair fails with
        // ClassCastException.
        switch (kind) {
            case 0: {
                ApkFileActivity activity = (ApkFileActivity) owner;
                ScanRecord record = (ScanRecord) payload;
                int defaultCode = ApkFileActivity.INITIAL_FLAGS;
                // Checks run in order: an unavailable file first, then empty links, whose message
                // depends on whether the scan was partial.
                if (!record.fileAvailable) {
                    Toast.makeText(activity, R.string.link_apk_rescan, Toast.LENGTH_LONG).show();
                } else if (record.links.isEmpty()) {
                    Toast.makeText(activity, record.partial ? R.string.link_partial : R.string.link_apk_empty,
                            Toast.LENGTH_LONG).show();
                } else {
                    // Links are joined one per line into EXTRA_TEXT. "apk" marks the source and
                    // "partial" is passed through.
                    activity.startActivity(new Intent(activity, LinkCheckActivity.class)
                            .putExtra(Intent.EXTRA_TEXT, TextUtils.join("\n", record.links))
                            .putExtra("apk", true)
                            .putExtra("partial", record.partial));
                }
                return;
            }
            case 1: {
                RatingActivity activity = (RatingActivity) owner;
                AlertDialog dialog = (AlertDialog) payload;
                // Feedback plays before the dialog is dismissed and the activity finishes.
                activity.settingsManager.playClick();
                dialog.dismiss();
                activity.finish();
                return;
            }
            default: {
                SettingsItemHolder holder = (SettingsItemHolder) owner;
                ScanDetail detail = (ScanDetail) payload;
                int position = holder.adapterPosition();
                // A position of -1 is ignored, as is a missing listener, so no click is forwarded.
                if (position != -1) {
                    SettingsActivity settingsActivity = (SettingsActivity) holder.adapter.listener;
                    if (settingsActivity != null) {
                        settingsActivity.onItemClick(position, detail);
                    }
                }
                return;
            }
        }
    }
}

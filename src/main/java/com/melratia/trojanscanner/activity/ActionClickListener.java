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
import app.history.adapter.AdapterViewHolder;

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
                // The record carries the domains found (events), whether they were inspected
                // (enabled) and whether that inspection was incomplete (verified).
                if (!record.enabled) {
                    Toast.makeText(activity, R.string.link_apk_rescan, Toast.LENGTH_LONG).show();
                } else if (record.events.isEmpty()) {
                    Toast.makeText(activity, record.verified ? R.string.link_partial : R.string.link_apk_empty,
                            Toast.LENGTH_LONG).show();
                } else {
                    // Links are joined one per line into EXTRA_TEXT. "apk" marks the source and
                    // "partial" is passed through.
                    activity.startActivity(new Intent(activity, LinkCheckActivity.class)
                            .putExtra(Intent.EXTRA_TEXT, TextUtils.join("\n", record.events))
                            .putExtra("apk", true)
                            .putExtra("partial", record.verified));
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
                AdapterViewHolder holder = (AdapterViewHolder) owner;
                ScanDetail detail = (ScanDetail) payload;
                int position = holder.getAdapterPosition();
                // A position of -1 is ignored, as is a missing listener, so no click is forwarded.
                if (position != -1) {
                    SettingsActivity settingsActivity = (SettingsActivity) holder.adapter.helper;
                    if (settingsActivity != null) {
                        settingsActivity.onItemClick(position, detail);
                    }
                }
                return;
            }
        }
    }
}

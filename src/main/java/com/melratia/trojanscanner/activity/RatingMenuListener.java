package com.melratia.trojanscanner.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

/** Rating row popup buttons: 0 = uninstall the pending app, 1 = open it in the store. */
public final class RatingMenuListener implements View.OnClickListener {
    public final RatingActivity activity;
    public final int mode;

    public RatingMenuListener(RatingActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onClick(View view) {
        RatingActivity act = activity;
        act.settingsManager.playClick();
        act.popupWindow.dismiss();
        String packageName = act.pendingItem.packageName;
        switch (mode) {
            case 0:
                // The result comes back to onActivityResult with request code 101, which drops the
                // app from the list once it is gone.
                act.startActivityForResult(new Intent(Intent.ACTION_DELETE).setData(Uri.parse("package:" + packageName)), 101);
                break;
            default:
                try {
                    act.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
                } catch (ActivityNotFoundException e) {
                    act.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
                }
                break;
        }
    }
}

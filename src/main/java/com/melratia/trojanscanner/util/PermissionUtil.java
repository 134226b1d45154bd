/*
 * Checks a fixed list of five permissions against what the system has granted and asks the user
 * for those still denied. isPermissionsEnabled rebuilds mPermissionsForRequest on every call.
 * requestPermissions runs that check first and then passes exactly the denied entries to
 * ActivityCompat.requestPermissions. It skips the request when nothing is denied or the activity
 * is finishing.
 */
package com.melratia.trojanscanner.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 *  Permission util class
 */

public class PermissionUtil {
    private String[] mPermissionStrings =
            {Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.INTERNET,
                    Manifest.permission.ACCESS_WIFI_STATE,
                    Manifest.permission.RECEIVE_BOOT_COMPLETED,
                    Manifest.permission.ACCESS_NETWORK_STATE
            };
    /**
     * Holds only the permissions found denied by the latest isPermissionsEnabled call; any call,
     * from anywhere, replaces its contents.
     */
    private List<String> mPermissionsForRequest = new ArrayList<>();
    private Context mContext;

    public PermissionUtil(Context context) {
        this.mContext = context;
    }

    /**
     * Проверяем на предоставленные в системе разрешения
     */
    public boolean isPermissionsEnabled() {
        mPermissionsForRequest.clear();
        for (String permission : mPermissionStrings) {
            if (ContextCompat.checkSelfPermission(mContext, permission) == PackageManager.PERMISSION_DENIED) {
                mPermissionsForRequest.add(permission);
            }
        }
        return mPermissionsForRequest.isEmpty();
    }

    /**
     * Синхронный запрос на предоставление разрешений
     */
    public synchronized void requestPermissions(Activity activity, int requestCode) {
        if (!isPermissionsEnabled() && !activity.isFinishing()) {
            // The user's answer arrives in the activity's permission result callback under the
            // same requestCode.
            ActivityCompat.requestPermissions(activity, mPermissionsForRequest.toArray(new String[mPermissionsForRequest.size()]), requestCode);
        }
    }

}

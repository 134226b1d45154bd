/*
 * Callback that receives the app record when a removal attempt ends; it may be null.
 */
package com.melratia.trojanscanner.scan.treat.remove;

import com.melratia.trojanscanner.model.ShortApkInfo1;

public interface RemoveThreatEventListener {
    void onApkHandled(ShortApkInfo1 apkInfo);
}

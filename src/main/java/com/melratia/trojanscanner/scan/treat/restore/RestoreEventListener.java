/*
 * Callback for a completed restore, carrying the entry and its list position.
 */
package com.melratia.trojanscanner.scan.treat.restore;

import com.melratia.trojanscanner.model.ShortApkInfo1;

public interface RestoreEventListener {
    void onApkRestored(ShortApkInfo1 shortApkInfo, int position);
}

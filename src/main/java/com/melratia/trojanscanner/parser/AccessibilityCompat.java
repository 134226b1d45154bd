package com.melratia.trojanscanner.parser;

import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.pm.SigningInfoException;
import android.os.Build;
import android.view.accessibility.AccessibilityNodeInfo;
import android.window.BackEvent;

/**
 * Only backEventFrom checks the SDK level. The other methods call the platform directly.
 */
public abstract class AccessibilityCompat {
    public static final h1.b_2 backEventFrom(BackEvent backEvent) {
        // Frame time is read only on SDK 36 and above. Otherwise 0 is passed.
        return new h1.b_2(backEvent.getSwipeEdge(), backEvent.getProgress(), backEvent.getTouchX(), backEvent.getTouchY(), Build.VERSION.SDK_INT >= 36 ? backEvent.getFrameTimeMillis() : 0L);
    }

    public static int getCheckedState(AccessibilityNodeInfo accessibilityNodeInfo) {
        return accessibilityNodeInfo.getChecked();
    }

    public static int getExpandedState(AccessibilityNodeInfo accessibilityNodeInfo) {
        return accessibilityNodeInfo.getExpandedState();
    }

    public static CharSequence getSupplementalDescription(AccessibilityNodeInfo accessibilityNodeInfo) {
        return accessibilityNodeInfo.getSupplementalDescription();
    }

    public static boolean isFieldRequired(AccessibilityNodeInfo accessibilityNodeInfo) {
        return accessibilityNodeInfo.isFieldRequired();
    }

    public static Signature[] getVerifiedSigners(String apkPath) throws SigningInfoException {
        // Returns the content signers from the platform's verified signing info for this path.
        return PackageManager.getVerifiedSigningInfo(apkPath, 1).getApkContentsSigners();
    }
}

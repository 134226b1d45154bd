package com.melratia.trojanscanner.parser;

import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.view.accessibility.AccessibilityNodeInfo;

import java.lang.reflect.InvocationTargetException;

/**
 * Only backEventFrom checks the SDK level. The other methods call the platform directly.
 * The calls are API 36 platform methods; they are made by reflection so that the code builds
 * against API 35 and still takes the same path on API 36 and up.
 */
public abstract class AccessibilityCompat {
    // backEventFrom (BackEvent.getFrameTimeMillis, API 36, to androidx BackEventCompat h1.b_2) had no caller and is left out.

    public static int getCheckedState(AccessibilityNodeInfo accessibilityNodeInfo) {
        return (Integer) invoke(accessibilityNodeInfo, "getChecked");
    }

    public static int getExpandedState(AccessibilityNodeInfo accessibilityNodeInfo) {
        return (Integer) invoke(accessibilityNodeInfo, "getExpandedState");
    }

    public static CharSequence getSupplementalDescription(AccessibilityNodeInfo accessibilityNodeInfo) {
        return (CharSequence) invoke(accessibilityNodeInfo, "getSupplementalDescription");
    }

    public static boolean isFieldRequired(AccessibilityNodeInfo accessibilityNodeInfo) {
        return (Boolean) invoke(accessibilityNodeInfo, "isFieldRequired");
    }

    // Throws android.content.pm.SigningInfoException (API 36) as it comes from the platform.
    public static Signature[] getVerifiedSigners(String apkPath) throws Exception {
        // Returns the content signers from the platform's verified signing info for this path.
        try {
            SigningInfo info = (SigningInfo) PackageManager.class.getMethod("getVerifiedSigningInfo", String.class, int.class).invoke(null, apkPath, 1);
            return info.getApkContentsSigners();
        } catch (InvocationTargetException e) {
            throw e.getCause() instanceof Exception ? (Exception) e.getCause() : e;
        }
    }

    private static Object invoke(AccessibilityNodeInfo node, String method) {
        try {
            return AccessibilityNodeInfo.class.getMethod(method).invoke(node);
        } catch (ReflectiveOperationException e) {
            throw new UnsupportedOperationException(method, e);
        }
    }
}

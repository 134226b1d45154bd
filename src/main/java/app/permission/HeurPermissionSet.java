package app.permission;

import java.util.Collections;

import java.util.ArrayList;
import java.util.List;

/**
 * Each constant pairs a label with a fixed, ordered list of permissions.
 */
public enum HeurPermissionSet {
    SMS_OVERLAY_INSTALL(
            "SmsOverlayInstaller",
            "READ_SMS",
            "SEND_SMS",
            "SYSTEM_ALERT_WINDOW",
            "REQUEST_INSTALL_PACKAGES",
            "RECEIVE_BOOT_COMPLETED",
            "INTERNET"
    ),
    EXTENSIVE_PRIVATE_DATA(
            "PrivateDataExposure",
            "READ_SMS",
            "READ_CALL_LOG",
            "READ_CONTACTS",
            "RECORD_AUDIO",
            "ACCESS_BACKGROUND_LOCATION",
            "RECEIVE_BOOT_COMPLETED",
            "INTERNET"
    ),
    SMS_INTERCEPTION_OVERLAY(
            "SmsInterceptionOverlay",
            "READ_SMS",
            "RECEIVE_SMS",
            "SYSTEM_ALERT_WINDOW",
            "REQUEST_INSTALL_PACKAGES",
            "RECEIVE_BOOT_COMPLETED",
            "INTERNET"
    ),
    BACKGROUND_RECORDING(
            "BackgroundRecording",
            "READ_CALL_LOG",
            "READ_CONTACTS",
            "RECORD_AUDIO",
            "CAMERA",
            "ACCESS_BACKGROUND_LOCATION",
            "SYSTEM_ALERT_WINDOW",
            "RECEIVE_BOOT_COMPLETED",
            "INTERNET"
    ),
    FILE_SMS_INSTALLATION(
            "FilesSmsInstaller",
            "MANAGE_EXTERNAL_STORAGE",
            "READ_SMS",
            "RECEIVE_SMS",
            "REQUEST_INSTALL_PACKAGES",
            "RECEIVE_BOOT_COMPLETED",
            "INTERNET"
    );

    public final String label;
    public final List permissions;

    HeurPermissionSet(String name, String ... permissions) {
        // For example, SMS_OVERLAY_INSTALL gets the label "Heur.Permissions.SmsOverlayInstaller".
        label = "Heur.Permissions.".concat(name);
        final List tmp = new ArrayList(permissions.length);
        // Adds the platform prefix, so "READ_SMS" becomes "android.permission.READ_SMS"; argument
        // order and any duplicates are kept.
        for (String p : permissions) tmp.add("android.permission." + p);
        // Read-only because each constant's list is shared by every caller.
        this.permissions = Collections.unmodifiableList(tmp);
    }
}

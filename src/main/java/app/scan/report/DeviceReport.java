/*
 * Holds facts about one device plus a list of per-package records. Gson writes its private fields
 * under the snake_case keys given by the SerializedName annotations. Callers fill most fields
 * through setters. Only the Android version and the fixed unknown user id are set from inside the
 * class.
 */
package app.scan.report;

import android.os.Build;

import java.util.ArrayList;
import java.util.List;


public class DeviceReport {

    /**
     * The JSON keys come from these annotations, not from the field names, so renaming a field
     * leaves the serialized output unchanged.
     */
    @com.google.gson.annotations.SerializedName("android_version")
    private String androidVersion;

    @com.google.gson.annotations.SerializedName("applications_info")
    private List<PackageInfoRecord> applicationsInfo;

    @com.google.gson.annotations.SerializedName("country")
    private String country;

    @com.google.gson.annotations.SerializedName("user_id")
    private String userId;

    @com.google.gson.annotations.SerializedName("db_version")
    private String dbVersion;

    @com.google.gson.annotations.SerializedName("date")
    private String date;

    @com.google.gson.annotations.SerializedName("device")
    private String device;

    @com.google.gson.annotations.SerializedName("device_id")
    private String deviceId;

    @com.google.gson.annotations.SerializedName("ts_version")
    private String tsVersion;

    /**
     * Reads the release string of the running Android build, such as "13", instead of taking a
     * value from the caller.
     */
    public final void fillAndroidVersion() {
        this.androidVersion = Build.VERSION.RELEASE;
    }

    /**
     * Takes a raw ArrayList and keeps the reference as given. The element type is not checked, and
     * later changes to the caller's list show up in the report.
     */
    public final void setApplicationsInfo(ArrayList arrayList) {
        this.applicationsInfo = arrayList;
    }

    public final void setCountry(String str) {
        this.country = str;
    }

    public final void setDate(String str) {
        this.date = str;
    }

    public final void setDbVersion(String str) {
        this.dbVersion = str;
    }

    public final void setDevice(String str) {
        this.device = str;
    }

    public final void setDeviceId(String str) {
        this.deviceId = str;
    }

    public final void setTsVersion(String str) {
        this.tsVersion = str;
    }

    /**
     * Stores the fixed text "unknown". No method in this class sets any other user id.
     */
    public final void markUserIdUnknown() {
        this.userId = "unknown";
    }
}

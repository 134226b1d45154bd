package app.scan.report2;

import android.os.Build;

/**
 * One report entry. Setters without arguments write a fixed value; the rest store what they are
 * given.
 */
public class ScanRecord {

    public final void setVirusName(String s) {
        virusName = s;
    }

    /**
     * The only getter; returns null if setFile has not run.
     */
    public final PackageScanInfo getFile() {
        return file;
    }

    public final void setAction(String s) {
        action = s;
    }

    public final void setAppAts() {
        app = "ats";
    }

    public final void setAppHash(AppHash a) {
        appHash = a;
    }

    public final void setCodeTrial() {
        code = "trial";
    }

    public final void setDate(String s) {
        date = s;
    }

    public final void setDevice(String s) {
        device = s;
    }

    public final void setDeviceId(String s) {
        deviceId = s;
    }

    public final void setFile(PackageScanInfo p) {
        file = p;
    }

    public final void setRecordId(String s) {
        recordId = s;
    }

    /**
     * Log version is stored as the string "1", not as a number.
     */
    public final void setLogVersionOne() {
        logVersion = "1";
    }

    public final void setObjectType(String s) {
        objectType = s;
    }

    /**
     * Reads the device's release string when called, for example "13", so call it after the device
     * is known.
     */
    public final void setOsVersionFromBuild() {
        osVersion = Build.VERSION.RELEASE;
    }

    public final void setPackId(String s) {
        packId = s;
    }

    public final void setPath(String s) {
        path = s;
    }

    /**
     * Reboot is stored as the string "0", not as a boolean or a number.
     */
    public final void clearReboot() {
        reboot = "0";
    }

    public final void clearRegPath() {
        // Stores an empty string, so this field is no longer null.
        regPath = "";
    }

    public final void setRoot(String s) {
        root = s;
    }

    /**
     * scanKind, threatType, app, code and userId each take one fixed string; no other value can be
     * set through this class.
     */
    public final void setScanKindStandard() {
        scanKind = "Standard";
    }

    public final void setScanTime(String s) {
        scanTime = s;
    }

    public final void setTerminated(String s) {
        terminated = s;
    }

    public final void setThreatLevel(String s) {
        threatLevel = s;
    }

    public final void setThreatTypeGeneral() {
        threatType = "General Threat";
    }

    public final void setUpdate(String s) {
        update = s;
    }

    public final void setUserIdUnknown() {
        userId = "unknown";
    }

    public final void setVersion(String s) {
        version = s;
    }


    /**
     * Every field stays null until its setter runs; nothing here fills in defaults.
     */
    @com.google.gson.annotations.SerializedName("_id")
    private String recordId;
    @com.google.gson.annotations.SerializedName("pack_id")
    private String packId;
    @com.google.gson.annotations.SerializedName("userid")
    private String userId;
    @com.google.gson.annotations.SerializedName("deviceid")
    private String deviceId;
    @com.google.gson.annotations.SerializedName("root")
    private String root;
    @com.google.gson.annotations.SerializedName("logver")
    private String logVersion;
    @com.google.gson.annotations.SerializedName("device")
    private String device;
    @com.google.gson.annotations.SerializedName("apphash")
    private AppHash appHash;
    @com.google.gson.annotations.SerializedName("code")
    private String code;
    @com.google.gson.annotations.SerializedName("ver")
    private String version;
    @com.google.gson.annotations.SerializedName("app")
    private String app;
    @com.google.gson.annotations.SerializedName("osver")
    private String osVersion;
    @com.google.gson.annotations.SerializedName("date")
    private String date;
    @com.google.gson.annotations.SerializedName("upd")
    private String update;
    @com.google.gson.annotations.SerializedName("threat_type")
    private String threatType;
    @com.google.gson.annotations.SerializedName("threat_level")
    private String threatLevel;
    @com.google.gson.annotations.SerializedName("path")
    private String path;
    @com.google.gson.annotations.SerializedName("virus_name")
    private String virusName;
    @com.google.gson.annotations.SerializedName("object_type")
    private String objectType;
    @com.google.gson.annotations.SerializedName("regpath")
    private String regPath;
    @com.google.gson.annotations.SerializedName("action")
    private String action;
    @com.google.gson.annotations.SerializedName("reboot")
    private String reboot;
    @com.google.gson.annotations.SerializedName("scantime")
    private String scanTime;
    @com.google.gson.annotations.SerializedName("scankind")
    private String scanKind;
    @com.google.gson.annotations.SerializedName("terminated")
    private String terminated;
    @com.google.gson.annotations.SerializedName("file")
    private PackageScanInfo file;
}

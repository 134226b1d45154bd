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
    @x7.b_2("_id")
    private String recordId;
    @x7.b_2("pack_id")
    private String packId;
    @x7.b_2("userid")
    private String userId;
    @x7.b_2("deviceid")
    private String deviceId;
    @x7.b_2("root")
    private String root;
    @x7.b_2("logver")
    private String logVersion;
    @x7.b_2("device")
    private String device;
    @x7.b_2("apphash")
    private AppHash appHash;
    @x7.b_2("code")
    private String code;
    @x7.b_2("ver")
    private String version;
    @x7.b_2("app")
    private String app;
    @x7.b_2("osver")
    private String osVersion;
    @x7.b_2("date")
    private String date;
    @x7.b_2("upd")
    private String update;
    @x7.b_2("threat_type")
    private String threatType;
    @x7.b_2("threat_level")
    private String threatLevel;
    @x7.b_2("path")
    private String path;
    @x7.b_2("virus_name")
    private String virusName;
    @x7.b_2("object_type")
    private String objectType;
    @x7.b_2("regpath")
    private String regPath;
    @x7.b_2("action")
    private String action;
    @x7.b_2("reboot")
    private String reboot;
    @x7.b_2("scantime")
    private String scanTime;
    @x7.b_2("scankind")
    private String scanKind;
    @x7.b_2("terminated")
    private String terminated;
    @x7.b_2("file")
    private PackageScanInfo file;
}

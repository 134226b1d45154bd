package app.scan.report2;

import java.util.ArrayList;
import java.util.List;

/**
 * Details for one package in a scan record; only packageName can be read back, and the other
 * fields are write-only here.
 */
public class PackageScanInfo {
    @com.google.gson.annotations.SerializedName("md5")
    private Md5Hash md5;
    @com.google.gson.annotations.SerializedName("certificates")
    private String certificates;
    @com.google.gson.annotations.SerializedName("package_name")
    private String packageName;
    @com.google.gson.annotations.SerializedName("activities")
    private List<String> activities;
    @com.google.gson.annotations.SerializedName("services")
    private List<String> services;
    @com.google.gson.annotations.SerializedName("processes")
    private List<String> processes;
    @com.google.gson.annotations.SerializedName("receivers")
    private List<String> receivers;
    @com.google.gson.annotations.SerializedName("permissions")
    private List<String> permissions;
    @com.google.gson.annotations.SerializedName("condition")
    private String condition;

    public final String getPackageName() {
        return packageName;
    }

    /**
     * Some setters take an ArrayList and others any List. The list is stored as given, not copied,
     * so later changes to it show through.
     */
    public final void setActivities(ArrayList a) {
        activities = a;
    }

    public final void setCertificates(String s) {
        certificates = s;
    }

    public final void setCondition(String s) {
        condition = s;
    }

    public final void setMd5(Md5Hash m) {
        md5 = m;
    }

    public final void setPackageName(String s) {
        packageName = s;
    }

    public final void setPermissions(List ls) {
        permissions = ls;
    }

    public final void setProcesses(ArrayList a) {
        processes = a;
    }

    public final void setReceivers(List ls) {
        receivers = ls;
    }

    public final void setServices(ArrayList a) {
        services = a;
    }

}

package app.scan.report2;

import java.util.ArrayList;
import java.util.List;

/**
 * Details for one package in a scan record; only packageName can be read back, and the other
 * fields are write-only here.
 */
public class PackageScanInfo {
    @x7.b_2("md5")
    private Md5Hash md5;
    @x7.b_2("certificates")
    private String certificates;
    @x7.b_2("package_name")
    private String packageName;
    @x7.b_2("activities")
    private List<String> activities;
    @x7.b_2("services")
    private List<String> services;
    @x7.b_2("processes")
    private List<String> processes;
    @x7.b_2("receivers")
    private List<String> receivers;
    @x7.b_2("permissions")
    private List<String> permissions;
    @x7.b_2("condition")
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

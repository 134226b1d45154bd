package app.scan.report;

import app.apkinfo.ComponentActions;
import app.apkinfo.ComponentProcess;

import java.util.List;

import annotations.b_2;

/**
 * Per-package entry of a device report: identity, install data, permissions and declared
 * components.
 */
public class PackageInfoRecord {

    @b_2("activities")
    private List<ComponentActions> activities;

    @b_2("installationTime")
    private String installationTime;

    @b_2("hash")
    private String hash;

    @b_2("packageName")
    private String packageName;

    @b_2("permissions")
    private List<String> permissions;

    @b_2("path")
    private String path;

    @b_2("receivers_intents")
    private List<String> receiversIntents;

    @b_2("services")
    private List<ComponentProcess> services;

    @b_2("thumbprint")
    private String thumbprint;

    @b_2("type")
    private String type;


    /**
     * The lists are kept by reference, so later changes by the caller show up in this record.
     */
    public PackageInfoRecord(String packageName, String path, String thumbprint, String hash, String type, String installationTime, List<String> permissions, List<String> receiversIntents, List<ComponentProcess> services, List<ComponentActions> activities) {
        this.packageName = packageName;
        this.path = path;
        this.thumbprint = thumbprint;
        this.hash = hash;
        this.type = type;
        this.installationTime = installationTime;
        this.permissions = permissions;
        this.receiversIntents = receiversIntents;
        this.services = services;
        this.activities = activities;
    }
}

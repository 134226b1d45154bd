/*
 * Describes one installed package: its name, file path, thumbprint and hash strings, type, install
 * time, and lists of permissions, receiver intents, services and activities. Each field is written
 * under the JSON key named in its SerializedName annotation. The class has no getters or setters,
 * so values set in the constructor are read back only reflectively, as Gson does when serializing.
 */
package app.scan.report;

import app.apkinfo.ComponentActions;
import app.apkinfo.ComponentProcess;

import java.util.List;


public class PackageInfoRecord {

    @com.google.gson.annotations.SerializedName("activities")
    private List<ComponentActions> activities;

    @com.google.gson.annotations.SerializedName("installationTime")
    private String installationTime;

    @com.google.gson.annotations.SerializedName("hash")
    private String hash;

    @com.google.gson.annotations.SerializedName("packageName")
    private String packageName;

    @com.google.gson.annotations.SerializedName("permissions")
    private List<String> permissions;

    @com.google.gson.annotations.SerializedName("path")
    private String path;

    /**
     * This is the only snake_case key in this record, so one JSON object mixes camelCase and
     * snake_case keys.
     */
    @com.google.gson.annotations.SerializedName("receivers_intents")
    private List<String> receiversIntents;

    @com.google.gson.annotations.SerializedName("services")
    private List<ComponentProcess> services;

    @com.google.gson.annotations.SerializedName("thumbprint")
    private String thumbprint;

    @com.google.gson.annotations.SerializedName("type")
    private String type;


    /**
     * Assigns each argument as given, with no null checks and no list copies. The six String
     * parameters come in a different order from the field declarations, so swapping two of them
     * still compiles.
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

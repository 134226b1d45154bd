/*
 * Holds one detected app for Gson serialization, with each field mapped to a snake_case JSON key
 * such as "package_name". Most fields have only setters; permissions and packageName can also be
 * read back. Fields never set stay null, and Gson's default serialization leaves such keys out of
 * the JSON. hashCode and equals delegate to Object, so two Detect objects with identical content
 * are still unequal, and a HashSet keeps both.
 */
package com.melratia.trojanscanner.log.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Detect {

    @SerializedName("activities")
    private List<String> activities;
    @SerializedName("certificates")
    private String certificates;
    @SerializedName("package_name")
    private String packageName;
    /**
     * Serialized as a nested JSON object built from DetectMd5.
     */
    @SerializedName("md5")
    private DetectMd5 md5;
    @SerializedName("condition")
    private String condition;
    @SerializedName("services")
    private List<String> services;
    @SerializedName("permissions")
    private List<String> permissions;
    @SerializedName("receivers")
    private List<String> receivers;
    @SerializedName("processes")
    private List<String> processes;

    public void setCondition(String condition) {
        this.condition = condition;
    }

    public void setMd5(DetectMd5 md5) {
        this.md5 = md5;
    }

    public void setCertificates(String certificates) {
        this.certificates = certificates;
    }

    public int hashCode() {
        return super.hashCode();
    }

    public boolean equals(Object obj) {
        return super.equals(obj);
    }

    public void setActivities(List<String> activities) {
        this.activities = activities;
    }

    public List<String> getPermissions() {
        return permissions;
    }

    public void setPermissions(List<String> permissions) {
        this.permissions = permissions;
    }

    public void setServices(List<String> services) {
        this.services = services;
    }

    public void setReceivers(List<String> receivers) {
        this.receivers = receivers;
    }

    public void setProcesses(List<String> processes) {
        this.processes = processes;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
}

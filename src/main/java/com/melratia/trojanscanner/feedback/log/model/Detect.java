/*
 * Holds the JSON shape of one detection record for Gson, with a package name, lists of activities,
 * services, receivers, processes and permissions, a condition string, a certificates string and a
 * nested DetectMd5. Each field maps to the key in its SerializedName annotation, so renaming a
 * Java field leaves the JSON unchanged. Callers fill it through setters, and only the permissions
 * and package name can be read back.
 */
package com.melratia.trojanscanner.feedback.log.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Detect {


    @SerializedName("activities")
    private List<String> activities;

    @SerializedName("md5")
    private DetectMd5 md5;

    @SerializedName("processes")
    private List<String> processes;

    @SerializedName("condition")
    private String condition;

    @SerializedName("receivers")
    private List<String> receivers;

    @SerializedName("permissions")
    private List<String> permissions;

    @SerializedName("certificates")
    private String certificates;

    @SerializedName("services")
    private List<String> services;

    /**
     * Serialized under the key package_name rather than the Java field name.
     */
    @SerializedName("package_name")
    private String packageName;

    public void setCondition(String condition) {
        this.condition = condition;
    }

    public void setMd5(DetectMd5 md5) {
        this.md5 = md5;
    }

    public void setCertificates(String certificates) {
        this.certificates = certificates;
    }

    /**
     * hashCode and equals delegate to Object, so two Detect instances are equal only when they are
     * the same object, whatever their fields hold; a set will keep two detections with identical
     * data as separate entries.
     */
    @Override
    public int hashCode() {
        return super.hashCode();
    }

    @Override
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

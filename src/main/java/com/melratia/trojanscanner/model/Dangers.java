package com.melratia.trojanscanner.model;

import com.melratia.trojanscanner.model.apk.ApkInfo;

import java.io.Serializable;
import java.util.List;

/**
 * Groups detected apps into four lists: memory, system, autorun and installed. Each list is null
 * until its setter runs. Because the class is Serializable, the list objects and their ApkInfo
 * elements must be serializable too for serialization to succeed.
 */
public class Dangers implements Serializable {

    private List<ApkInfo> memory;
    private List<ApkInfo> system;
    private List<ApkInfo> autorun;
    private List<ApkInfo> installed;

    public List<ApkInfo> getMemory() {
        return memory;
    }

    public void setMemory(List<ApkInfo> memory) {
        this.memory = memory;
    }

    public List<ApkInfo> getSystem() {
        return system;
    }

    public void setSystem(List<ApkInfo> system) {
        this.system = system;
    }

    /**
     * Object identity is used for both hashCode and equals, so two instances with equal lists are
     * not equal.
     */
    public int hashCode() {
        return super.hashCode();
    }

    public boolean equals(Object obj) {
        return super.equals(obj);
    }

    public List<ApkInfo> getAutorun() {
        return autorun;
    }

    public void setAutorun(List<ApkInfo> autorun) {
        this.autorun = autorun;
    }

    public List<ApkInfo> getInstalled() {
        return installed;
    }

    public void setInstalled(List<ApkInfo> installed) {
        this.installed = installed;
    }
}

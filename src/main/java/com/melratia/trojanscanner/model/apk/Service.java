/*
 * Holds one manifest service as its class name and its android:process value. XmlManifestParser
 * leaves the process as an empty string when the attribute is absent. Gson writes the fields under
 * "class" and "process".
 */
package com.melratia.trojanscanner.model.apk;

import com.google.gson.annotations.SerializedName;

public class Service {

    @SerializedName("class")
    private String className;

    @SerializedName("process")
    private String processName;

    public Service(String className, String processName) {
        this.className = className;
        this.processName = processName;
    }

    public void setProcessName(String processName) {
        this.processName = processName;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getClassName() {
        return className;
    }

    public String getProcessName() {
        return processName;
    }


}

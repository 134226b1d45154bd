/*
 * Holds one manifest activity as its class name and the action names found under it. Gson maps the
 * fields to the JSON keys "class" and "actions".
 */
package com.melratia.trojanscanner.model.apk;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Activity {

    /**
     * "class" is a Java keyword, so the field needs a different name.
     */
    @SerializedName("class")
    private String className;

    @SerializedName("actions")
    private List<String> actions;

    public Activity(String className, List<String> actions) {
        this.className = className;
        this.actions = actions;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public void setActions(List<String> actions) {
        this.actions = actions;
    }

    public String getClassName() {
        return className;
    }
}

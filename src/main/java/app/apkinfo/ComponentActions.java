/*
 * Gson-mapped pair of a component class name and its action strings, under the JSON keys class and
 * actions. The constructor stores both unchecked.
 */
package app.apkinfo;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ComponentActions {

    @SerializedName("class")
    private String className;

    @SerializedName("actions")
    private List<String> actions;

    public ComponentActions(String className, List actions) {
        this.className = className;
        this.actions = actions;
    }

    public final String getClassName() {
        return className;
    }

    public final List getActions() {
        return actions;
    }
}

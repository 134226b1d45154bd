/*
 * Gson-mapped pair of a component class name and a process name, under the JSON keys class and
 * process. Either may be null, since nothing is checked.
 */
package app.apkinfo;

import com.google.gson.annotations.SerializedName;

public class ComponentProcess {

    @SerializedName("class")
    private String className;

    @SerializedName("process")
    private String process;


    public ComponentProcess(String className, String process) {
        this.className = className;
        this.process = process;
    }

    public final String getClassName() {
        return className;
    }

    public final String getProcess() {
        return process;
    }
}

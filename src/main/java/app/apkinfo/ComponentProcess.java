package app.apkinfo;

import annotations.b_2;

/**
 * Both values are stored as given, and either may be null. className carries the b_2 key "class".
 */
public class ComponentProcess {

    @b_2("class")
    private String className;

    @b_2("process")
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

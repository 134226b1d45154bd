package com.melratia.trojanscanner;

import android.app.Application;

import org.robolectric.annotation.Config;
import org.robolectric.pluginapi.config.GlobalConfigProvider;

/**
 * Robolectric's global config (registered in META-INF/services). While the manifest's App class
 * is not in the build yet, Robolectric cannot create it, so a plain Application stands in; once
 * App is built, the manifest's App is used. The start-path tests skip themselves until then.
 */
public class StartGlobalConfig implements GlobalConfigProvider {

    @Override
    public Config get() {
        try {
            Class.forName("com.melratia.trojanscanner.app.App");
            return new Config.Builder().build();
        } catch (ClassNotFoundException e) {
            return new Config.Builder().setApplication(PlainApplication.class).build();
        }
    }

    /** Robolectric takes Application itself for "use the manifest's", so a subclass is named. */
    public static class PlainApplication extends Application {
    }
}

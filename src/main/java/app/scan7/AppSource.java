package app.scan7;

import android.content.pm.ApplicationInfo;

/**
 * An installed app a scan block will check.
 */
public interface AppSource {
    String getPackageName();

    ApplicationInfo getApplicationInfo();
}

package startup;

import android.app.Application;

/**
 * Process setup that App.onCreate runs before logging is planted. The release build keeps only
 * the call; no step of it is left to run here.
 */
public final class AppSetup {

    private AppSetup() {}

    public static void init(Application app) {
    }
}

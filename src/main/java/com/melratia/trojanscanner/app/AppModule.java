/*
 * Wraps one App instance so UserUnlockWaiter can read it via module.app.
 */
package com.melratia.trojanscanner.app;

public final class AppModule implements Module {

    public final App app;

    public AppModule(App app) {
        this.app = app;
    }

}

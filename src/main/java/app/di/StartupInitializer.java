/*
 * Captures a Context's application context once, at construction, for provider factories that read
 * appContext each time they build something.
 */
package app.di;

import android.content.Context;

import dagger.internal.Preconditions;

/**
 * Holds the application context.
 */
public final class StartupInitializer {

    public Context appContext;

    // Mode 3 keeps the application context without the null checks.
    public StartupInitializer(Context context, int mode) {
        switch (mode) {
            case 3:
                // A null context throws from getApplicationContext here, and a null application
                // context is stored as it is.
                appContext = context.getApplicationContext();
                return;
            default:
                {
                    // Dagger's checkNotNull throws a NullPointerException instead of letting null
                    // reach appContext.
                    Preconditions.checkNotNull(context);
                    Context applicationContext = context.getApplicationContext();
                    Preconditions.checkNotNull(applicationContext);
                    appContext = applicationContext;
                    return;
                }
        }
    }

    /**
     * appContext stays null until a caller assigns it.
     */
    public StartupInitializer() {}
}

package compat;

import android.content.Context;

/**
 * Storage contexts of the framework, wrapped for callers that check the API level themselves.
 */
public final class StorageContexts {

    private StorageContexts() {}

    /** The device-protected storage context (API 24+), usable before the user unlocks. */
    public static Context deviceProtected(Context context) {
        return context.createDeviceProtectedStorageContext();
    }
}

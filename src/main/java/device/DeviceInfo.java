/*
 * Reads device identity values from secure settings and Build on first use and caches them in
 * fields, where null means not read yet. context has no constructor and must be assigned before
 * getAndroidId is called.
 */
package device;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

public final class DeviceInfo {
    public Context context;
    public String manufacturer;
    public String model;
    public String androidId;
    public String fingerprint;
    public String deviceDescription;
    public String extra;

    public final String getAndroidId() {
        if (this.androidId == null) {
            String androidId = Settings.Secure.getString(this.context.getContentResolver(), "android_id");
            this.androidId = androidId;
            // A null setting is stored as "", so the lookup runs once and callers never get null.
            if (androidId == null) {
                androidId = "";
            }
            this.androidId = androidId;
        }
        return this.androidId;
    }

    public final String getDeviceDescription() {
        if (this.deviceDescription == null) {
            if (this.manufacturer == null) {
                String manufacturer = Build.MANUFACTURER;
                this.manufacturer = manufacturer;
                // Manufacturer and model get the same null-to-empty handling, so the format below
                // never prints "null".
                if (manufacturer == null) {
                    manufacturer = "";
                }
                this.manufacturer = manufacturer;
            }
            String currentManufacturer = this.manufacturer;
            if (this.model == null) {
                String model = Build.MODEL;
                this.model = model;
                if (model == null) {
                    model = "";
                }
                this.model = model;
            }
            // Manufacturer "M" and model "X" give the description "M X".
            this.deviceDescription = String.format("%1$s %2$s", currentManufacturer, this.model);
        }
        return this.deviceDescription;
    }
}

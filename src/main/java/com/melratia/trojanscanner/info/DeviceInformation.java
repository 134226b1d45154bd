/*
 * Collects device and install details as strings for this app's reports and logs. Most getters
 * compute their value on the first call, store it in a field and return the stored value
 * afterwards. A missing platform value is stored as an empty string, so the null check does not
 * run again. getUserId falls back to "unknown", and getTsInstallDate falls back to a fixed date.
 * getDeviceName calls getManufacturer and getModel, so it fills their stored values as well.
 * getTsVersion and isTablet are not stored and are read again on every call.
 */
package com.melratia.trojanscanner.info;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.melratia.trojanscanner.R;
import com.melratia.trojanscanner.preferences.AppSharedPreferences;
import com.melratia.trojanscanner.util.ApplicationUtil;
import com.melratia.trojanscanner.util.DateFormatUtil;
import com.jaredrummler.android.device.DeviceName;

import java.util.Locale;

public class DeviceInformation {
    /**
     * Returned when the package manager cannot find this app's own package.
     */
    private static final String DEFAULT_INSTALL_DATE = "1970-01-01";
    /**
     * Positional format with the manufacturer first, then a space, then the model, e.g. "samsung"
     * and "Galaxy S9" give "samsung Galaxy S9".
     */
    private static final String DEVICE_NAME_FORMAT = "%1$s %2$s";
    private static final String UNKNOWN = "unknown";

    private Context mContext;

    private String deviceName;
    private String deviceId;
    private String manufacturer;
    private String model;
    private String country;
    private String userId;
    private String tsInstallDate;

    public DeviceInformation(Context context) {
        mContext = context;
    }

    /**
     * When both parts are empty the result is a single space, not an empty string.
     */
    public String getDeviceName() {
        if (deviceName == null) {
            deviceName = String.format(DEVICE_NAME_FORMAT, getManufacturer(), getModel());
        }
        return deviceName;
    }

    public String getDeviceId() {
        if (deviceId == null) {
            // ANDROID_ID can come back null; it becomes "" so later calls reuse the stored value
            // instead of querying again.
            deviceId = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
            deviceId = deviceId == null ? "" : deviceId;
        }

        return deviceId;
    }

    public String getManufacturer() {
        if (manufacturer == null) {
            manufacturer = Build.MANUFACTURER;
            manufacturer = manufacturer == null ? "" : manufacturer;
        }

        return manufacturer;
    }

    public String getModel() {
        if (model == null) {
            // The market name comes from the DeviceName library rather than Build.MODEL, and a
            // null name is stored as "".
            DeviceName.DeviceInfo deviceInfo = DeviceName.getDeviceInfo(mContext);
            model = deviceInfo.marketName;
            model = model == null ? "" : model;
        }

        return model;
    }

    /**
     * @return Country code according to ISO 3166-1 alpha-2
     */
    public String getCountry() {
        if (country == null) {
            country = initCountry();
        }

        return country;
    }

    /**
     * Tries the SIM country first, then the network country, and only keeps a two-letter code. The
     * network country is consulted only when the phone type is not CDMA. The result is "" when
     * there is no TelephonyManager or no usable code. Locale.US lowercasing turns "DE" into "de"
     * whatever the device locale is.
     */
    private String initCountry() {
        String country = "";
        TelephonyManager telephonyManager
                = (TelephonyManager)mContext.getSystemService(Context.TELEPHONY_SERVICE);

        if (telephonyManager != null) {
            String simCountry = telephonyManager.getSimCountryIso();

            if (simCountry != null && simCountry.length() == 2) {   // getting SIM country works
                country = simCountry.toLowerCase(Locale.US);
            } else if (telephonyManager.getPhoneType() != TelephonyManager.PHONE_TYPE_CDMA) {   // try to get network country
                String networkCountry = telephonyManager.getNetworkCountryIso();

                if (networkCountry != null && networkCountry.length() == 2) { // with network got country
                    country = networkCountry.toLowerCase(Locale.US);
                } else {    // there is no any source to get
                    country = "";
                }
            }
        }

        return country;
    }

    /**
     * Not stored; reads the string resource on each call.
     */
    public String getTsVersion() {
        return mContext.getString(R.string.app_version);
    }

    /**
     * Builds a new ApplicationUtil on each call and does not store the answer.
     */
    public boolean isTablet() {
        ApplicationUtil applicationUtil = new ApplicationUtil(mContext);
        return applicationUtil.isTablet();
    }

    public String getUserId() {
        if (userId == null) {
            // An empty account uid is replaced by "unknown", so callers never get an empty user id
            // from here.
            userId = AppSharedPreferences.getInstance(mContext).getGmailAccountUid();
            userId = !userId.isEmpty() ? userId : UNKNOWN;
        }

        return userId;
    }

    public String getTsInstallDate() {
        if (tsInstallDate == null) {
            try {
                // Flag 0 requests only the basic PackageInfo for this app's own package;
                // firstInstallTime is then formatted by DateFormatUtil.
                PackageInfo packageInfo = mContext
                        .getPackageManager()
                        .getPackageInfo(mContext.getPackageName(), 0);

                tsInstallDate = DateFormatUtil.getDateNewFormat(packageInfo.firstInstallTime);
            } catch (PackageManager.NameNotFoundException ex) {
                tsInstallDate = DEFAULT_INSTALL_DATE;
            }
        }

        return tsInstallDate;
    }
}

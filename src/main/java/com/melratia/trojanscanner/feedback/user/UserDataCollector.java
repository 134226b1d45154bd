/*
 * Builds the FullUserPostData payload by joining a User, made from account values stored in
 * AppSharedPreferences, with a Device, made from DeviceInformation plus the OS release string. The
 * constructor runs field injection, so both sources are set before getUserData reads them.
 */
package com.melratia.trojanscanner.feedback.user;

import android.os.Build;

import com.melratia.trojanscanner.app.App;
import com.melratia.trojanscanner.feedback.user.model.Device;
import com.melratia.trojanscanner.feedback.user.model.FullUserPostData;
import com.melratia.trojanscanner.feedback.user.model.User;
import com.melratia.trojanscanner.info.DeviceInformation;
import com.melratia.trojanscanner.preferences.AppSharedPreferences;

import javax.inject.Inject;

public class UserDataCollector {

    @Inject
    DeviceInformation mDeviceInformation;

    @Inject
    AppSharedPreferences mAppSharedPreferences;

    public UserDataCollector() {
        App.getAppComponent().inject(this);
    }

    public FullUserPostData getUserData() {
        Device device = initDevicePartInfo();
        User user = initUserPartInfo();
        return new FullUserPostData(user, device);
    }

    private User initUserPartInfo() {
        // Values are passed by position in the order uid, first name, last name, email, photo URL.
        return new User(
                mAppSharedPreferences.getGmailAccountUid(),
                mAppSharedPreferences.getGmailAccountFirstName(),
                mAppSharedPreferences.getGmailAccountLastName(),
                mAppSharedPreferences.getGmailAccountEmail(),
                mAppSharedPreferences.getGmailAccountPhotoUrl());
    }

    private Device initDevicePartInfo() {
        return new Device(
                mDeviceInformation.getDeviceId(),
                mDeviceInformation.getManufacturer(),
                mDeviceInformation.getModel(),
                Build.VERSION.RELEASE,
                mDeviceInformation.isTablet(),
                mDeviceInformation.getCountry());
    }
}

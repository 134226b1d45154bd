/*
 * Base activity that runs LocaleUtil.updateConfiguration on itself during construction and routes
 * the hardware volume keys to the music stream once created.
 */
package com.melratia.trojanscanner.activity;

import android.media.AudioManager;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.melratia.trojanscanner.util.LocaleUtil;

/**
 * The activity that takes into account the localization changes.
 */
public class LocalizationActivity extends AppCompatActivity {
    public LocalizationActivity() {
        super();
        // Runs in the constructor, so it happens before onCreate and any other lifecycle callback.
        LocaleUtil.updateConfiguration(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setVolumeControlStream(AudioManager.STREAM_MUSIC);
    }
}

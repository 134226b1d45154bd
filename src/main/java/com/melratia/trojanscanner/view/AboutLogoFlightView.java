/*
 * Subclass of ProMeteorView whose only change is that getAppLogoFlight returns true, from a final
 * field set in the constructor; the one-argument constructor passes null attributes.
 */
package com.melratia.trojanscanner.view;

import android.content.Context;
import android.util.AttributeSet;

import com.melratia.trojanscanner.commerce.ProMeteorView;

public final class AboutLogoFlightView extends ProMeteorView {
    public final boolean appLogoFlight;

    public AboutLogoFlightView(Context context) {
        this(context, null);
    }

    public AboutLogoFlightView(Context context, AttributeSet attrs) {
        super(context, attrs);
        appLogoFlight = true;
    }

    @Override
    public boolean getAppLogoFlight() {
        return appLogoFlight;
    }
}

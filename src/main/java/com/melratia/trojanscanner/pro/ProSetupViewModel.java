package com.melratia.trojanscanner.pro;

import androidx.lifecycle.a0_2;
import androidx.lifecycle.w0_2;

/**
 * Holds setup state across configuration changes. liveData is created once per instance.
 */
public final class ProSetupViewModel extends w0_2 {
    public final a0_2 liveData;
    public boolean busy;
    public String currentValue;
    public String savedValue;

    public ProSetupViewModel() {
        this.liveData = new a0_2();
    }
}

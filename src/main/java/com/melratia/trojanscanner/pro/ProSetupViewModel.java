/*
 * Holds the Pro setup screen's LiveData, busy flag and current and saved values in a ViewModel, so
 * they outlive activity recreation.
 */
package com.melratia.trojanscanner.pro;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public final class ProSetupViewModel extends ViewModel {
    public final MutableLiveData liveData;
    public boolean busy;
    public String currentValue;
    public String savedValue;

    public ProSetupViewModel() {
        this.liveData = new MutableLiveData();
    }
}

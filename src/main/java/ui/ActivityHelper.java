package ui;

import com.melratia.trojanscanner.activity.MainScanActivity;

/** Made with the main scan screen for its ScanUiState; the program reads nothing from it. */
public final class ActivityHelper {
    public ActivityHelper(MainScanActivity activity) {
    }
}

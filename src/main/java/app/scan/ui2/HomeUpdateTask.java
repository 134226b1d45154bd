/*
 * Redraws part of a HomeFragment when run; PrefsChangeListener posts it to the fragment's
 * mainHandler, so each redraw runs on that handler's looper rather than inside the preference
 * callback.
 */
package app.scan.ui2;

import com.melratia.trojanscanner.commerce.funnel.PrefsFunnelStore;

import java.util.concurrent.ExecutorService;

/**
 * step picks which part of the home screen is redrawn. Steps 0 to 2 are handled explicitly, and
 * any other value reruns layoutAutoScanRow().
 */
public final class HomeUpdateTask implements Runnable {
    public final int step;
    public final HomeFragment fragment;

    public HomeUpdateTask(HomeFragment fragment, int step) {
        this.step = step;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        int step = this.step;
        HomeFragment homeFragment = this.fragment;
        switch (step) {
            case 0:
                PrefsFunnelStore prefsFunnelStore = homeFragment.funnelStore;
                // funnelPending is only cleared here, once the store's "complete" flag is true; a
                // null store leaves it unchanged, and refreshSignatureStatus runs either way.
                if (prefsFunnelStore != null && prefsFunnelStore.prefs.getBoolean("complete", false)) {
                    homeFragment.funnelPending = false;
                }
                homeFragment.refreshSignatureStatus();
                return;
            case 1:
                ExecutorService executorService = HomeFragment.EXECUTOR;
                homeFragment.bindAutoScanSwitch();
                return;
            case 2:
                ExecutorService executorService2 = HomeFragment.EXECUTOR;
                homeFragment.bindSpyCheck();
                return;
            default:
                ExecutorService executorService3 = HomeFragment.EXECUTOR;
                homeFragment.layoutAutoScanRow();
                return;
        }
    }
}

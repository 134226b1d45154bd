/*
 * Applies one loaded scan-status result to a HomeFragment: it records whether the database was
 * scanned and the last check time, then shows a localized elapsed-time label and the threat count.
 * The result is applied only if its generation and binding still match the fragment's current
 * ones, so a newer load or a replaced view binding turns it into a no-op.
 */
package app.scan.ui2;

import android.content.res.Resources;
import android.view.View;

import com.melratia.trojanscanner.R;

import app.core2.ServiceAdapter;

public final class ElapsedTimeUpdater implements Runnable {
    public final HomeFragment fragment;
    /**
     * Compared with loadGeneration in run; together with expected it identifies the load this
     * result belongs to.
     */
    public final int generation;
    public final ServiceAdapter expected;
    public final boolean scanned;
    public final long lastScanTime;
    public final long threatCount;

    public ElapsedTimeUpdater(HomeFragment homeFragment, int generation, ServiceAdapter serviceAdapter, boolean scanned, long threatCount, long lastScanTime) {
        this.fragment = homeFragment;
        this.generation = generation;
        this.expected = serviceAdapter;
        this.scanned = scanned;
        this.lastScanTime = lastScanTime;
        this.threatCount = threatCount;
    }

    @Override
    public final void run() {
        HomeFragment homeFragment2 = this.fragment;
        // Ignore results from an outdated load
        if (this.generation == homeFragment2.loadGeneration && homeFragment2.binding == this.expected) {
            homeFragment2.databaseReady = this.scanned;
            homeFragment2.statusKnown = true;
            homeFragment2.lastCheckTime = this.lastScanTime;
            // 8 is View.GONE; it stays so when not scanned, which hides updatesList.
            int i = 8;
            if (this.scanned) {
                homeFragment2.elapsedTimeView.setVisibility(this.lastScanTime > 0L ? View.VISIBLE : View.GONE);
                Resources resources = this.fragment.getResources();
                long currentTimeMillis = System.currentTimeMillis();
                String elapsed;
                if (this.lastScanTime <= 0L) {
                    elapsed = resources.getString(R.string.threats_list_info_elapsed_time_never);
                } else {
                    // A lastScanTime in the future clamps to 0 minutes and shows the "now" string;
                    // a scan 200 minutes ago gives 200.
                    long minutes = Math.max(0L, currentTimeMillis - this.lastScanTime) / 60000L;
                    if (minutes == 0L) {
                        elapsed = resources.getString(R.string.threats_list_info_elapsed_time_now);
                    } else {
                        int pluralsId;
                        // Units step down from days to hours to minutes by integer division: 200
                        // minutes gives 3 hours, 3000 minutes gives 2 days, 59 minutes stays 59
                        // minutes.
                        if (minutes >= 1440L) {
                            minutes /= 1440L;
                            pluralsId = R.plurals.elapsed_days;
                        } else if (minutes >= 60L) {
                            minutes /= 60L;
                            pluralsId = R.plurals.elapsed_hours;
                        } else {
                            pluralsId = R.plurals.elapsed_minutes;
                        }
                        // Clamped to int for getQuantityString; the same count picks the plural
                        // form and fills the format argument.
                        int count = (int) Math.min(Integer.MAX_VALUE, minutes);
                        elapsed = resources.getQuantityString(pluralsId, count, Integer.valueOf(count));
                    }
                }
                this.fragment.elapsedTimeView.setText(this.fragment.getString(R.string.database_downloaded, elapsed));
                this.fragment.newRecordsView.setText(String.valueOf(this.threatCount));
            }
            HomeFragment homeFragment = this.fragment;
            if (this.scanned) {
                i = View.VISIBLE;
            }
            homeFragment.updatesList.setVisibility(i);
            this.fragment.refreshSignatureStatus();
            this.fragment.bindAutoScanSwitch();
        }
    }
}

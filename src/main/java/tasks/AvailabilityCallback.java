package tasks;

import com.melratia.trojanscanner.activity.ThreatsListInfoActivity;
import com.melratia.trojanscanner.activity.ThreatsUpdateTask;
import com.melratia.trojanscanner.scan.signatures.SignatureCallback;

/**
 * Ends the threat database screen's availability check: the result is posted to the screen as a
 * ThreatsUpdateTask (success or failure). The repository has already stored what it found.
 */
public final class AvailabilityCallback implements SignatureCallback {
    public final ThreatsListInfoActivity target;

    public AvailabilityCallback(ThreatsListInfoActivity target) {
        this.target = target;
    }

    @Override
    public void onFinished(boolean thereAreChanges) {
        target.runOnUiThread(new ThreatsUpdateTask(this, true));
    }

    @Override
    public void onFailed() {
        target.runOnUiThread(new ThreatsUpdateTask(this));
    }
}

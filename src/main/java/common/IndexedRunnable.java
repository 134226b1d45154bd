package common;

import app.scan.ServiceHub;
import app.scan5.ComponentHolder;
import com.melratia.trojanscanner.processor.ScanController;

/**
 * One Runnable for two scan controller jobs, selected by index. 16 marks the run's published
 * status as ended; 9 runs when a scan request is cleaned up and drops the finished task while its
 * scan state is still the current one.
 */
public final class IndexedRunnable implements Runnable {
    public final int index;
    public final Object owner;
    public final Object arg;

    public IndexedRunnable(int index, Object owner, Object arg) {
        this.index = index;
        this.owner = owner;
        this.arg = arg;
    }

    @Override
    public final void run() {
        switch (index) {
            case 16: {
                ((ServiceHub) owner).setScanStatus((String) arg);
                return;
            }
            default: {
                ScanController controller = (ScanController) owner;
                ComponentHolder state = (ComponentHolder) arg;
                synchronized (controller.scanEngine) {
                    // A newer scan has replaced this one: its task is left alone.
                    if (controller.currentScan == state) {
                        controller.currentTask = null;
                    }
                }
            }
        }
    }
}

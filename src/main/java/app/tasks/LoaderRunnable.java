package app.tasks;

import android.widget.ScrollView;

import app.common.ScrollState;

/**
 * Runs one of several jobs picked by kind. Kind 11 restores the saved scroll positions of the Pro
 * purchase screen's offer and checkout columns (ProOfferLayoutTask, after the next pre-draw).
 */
public final class LoaderRunnable implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;

    public LoaderRunnable(ScrollView offerScroll, ScrollState state, ScrollView checkoutScroll, int kind) {
        this.kind = kind;
        this.first = offerScroll;
        this.second = state;
        this.third = checkoutScroll;
    }

    /** Kinds 8 and 10: a hand-off for the scan run runId, queued on the run store's executor (ServiceHub kind 5). */
    public LoaderRunnable(app.scan.ServiceHub hub, String runId, Object task, int kind) {
        this.kind = kind;
        this.first = hub;
        this.second = runId;
        this.third = task;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 8: {
                // A treatment whose action already happened but whose outcome was not recorded:
                // the run is marked as not saved, then the treatment step reports the outcome.
                ((app.scan.ServiceHub) this.first).setScanStatus((String) this.second);
                ((Runnable) this.third).run();
                return;
            }
            case 10: {
                // A stopped scan's finishing step (ScanNotifyTask), after the run's pending saves;
                // dropped once another scan has taken the session.
                app.scan.ServiceHub hub = (app.scan.ServiceHub) this.first;
                if (java.util.Objects.equals(this.second, ((snapshot.ScanSession) hub.secondary).snapshot.scanId)) {
                    ((Runnable) this.third).run();
                }
                return;
            }
            case 11: {
                ScrollState state = (ScrollState) this.second;
                ((ScrollView) this.first).scrollTo(0, state.offerY);
                ((ScrollView) this.third).scrollTo(0, state.checkoutY);
                return;
            }
            default:
                return;
        }
    }
}

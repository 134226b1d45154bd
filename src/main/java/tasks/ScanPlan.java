/*
 * Mirrors each rating-scan event into the RatingSession, through its item list and its finished
 * flag. When the session holds a callback, it also posts an update on the RatingActivity's UI
 * thread. Start and finish post RatingUpdateRunnable with codes 2 and 1, and each result is
 * appended to the list and shown through addRating.
 */
package tasks;

import appinfo.AppInfo;

import app.scan4.ScanListener;
import cache.MultiTypeHolder;
import com.melratia.trojanscanner.activity.RatingActivity;
import com.melratia.trojanscanner.activity.RatingUpdateRunnable;
import timber.log.Timber;
import rating.RatingSession;

import java.util.ArrayList;

/** Receives the rating scan's events for a RatingSession and posts them to the rating screen. */
public final class ScanPlan implements ScanListener {
    public final RatingSession session;

    public ScanPlan(RatingSession session) {
        this.session = session;
    }

    @Override
    public void onStart() {
        Timber.d("onStarted");
        // The list is recreated at each start, so scores from an earlier run are dropped.
        session.items = new ArrayList();
        session.finished = false;
        // The callback is read once into a local, so the null check and the post see the same
        // value.
        MultiTypeHolder callback = session.callback;
        if (callback != null) {
            ((RatingActivity) callback.thing).runOnUiThread(new RatingUpdateRunnable(callback, 2));
        }
    }

    @Override
    public void onFinish() {
        Timber.d("onCompleted");
        session.finished = true;
        MultiTypeHolder callback = session.callback;
        if (callback != null) {
            ((RatingActivity) callback.thing).runOnUiThread(new RatingUpdateRunnable(callback, 1));
        }
    }

    @Override
    public synchronized void onResult(AppInfo appInfo) {
        Timber.d("onScore " + appInfo.packageName + " " + appInfo.path);
        session.items.add(appInfo);
        MultiTypeHolder callback = session.callback;
        if (callback != null) {
            RatingActivity activity = (RatingActivity) callback.thing;
            activity.runOnUiThread(() -> activity.addRating(appInfo));
        }
    }
}

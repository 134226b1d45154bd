package rating;

import android.os.AsyncTask;

import cache.MultiTypeHolder;
import tasks.ScanPlan;

import java.util.ArrayList;

/**
 * Store ratings of the installed apps, kept for the app's lifetime so RatingActivity can show
 * them again without a new scan. plan receives the scan's events; callback is the screen's holder.
 */
public final class RatingSession {
    public ArrayList items;
    public boolean finished;
    public MultiTypeHolder callback;
    public AsyncTask task;
    public final ScanPlan plan = new ScanPlan(this);
}

/*
 * Runnable that applies one app's outcome to the scan session reached through the presenter,
 * picking one of three actions by kind. Kind 0 and any kind other than 0 or 1 reach the owning
 * session through the feedback adapter's delegate and write a fresh AppEntry into its results map.
 * Kind 1 and the other kinds forward the block index and app to the adapter's listeners.
 */
package app.scan8;

import android.content.Context;
import android.content.pm.PackageManager;

import app.core2.ServiceAdapter;
import app.presenter.ScanPresenter;
import app.scan7.AppEntry;
import app.scan7.AppSource;
import app.scan7.ScanSupport;

import java.util.AbstractMap;

/**
 * Applies the result of a single app to the session that owns the presenter.
 */
public final class AppResultTask implements Runnable
{
    public final int kind;
    public final ScanPresenter presenter;
    public final int blockIndex;
    public final AppSource result;

    public AppResultTask(ScanPresenter presenter, int blockIndex, AppSource result, int kind)
    {
        this.kind = kind;
        this.presenter = presenter;
        this.blockIndex = blockIndex;
        this.result = result;
    }

    @Override
    public final void run()
    {
        switch (kind) {
            case 0: {
                // Kind 0 records an app that could not be read as not checked.
                ScanSession session = (ScanSession) ((ScanSession) presenter.session).feedback.delegate;
                AbstractMap results = session.results;
                AppSource result = this.result;
                // The entry is stored under the package name with the false flag and replaces any
                // earlier entry for that package.
                results.put(result.getPackageName(), AppEntry.fromSource(session.context.getPackageManager(), result, false));
                // Removing the app from pendingApps keeps it out of the list that ScanBlockTask
                // saves as the block to resume.
                session.pendingApps.remove(result);
                return;
            }
            case 1:
                ((ScanSession) presenter.session).feedback.notifyListeners(this.blockIndex, this.result);
                return;
            default: {
                ServiceAdapter feedback = ((ScanSession) presenter.session).feedback;
                ScanSession session = (ScanSession) feedback.delegate;
                Context context = session.context;
                PackageManager packageManager = context.getPackageManager();
                AppSource result = this.result;
                AppEntry appEntry = AppEntry.fromSource(packageManager, result, false);
                // Unlike kind 0, this entry is marked enabled before it is stored.
                appEntry.enabled = true;
                session.results.put(result.getPackageName(), appEntry);
                feedback.notifyListeners(this.blockIndex, result);
                // Logs the cloud diagnostic with an empty extra, after the listeners have already
                // received the app.
                ScanSupport.logScanDiagnostics(context, result.getPackageName(), "cloud", "LOCAL_COMPLETE_CLOUD_UNAVAILABLE", null);
                return;
            }

        }
    }
}

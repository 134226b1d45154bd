/*
 * Scans the installed non-system apps other than this app in the background and reports each
 * result to a ScanListener. Only one task is current at a time: constructing a task cancels the
 * previous one through the static current field. doInBackground collects the apps and, under lock,
 * submits one ScanTask per app to a three-thread pool. It then waits on the futures in submission
 * order and forwards results while the task is still current and not cancelled.
 */
package app.scan4;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;

import appinfo.AppInfo;

import com.melratia.trojanscanner.app.App;
import com.melratia.trojanscanner.util.PackageHelper;


import app.scan4.ScanListener;

import app.scanning.ScanTask;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public final class AppScanTask extends AsyncTask<Void, Void, Void>
{

  /**
   * Volatile so that cancelRunning and the result checks see the latest task from any thread.
   */
  public static volatile AppScanTask current = null;
  public volatile boolean cancelled;
  /**
   * Guards futures and executor against cancelRunning. If cancelRunning gets the lock first, the
   * cancelled flag stops doInBackground before the pool is created; if it gets it later, it
   * cancels every submitted future.
   */
  public final Object lock = new Object();
  public final ArrayList<Future<AppInfo>> futures = new ArrayList<>();

  public ExecutorService executor;

  public final PackageHelper appUtil = (PackageHelper) App.getComponent().utilFactory.provider.get();

  public final ScanListener listener;

  public AppScanTask(final ScanListener listener)
  {
    this.listener = listener;
    // The old task is cancelled before this one becomes current, so any late results it produces
    // fail the current != this checks.
    cancelRunning();
    current = this;
  }

  public static void cancelRunning()
  {
    final AppScanTask running = current;
    if (running != null) {
      synchronized (running.lock) {
        running.cancelled = true;
        for (final Future<AppInfo> future : running.futures) {
          future.cancel(true);
        }
        if (running.executor != null) {
          running.executor.shutdownNow();
        }
        // cancel(true) also interrupts the worker thread, so a blocked future.get() ends with
        // InterruptedException.
        running.cancel(true);
      }
    }
  }

  @Override
  public final void onPreExecute()
  {
    if (!this.cancelled) {
      this.listener.onStart();
    }
  }

  @Override
  public final Void doInBackground(final Void... voids)
  {
    final PackageHelper helper = this.appUtil;
    final Context context = helper.context;
    final List<ApplicationInfo> installed = context.getPackageManager().getInstalledApplications(0);
    final List<ApplicationInfo> app = new ArrayList<>();
    final String ownPackageName = context.getApplicationInfo().packageName;
    for (final ApplicationInfo info : installed) {
      if (!info.packageName.equals(ownPackageName)) {
        try {
          // skip system apps
          if ((helper.packageManager.getApplicationInfo(info.packageName, 0).flags & ApplicationInfo.FLAG_SYSTEM) == ApplicationInfo.FLAG_SYSTEM) {
            continue;
          }
        }
        catch (PackageManager.NameNotFoundException e) {}
        // When the system-flag lookup throws NameNotFoundException, the app is still added.
        app.add(info);
      }
    }
    final ArrayList<ApplicationInfo> apps = new ArrayList<>(app);
    final List<Future<AppInfo>> _futures;
    synchronized (this.lock) {
      if (this.cancelled) {
        return null;
      }
      this.executor = Executors.newFixedThreadPool(3);
      for (final ApplicationInfo i : apps) {
        this.futures.add(this.executor.submit(new ScanTask(5, this, i)));
      }
      // The copy lets waiting happen outside the lock, so cancelRunning can take the lock in the
      // meantime.
      _futures = new ArrayList<>(this.futures);
    }
    try {
      try {
        // Results are read in submission order, so one slow app holds back later results even when
        // those are already done.
        for (final Future<AppInfo> future : _futures) {
          if (this.cancelled) {
            break;
          }
          try {
            final AppInfo ratingAppInfo = future.get();
            if (this.cancelled || current != this) {
              continue;
            }
            this.listener.onResult(ratingAppInfo);
          }
          catch (ExecutionException e) {
            // A ScanTask that threw is logged and the loop moves on; a cancelled future is skipped
            // silently.
            timber.log.Timber.e(e.getCause(), "Rating item failed");
          }
          catch (CancellationException ex) {}
        }
      }
      catch (InterruptedException e) {
        // Restores the interrupt flag that future.get() cleared.
        Thread.currentThread().interrupt();
      }
    }
    finally {
      synchronized (this.lock) {
        // The executor is set here, because the only early return happens before the try block.
        this.executor.shutdownNow();
        this.futures.clear();
      }
    }
    return null;
  }

  @Override
  public final void onPostExecute(final Void unused) {
    // onFinish is reported only for the current, uncancelled task.
    if (!this.cancelled && current == this) {
      this.listener.onFinish();
    }
  }
}

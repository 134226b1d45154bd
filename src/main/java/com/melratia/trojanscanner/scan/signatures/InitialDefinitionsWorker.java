/*
 * WorkManager worker that makes sure signature definitions exist. If records are already stored,
 * it goes straight to finishLoad. Otherwise it sets the loading preference, asks the definitions
 * service for an update with a CancelCondition bound to this worker, and waits on a latch handed
 * to a ScanLatchListener. A stop, a refused request, a timeout, an interruption or a failed commit
 * all return retry. The finally block then removes the observer and lets the store clear loading
 * when the load did not complete.
 */
package com.melratia.trojanscanner.scan.signatures;

import android.content.Context;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import autoscan.ScanHelper;

import com.melratia.trojanscanner.app.App;
import com.melratia.trojanscanner.commerce.funnel.PrefsFunnelStore;
import com.melratia.trojanscanner.pro.ScanLatchListener;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import app.prefs.DownloadSettings;

/** Loads the initial signature definitions and marks the first load as complete. */
public final class InitialDefinitionsWorker extends Worker {
   public SignatureDefinitions definitions;

   public InitialDefinitionsWorker(Context context, WorkerParameters params) {
      super(context, params);
   }

   @Override
   public final androidx.work.ListenableWorker.Result doWork() {
      this.definitions = (SignatureDefinitions) App.getComponent().helperB.provider.get();
      PrefsFunnelStore store = new PrefsFunnelStore(getApplicationContext(), 1);

      if (isStopped()) {
         return androidx.work.ListenableWorker.Result.retry();
      }
      if (definitions.isConfigured()) {
         return finishLoad(getApplicationContext(), store);
      }

      Context context = getApplicationContext().getApplicationContext();
      getApplicationContext().getSharedPreferences("setting_preferences", 0);

      // A download setting of 1 makes the request fromUser, so it also needs the repository's
      // secondary gate.
      final boolean autoLoad = DownloadSettings.getDownloadSetting(context) == 1L;
      final CountDownLatch completed = new CountDownLatch(1);
      final java.util.concurrent.atomic.AtomicBoolean updated = new java.util.concurrent.atomic.AtomicBoolean();
      final AtomicBoolean running = new AtomicBoolean(true);
      ScanLatchListener listener = new ScanLatchListener(updated, completed, 1);
      try {
         // Uses commit rather than apply, so a failed write is seen and answered with retry before
         // any request starts.
         if (!store.prefs.edit().putBoolean("loading", true).commit()) {
            return androidx.work.ListenableWorker.Result.retry();
         }

         final boolean requested = definitions.requestUpdate(listener,
               autoLoad, new CancelCondition(this, running));
         if (!requested) {
            return androidx.work.ListenableWorker.Result.retry();
         }

         // Bounded wait: if the latch does not open within 7 minutes, the worker gives up with
         // retry. Success also needs updated to be set and records to be stored now.
         boolean ready = completed.await(7, TimeUnit.MINUTES);
         return !isStopped() && ready && updated.get() && definitions.isConfigured()
               ? finishLoad(getApplicationContext(), store) : androidx.work.ListenableWorker.Result.retry();
      } catch (InterruptedException ignored) {
         Thread.currentThread().interrupt();
         return androidx.work.ListenableWorker.Result.retry();
      } finally {
         // Clearing running makes the CancelCondition report disabled, so the repository no longer
         // counts this worker's condition once doWork returns.
         running.set(false);
         definitions.removeObserver(listener);
         store.clearLoadingIfIncomplete();
      }
   }

   /**
    * Sets complete and clears loading in one commit. Only when that commit succeeds is the
    * installed-app check queued and Result.success() returned.
    */
   public static androidx.work.ListenableWorker.Result finishLoad(Context context, PrefsFunnelStore store) {
      if (!store.prefs.edit().putBoolean("complete", true).putBoolean("loading", false).commit()) {
         return androidx.work.ListenableWorker.Result.retry();
      }
      ScanHelper.enqueueInstalledAppCheck(context);
      return androidx.work.ListenableWorker.Result.success();
   }
}

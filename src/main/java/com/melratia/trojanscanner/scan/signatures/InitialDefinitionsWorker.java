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
   /**
    * Assigned on each run from the app component, not in the constructor.
    */
   public SignatureDefinitions definitions;

   public InitialDefinitionsWorker(Context context, WorkerParameters params) {
      super(context, params);
   }

   @Override
   public final b2.w_2 d() {
      this.definitions = (SignatureDefinitions) App.getComponent().helperB.provider.get();
      PrefsFunnelStore store = new PrefsFunnelStore(a_4, 1);

      if (b()) {
         return new b2.u_2();
      }
      // Definitions already stored means no download: only record completion and queue the
      // installed-app check.
      if (definitions.isConfigured()) {
         return finishLoad(a_4, store);
      }

      Context context = a_4.getApplicationContext();
      a_4.getSharedPreferences("setting_preferences", 0);

      // Only a stored setting of exactly 1 counts as auto-load; any other value passes false.
      final boolean autoLoad = DownloadSettings.getDownloadSetting(context) == 1L;
      final CountDownLatch completed = new CountDownLatch(1);
      final java.util.concurrent.atomic.AtomicBoolean updated = new java.util.concurrent.atomic.AtomicBoolean();
      final AtomicBoolean running = new AtomicBoolean(true);
      ScanLatchListener listener = new ScanLatchListener(updated, completed, 1);
      try {
         // The loading flag must be committed before any request, or nothing is requested. The
         // finally block clears it on every exit from this try, this one included.
         if (!store.prefs.edit().putBoolean("loading", true).commit()) {
            return new b2.u_2();
         }

         // False means an update is already running or the condition failed; in that case the
         // listener was never registered.
         final boolean requested = definitions.requestUpdate(listener,
               autoLoad, new CancelCondition(this, running));
         if (!requested) {
            return new b2.u_2();
         }

         // Waits at most 7 minutes. A timeout leaves ready false, and the load is not marked
         // complete.
         boolean ready = completed.await(7, TimeUnit.MINUTES);
         return !b() && ready && updated.get() && definitions.isConfigured()
               ? finishLoad(a_4, store) : new b2.u_2();
      } catch (InterruptedException ignored) {
         // Restores the interrupt status that await consumed.
         Thread.currentThread().interrupt();
         return new b2.u_2();
      } finally {
         // Clearing running makes CancelCondition report false, so a request still active no
         // longer counts this worker as a waiter.
         running.set(false);
         definitions.removeObserver(listener);
         store.clearLoadingFlag();
      }
   }

   /**
    * Sets complete and clears loading in one commit. Only when that commit succeeds is the
    * installed-app check queued and b2.v_2 returned.
    */
   public static b2.w_2 finishLoad(Context context, PrefsFunnelStore store) {
      if (!store.prefs.edit().putBoolean("complete", true).putBoolean("loading", false).commit()) {
         return new b2.u_2();
      }
      ScanHelper.enqueueInstalledAppCheck(context);
      return new b2.v_2();
   }
}

package app.tasks;

import android.content.Context;
import android.util.Log;

import androidx.work.impl.WorkDatabase;

import app.scan5.BillingServiceHelper;
import app.scan5.ComponentHolder;
import app.scan5.Preference;
import app.scan5.SignatureUpdateTask;
import app.util.CommonHelpers;
import app.http.HttpRequest;
import app.crash.AnalyticsSession;
import app.crash.CrashMarkerManager;
import app.storage.FileStore;
import app.threading.ThreadAssertions;

import com.melratia.trojanscanner.changes.ChangeInspector;
import com.melratia.trojanscanner.changes.ChangesCache;
import com.melratia.trojanscanner.changes.ChangesState;
import com.melratia.trojanscanner.changes.LabeledValue;
import com.melratia.trojanscanner.changes.ProtectionChangesActivity;
import com.melratia.trojanscanner.changes.ProtectionReferenceStore;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.Callable;

import org.json.JSONObject;

/**
 * Runs one of four jobs chosen by kind: 0, 1, 2 or any other value. The payload must have the type
 * cast for that kind, or ClassCastException is thrown.
 */
public final class BackgroundTask implements Callable {
  public final int kind;
  public final Object payload;

  public BackgroundTask(int kind, Object payload) {
    this.kind = kind;
    this.payload = payload;
  }

  @Override
  public final Object call() {
    switch (kind) {
      case 0: {
        // Fetches the remote settings; null when the request fails.
        CompiledDefinitions compiledDefinitions = (CompiledDefinitions) ((BillingServiceHelper) payload).target;
        SettingsParams settingsParams = (SettingsParams) compiledDefinitions.settings;
        CommerceListener commerceListener = (CommerceListener) compiledDefinitions.listener;
        String baseUrl = settingsParams.url;
        // Network I/O follows, so this must run on a thread allowed to block.
        ThreadAssertions.ensureBlockingThread();
        JSONObject obj = null;
        try {
          HashMap hashMap = SettingsParams.buildQueryParams(commerceListener);
          HttpRequest request = new HttpRequest(baseUrl, hashMap);
          request.header("User-Agent", "Crashlytics Android SDK/20.1.1");
          request.header("X-CRASHLYTICS-DEVELOPER-TOKEN", "470fa2b4ae81cd56ecbcda9735803434cec591fa");
          SettingsParams.applyHeaders(request, commerceListener);
          String tag = "FirebaseCrashlytics";
          String logMessage = "Requesting settings from ".concat(baseUrl);
          // Levels 3 and 2 are DEBUG and VERBOSE; query params are only logged at VERBOSE.
          if (Log.isLoggable(tag, 3)) {
            Log.d(tag, logMessage, null);
          }
          String logExtra = "Settings query params were: " + hashMap;
          if (Log.isLoggable(tag, 2)) {
            Log.v(tag, logExtra, null);
          }
          // Only IOException leaves obj null; any other exception propagates out of call().
          obj = settingsParams.parseResponse(request.execute());
        } catch (IOException e) {
          Log.e("FirebaseCrashlytics", "Settings request failed.", e);
        }
        return obj;
      }
      case 1: {
        // Collects display data and icons for every changed entry.
        ProtectionChangesActivity activity = (ProtectionChangesActivity) payload;
        int defaultFlags = ProtectionChangesActivity.DEFAULT_FLAGS;
        ChangesState state;
        try {
          Context appContext = activity.getApplicationContext();
          state = new ProtectionReferenceStore(appContext).buildChanges();
        } catch (RuntimeException e) {
          // If building the changes throws, a default state is used so a cache is still returned.
          state = new ChangesState(0L, new ComponentHolder(9), new ComponentHolder(9), true);
        }
        ChangesCache cache = new ChangesCache(state);
        Context appContext = activity.getApplicationContext();
        cache.current = ChangeInspector.snapshot(appContext);
        // The second section is processed first, so its keys claim icon slots before the first's.
        ComponentHolder[] sections = {state.secondSection, state.firstSection};
        for (ComponentHolder section : sections) {
          ArrayList<String> keys = new ArrayList<String>();
          for (LabeledValue v : (ArrayList<LabeledValue>) section.first) {
            keys.add(v.key);
          }
          for (LabeledValue v : (ArrayList<LabeledValue>) section.second) {
            int colon = v.key.indexOf(':');
            // Keeps the text after the first colon: "x:com.a" gives "com.a".
            keys.add(colon >= 0 ? v.key.substring(colon + 1) : v.key);
          }
          for (LabeledValue v : (ArrayList<LabeledValue>) section.third) {
            int newline = v.key.indexOf('\n');
            // Keeps the text before the first newline: "com.a\nlabel" gives "com.a".
            keys.add(newline >= 0 ? v.key.substring(0, newline) : v.key);
          }
          for (String key : keys) {
            if (!cache.dataByKey.containsKey(key)) {
              cache.dataByKey.put(key, ChangeInspector.describeTarget(activity.getApplicationContext(), key));
            }
            // After 128 icons are cached, later keys get data but no icon.
            if (cache.viewsByKey.size() >= 128 || cache.viewsByKey.containsKey(key)) {
              continue;
            }
            cache.viewsByKey.put(key, CommonHelpers.getAppIcon(activity.getApplicationContext(), activity.getPackageManager(), key));
          }
        }
        return cache;
      }
      case 2: {
        // Hands out the next alarm id, wrapping to 0 after Integer.MAX_VALUE.
        AlarmIdSource idSource = (AlarmIdSource) payload;
        WorkDatabase db = (WorkDatabase) idSource.workDatabase;
        Long storedId = db.preferenceDao().getLongValue("next_alarm_manager_id");
        // A missing value starts at 0; the stored long is truncated to int.
        int id = (storedId != null) ? (int) storedId.longValue() : 0;
        // Wraps instead of going negative: MAX_VALUE is handed out and 0 stored next.
        int nextId = (id == Integer.MAX_VALUE) ? 0 : id + 1;
        db.preferenceDao().insertPreference(new Preference("next_alarm_manager_id", (long) nextId));
        return id;
      }
      default: {
        // Consumes the crash marker left by a previous run.
        AnalyticsSession session = (AnalyticsSession) payload;
        CrashMarkerManager markerManager = session.markerManager;
        ThreadAssertions.ensureBackgroundThread();
        SignatureUpdateTask task = markerManager.crashMarker;
        FileStore dir = (FileStore) task.second;
        String name = (String) task.first;
        // getClass() throws NullPointerException here if the store is null.
        dir.getClass();
        boolean hasSentinel = new File((File) dir.directory, name).exists();
        if (hasSentinel) {
          String tag = "FirebaseCrashlytics";
          if (Log.isLoggable(tag, 2)) {
            Log.v(tag, "Found previous crash marker.", null);
          }
          FileStore dir2 = (FileStore) task.second;
          dir2.getClass();
          // Deleting the marker means it is reported only once; the delete result is ignored.
          new File((File) dir2.directory, name).delete();
          return true;
        }
        // With no marker file, a pending native crash in a found session still counts.
        if (markerManager.findSession() != null && markerManager.nativeReporter.hasPendingCrash()) {
          return true;
        }
        return false;
      }
    }
  }
}

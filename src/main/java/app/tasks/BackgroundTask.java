/*
 * Runs a background job chosen by an integer kind and returns its result from call(); kind 1 is
 * the only job, and it builds a ChangesCache for a ProtectionChangesActivity. It loads the change
 * state and uses a fixed fallback state if loading throws. It then walks the pending and last
 * change sections, stores one description per distinct key, and keeps a capped map of app icons.
 */
package app.tasks;

import android.content.Context;
import android.util.Log;

import app.scan5.ComponentHolder;
import app.util.CommonHelpers;

import com.melratia.trojanscanner.changes.ChangeInspector;
import com.melratia.trojanscanner.changes.ChangesCache;
import com.melratia.trojanscanner.changes.ChangesState;
import com.melratia.trojanscanner.changes.LabeledValue;
import com.melratia.trojanscanner.changes.ProtectionChangesActivity;
import com.melratia.trojanscanner.changes.ProtectionReferenceStore;

import java.util.ArrayList;
import java.util.concurrent.Callable;

/**
 * Runs the job chosen by kind: 1 collects the protection changes. The payload must have the type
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
      case 1: {
        // Collects display data and icons for every changed entry.
        ProtectionChangesActivity activity = (ProtectionChangesActivity) payload;
        int defaultFlags = ProtectionChangesActivity.DEFAULT_FLAGS;
        ChangesState state;
        // Loading can fail at runtime, so any RuntimeException from building the changes falls
        // back to the fixed state below instead of failing the whole task.
        try {
          Context appContext = activity.getApplicationContext();
          state = new ProtectionReferenceStore(appContext).buildChanges();
        } catch (RuntimeException e) {
          // The fallback is built from 0L, two new ComponentHolder(9) and true, and the rest of
          // the method runs on it unchanged.
          state = new ChangesState(0L, new ComponentHolder(9), new ComponentHolder(9), true);
        }
        ChangesCache cache = new ChangesCache(state);
        Context appContext = activity.getApplicationContext();
        cache.current = ChangeInspector.snapshot(appContext);
        // Pending changes come before last changes, so pending keys claim the icon slots first.
        ComponentHolder[] sections = {state.pendingChanges, state.lastChanges};
        for (ComponentHolder section : sections) {
          ArrayList<String> keys = new ArrayList<String>();
          for (LabeledValue v : (ArrayList<LabeledValue>) section.first) {
            keys.add(v.key);
          }
          for (LabeledValue v : (ArrayList<LabeledValue>) section.second) {
            // Keys in the second list drop everything up to and including the first colon, so
            // "a:b" gives "b", and a key with no colon is used whole.
            int colon = v.key.indexOf(':');
            keys.add(colon >= 0 ? v.key.substring(colon + 1) : v.key);
          }
          for (LabeledValue v : (ArrayList<LabeledValue>) section.third) {
            // Keys in the third list keep only the text before the first newline, so "x\ny" gives
            // "x".
            int newline = v.key.indexOf('\n');
            keys.add(newline >= 0 ? v.key.substring(0, newline) : v.key);
          }
          for (String key : keys) {
            // A description is fetched only once for each distinct key across both sections, and a
            // repeated key reuses the first result.
            if (!cache.dataByKey.containsKey(key)) {
              cache.dataByKey.put(key, ChangeInspector.describeTarget(activity.getApplicationContext(), key));
            }
            // Once 128 icons are cached, later keys still get a description but no icon.
            if (cache.viewsByKey.size() >= 128 || cache.viewsByKey.containsKey(key)) {
              continue;
            }
            cache.viewsByKey.put(key, CommonHelpers.getAppIcon(activity.getApplicationContext(), activity.getPackageManager(), key));
          }
        }
        return cache;
      }
      default:
        // Any kind other than 1 ends here.
        throw new IllegalStateException("No job for kind " + kind);
    }
  }
}

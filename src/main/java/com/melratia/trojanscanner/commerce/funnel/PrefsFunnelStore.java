/*
 * Stores funnel state as string entries in Android SharedPreferences. The file depends on variant:
 * 1 selects "initial_definitions" through the given context, and any other value selects
 * "pro_funnel_v2" through the application context. load overwrites the whole file with the map it
 * is given, and snapshot reads back only the String values.
 */
package com.melratia.trojanscanner.commerce.funnel;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

public final class PrefsFunnelStore implements FunnelStore {
    public final SharedPreferences prefs;

    public PrefsFunnelStore(Context context, int variant) {
        switch (variant) {
            case 1:
                prefs = context.getSharedPreferences("initial_definitions", Context.MODE_PRIVATE);
                return;
            default:
                prefs = context.getApplicationContext().getSharedPreferences("pro_funnel_v2",
                        Context.MODE_PRIVATE);
                return;
        }
    }

    /**
     * The string entries that load wrote; "_policy_epoch" (which load removes) and the boolean
     * flags of variant 1 are not funnel state.
     */
    @Override public HashMap<String, String> snapshot() {
        HashMap<String, String> values = new HashMap<>();
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            if (entry.getValue() instanceof String && !"_policy_epoch".equals(entry.getKey())) {
                values.put(entry.getKey(), (String) entry.getValue());
            }
        }
        return values;
    }

    @Override public boolean load(Map<String, String> values) {
        // Editor.clear is applied before the puts when committed, so any key missing from values
        // is dropped. The file ends up holding exactly the given map.
        SharedPreferences.Editor editor = prefs.edit().clear();
        for (Map.Entry<String, String> entry : values.entrySet()) {
            editor.putString(entry.getKey(), entry.getValue());
        }
        // Putting a null string removes the key, so "_policy_epoch" never survives a load.
        editor.putString("_policy_epoch", null);
        // commit writes synchronously and returns false if the write fails. ProFunnel.persist
        // reads that as failure and keeps its old state.
        return editor.commit();
    }

    public void clearLoadingIfIncomplete() {
        SharedPreferences prefs = this.prefs;
        // The "loading" flag is reset only when "complete" is absent or false.
        if (!prefs.getBoolean("complete", false)) {
            prefs.edit().putBoolean("loading", false).commit();
        }
    }

    @Override public void clear() { prefs.edit().clear().commit(); }
}

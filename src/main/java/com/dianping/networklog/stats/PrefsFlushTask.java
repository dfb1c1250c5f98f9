/*
 * Persists `Monitor2`'s per-type log sizes into its `SharedPreferences`. The flush stops without
 * writing if the store, the sizes holder, the map or the preferences is null.
 */
package com.dianping.networklog.stats;

import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

class PrefsFlushTask implements Runnable {
    public final Monitor2 owner;

    // Stores each log type's size in the preferences under "log_type_size_<type>"
    @Override
    public final void run() {
        Monitor2 monitor = owner;
        PrefsStore prefsStore = monitor.prefsStore;
        if (prefsStore != null) {
            LogTypeSizes typeSizes = monitor.logTypeSizes;
            if (typeSizes != null) {
                HashMap sizes = typeSizes.logTypeSizes;
                if (sizes != null) {
                    SharedPreferences prefs = prefsStore.prefs;
                    if (prefs != null) {
                        SharedPreferences.Editor editor = prefs.edit();
                        // Each value is cast to `Integer`, so a non-Integer entry throws and the
                        // edits are not applied.
                        for (Map.Entry entry : (Set<Map.Entry>) sizes.entrySet()) {
                            editor.putInt("log_type_size_" + entry.getKey(), (Integer) entry.getValue());
                        }
                        // `apply` commits the batch in memory and writes it to disk
                        // asynchronously.
                        editor.apply();
                    }
                }
            }
        }
    }

    public PrefsFlushTask(Monitor2 owner) {
        this.owner = owner;
    }
}

// Stands in for the pay base's per-activity unique id used to tie report events of one pay page together.
package com.meituan.android.paybase.utils;

import android.app.Activity;

import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

public final class UniqueIdUtils {
    private static final Map<Activity, String> IDS = new WeakHashMap<>();

    private UniqueIdUtils() {
    }

    public static synchronized String getUniqueId(Activity activity) {
        if (activity == null) {
            return "";
        }
        String id = IDS.get(activity);
        if (id == null) {
            id = UUID.randomUUID().toString();
            IDS.put(activity, id);
        }
        return id;
    }
}

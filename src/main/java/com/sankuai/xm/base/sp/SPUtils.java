/*
 * Copies every entry of a SharedPreferences file into a CIPStorageCenter, choosing the matching
 * typed setter for each value's runtime type. Null arguments, an empty map and null values are
 * skipped without writing. Each entry that passes the null check is logged whether or not a setter
 * took it.
 */
package com.sankuai.xm.base.sp;

import android.content.SharedPreferences;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.sankuai.xm.base.util.CollectionUtils;
import com.sankuai.xm.log.MLog;

import java.util.Map;
import java.util.Set;

public class SPUtils {
    public static void copyToCIPS(SharedPreferences prefs, CIPStorageCenter storage) {
        if (storage == null || prefs == null) {
            return;
        }
        Map<String, ?> all = prefs.getAll();
        if (all == null || all.isEmpty()) {
            return;
        }
        for (Map.Entry<String, ?> kv : all.entrySet()) {
            String key = kv.getKey();
            Object value = kv.getValue();
            if (value == null) {
                continue;
            }
            if (value instanceof String) {
                storage.setString(key, (String) value);
            } else if (value instanceof Integer) {
                storage.setInteger(key, (int) value);
            } else if (value instanceof Long) {
                storage.setLong(key, (long) value);
            } else if (value instanceof Float) {
                storage.setFloat(key, (float) value);
            } else if (value instanceof Double) {
                storage.setDouble(key, (double) value);
            } else if (value instanceof Boolean) {
                storage.setBoolean(key, (boolean) value);
            } else if (value instanceof Set) {
                Set set = (Set) value;
                // A set is copied only when its first element in iteration order is a String; an
                // empty set gives null here and so is not written, though it is still logged
                // below.
                Object tmp = CollectionUtils.isEmpty(set) ? null : set.iterator().next();
                if (tmp instanceof String) {
                    storage.setStringSet(key, set);
                }
            }
            MLog.log("SPUtils", "copyToCIPS::XMCIPS:: key = %s, value = %s", key, String.valueOf(value));
        }

    }
}

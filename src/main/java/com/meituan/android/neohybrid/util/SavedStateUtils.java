/*
 * Stores objects in a Bundle as JSON strings and reads them back into a given Type, using the
 * shared Gson from GsonProvider. save and restore pair up by bundle key: a value saved under a key
 * is restored by passing that key with a matching Type. Failures are reported through
 * NeoReportUtils rather than thrown. restore returns null whenever nothing usable is found.
 */
package com.meituan.android.neohybrid.util;

import android.os.Bundle;

import com.meituan.android.neohybrid.neo.report.NeoReportUtils;
import com.meituan.android.neohybrid.util.gson.GsonProvider;

import java.lang.reflect.Type;

import org.json.JSONObject;

public class SavedStateUtils {
    /**
     *  Save the specific key and val to cache bundle.
     */
    public static void save(Bundle cachedBundle, String bundleKey, Object obj) {
        // A null bundle or a null object makes the call a no-op.
        if (cachedBundle != null && obj != null) {
            String jsonVal = null;

            try {
                // Strings and JSONObjects are stored through toString, so a String is kept as raw
                // text rather than as a quoted JSON string.
                if (!(obj instanceof String) && !(obj instanceof JSONObject)) {
                    jsonVal = GsonProvider.getGson().toJson(obj);
                } else {
                    jsonVal = obj.toString();
                }
            } catch (Exception | Error e) {
                NeoReportUtils.reportError(null, new StringBuilder("SavedStateUtils.saveToBundle:key=").append(bundleKey).append(";e=").append(e.toString()).toString());
            }

            if (jsonVal != null) {
                cachedBundle.putString(bundleKey, jsonVal);
            }
        }
    }

    /**
     *  Restore the specific key and val from cache bundle.
     */
    public static <T> T restore(Bundle cachedBundle, String bundleKey, Type parseType) {
        if (cachedBundle != null && parseType != null) {
            // A missing key, or a value that is not a String, falls through to null.
            Object val = cachedBundle.get(bundleKey);

            if (val instanceof String) {
                try {
                    return GsonProvider.getGson().fromJson((String)val, parseType);
                } catch (Exception e) {
                    // A parse failure is reported as a "neo_error" message that includes the key,
                    // and null is returned.
                    NeoReportUtils.reportMessage(null, "neo_error", new StringBuilder("SavedStateUtils.restoreFromBundle:key=").append(bundleKey).append(";e=").append(e.getMessage()).toString());
                }
            }
        }

        return null;
    }
}

/*
 * Keeps preloaded values in a static concurrent map keyed by string. A key ending in "-E" whose
 * value is a Long is treated as a millisecond timestamp paired with the same key ending in "-B".
 * appendPreloaded removes pairs whose timestamp is more than a minute behind the SNTP-corrected
 * clock, then copies what remains into a JSON object.
 */
package com.meituan.android.common.metricx;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meituan.metrics.util.TimeUtil;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class PreloadInjection {
    /**
     * Being a ConcurrentHashMap, it rejects null keys and values, and it can be iterated while
     * entries are removed without a ConcurrentModificationException.
     */
    public static ConcurrentHashMap<String, Object> preloadData = new ConcurrentHashMap<>();

    static {
        new ConcurrentHashMap<>();
    }

    @Deprecated
    public interface iInjectListener {

        void onStart(String name, String token);

        void onStop(String name, String token);
    }

    /**
     * Expired pairs are first removed from preloadData, then the remaining entries are copied
     * into pstJsonObj.
     */
    public static void appendPreloaded(JSONObject pstJsonObj) {
        // Nothing is added to the JSON object and the clock is not read when the map is empty.
        if (preloadData.isEmpty()) return;
        // One timestamp serves both passes, so an entry kept in the first pass is judged the same
        // way in the second unless its value changed in between.
        long now = TimeUtil.currentTimeMillisSNTP();
        for (Map.Entry<String, Object> entry : preloadData.entrySet()) {
            removeExpired(entry.getKey(), entry.getValue(), now);
        }
        for (Map.Entry<String, Object> entry : preloadData.entrySet()) {
            try {
                // Checking again catches entries added or changed after the first pass, so an
                // expired "-E" pair is removed rather than copied.
                if (!removeExpired(entry.getKey(), entry.getValue(), now)) {
                    pstJsonObj.put(entry.getKey(), entry.getValue());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * preloadData中清理掉过期数据
     *
     * @return 数据是否过期，true为过期
     */
    public static boolean removeExpired(String key, Object o, long now) {
        // Example: key "load-E" holding 1000 with now 62000 gives 61000 > 60000, so "load-E" and
        // "load-B" are removed and true is returned; at exactly 60000 the pair is kept, and
        // non-Long values or "-B" keys never expire by themselves.
        if ((o instanceof Long) && (key != null && key.endsWith("-E") && (now - (Long) o) > 60000)) {
            //duration有效时间是1分钟
            preloadData.remove(key);
            // replace swaps every "-E" in the key, not only the trailing one.
            preloadData.remove(key.replace("-E", "-B"));
            return true;
        }
        return false;
    }

    public static class PvWhenPreloadCollector implements Application.ActivityLifecycleCallbacks {
        @Override
        public final void onActivityStarted(@NonNull Activity activity) {
        }

        @Override
        public final void onActivityStopped(@NonNull Activity activity) {
        }

        @Override
        public final void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        }

        @Override
        public final void onActivityResumed(@NonNull Activity activity) {
        }

        @Override
        public final void onActivityPaused(@NonNull Activity activity) {
        }

        @Override
        public final void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
        }

        @Override
        public final void onActivityDestroyed(@NonNull Activity activity) {
        }
    }

}

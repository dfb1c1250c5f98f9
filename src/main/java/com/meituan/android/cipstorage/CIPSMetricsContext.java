/*
 * Holds the shared default strategy controller, builds tag maps for clean metrics, and provides a
 * Runnable that registers the idle task manager.
 */
package com.meituan.android.cipstorage;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CIPSMetricsContext {
    public static volatile ICIPSStrategyController.Default defaultController = new ICIPSStrategyController.Default();

    /**
     * Non-positive sizes return at once. Otherwise the tags hold category and size, and a
     * non-empty detail map is written as JSON, plus cleanOpportunity set to background, under
     * path, even if a put partly failed.
     */
    public static void reportCleanMetrics(final String category, final long fileSize, final Map<String, Long> cleanDetail) {
        if (fileSize <= 0) {
            return;
        }
        HashMap<String, Object> tags = new HashMap<>();
        tags.put("category", category);
        tags.put("size", fileSize);
        if (!cleanDetail.isEmpty()) {
            JSONObject jo = new JSONObject();
            try {
                for (Map.Entry<String, Long> entry : cleanDetail.entrySet()) {
                    jo.put(entry.getKey(), entry.getValue());
                }
                jo.put("cleanOpportunity", "background");
            } catch (Exception e) {
                e.printStackTrace();
            }
            tags.put("path", jo.toString());
        }
    }

    static final class RegisterIdleTaskManagerTask implements Runnable {
        @Override
        public final void run() {
            // Any Throwable from registration is caught and printed rather than thrown to the
            // running thread.
            try {
                CIPSIdleTaskManager.register();
            } catch (final Throwable throwable) {
                throwable.printStackTrace();
            }
        }

        public RegisterIdleTaskManagerTask() {
        }
    }
}

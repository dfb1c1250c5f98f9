/*
 * Holds process-wide metrics state in a lazily created singleton: the app's version state, the
 * current intent and its listeners, a runtime callback, free-form properties and a bounded log of
 * configuration change events. checkVersionState compares the installed version code with the one
 * kept in default shared preferences and caches the answer. notifyChange appends JSON records
 * under changeLock, and getChangeRelease reads them under the same lock to build a grouped
 * summary.
 */
package com.meituan.metrics;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.meituan.metrics.util.TimeUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.json.JSONArray;
import org.json.JSONObject;

public class MetricsRuntime implements MetricsChangeRelease {
    /**
     * Volatile so that the double-checked locking in getInstance hands other threads a fully
     * constructed object.
     */
    public static volatile MetricsRuntime instance;
    public String versionState; // 版本状态：首次安装、正常、首次升级或首次降级
    public boolean versionChecked; // 检查版本状态, 如果已经检查过, 不再重新检查
    public Intent intent;
    /**
     * Defaults to an anonymous RuntimeCallback, so the test flag starts false and startup info
     * starts null until set.
     */
    public IRuntimeCallback callback = new RuntimeCallback() {};
    public HashMap<String, String> properties = new HashMap<>();
    public ConcurrentLinkedQueue<IntentChangeListener> intentListeners = new ConcurrentLinkedQueue<>();
    /**
     * Keeps at most 50 records, oldest first; every access goes through changeLock because
     * LinkedList is not thread-safe.
     */
    public final LinkedList<JSONObject> changeEvents = new LinkedList<>();

    public final Object changeLock = new Object();

    public static MetricsRuntime getInstance() {
        if (instance == null) {
            synchronized (MetricsRuntime.class) {
                if (instance == null) {
                    instance = new MetricsRuntime();
                }
            }
        }
        return instance;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface Module {
    }

    /**
     * The preference comparison runs once per instance, and later calls return the cached state.
     * Example: stored code 5 and installed code 6 give FIRST_TIME_UPGRADE, and 6 is written back,
     * so the next fresh read finds NORMAL.
     */
    public final String checkVersionState(Context context) {
        if (versionChecked) {
            return versionState;
        }
        versionState = "NORMAL";
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            int versionCode = packageInfo.versionCode;
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            // -1 means no code was ever stored, which is read as a first install.
            int lastVersionCode = preferences.getInt("versionCode", -1);
            if (lastVersionCode == -1) {
                versionState = "FIRST_TIME_INSTALL";
            } else if (versionCode == lastVersionCode) {
                versionState = "NORMAL";
            } else if (versionCode > lastVersionCode) {
                versionState = "FIRST_TIME_UPGRADE";
            } else {
                versionState = "FIRST_TIME_DEGRADE";
            }
            // commit writes synchronously, so the new code is stored before the state is returned.
            preferences.edit().putInt("versionCode", versionCode).commit();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        versionChecked = true;
        return versionState;
    }

    /**
     * Listeners run on the caller's thread in queue order; the concurrent queue lets listeners be
     * added during the loop without an exception.
     */
    public final void notifyIntentListeners(IntentState intentState) {
        for (IntentChangeListener listener : intentListeners) {
            listener.onIntentChange(intentState);
        }
    }

    public enum IntentState {
        UNKNOWN, PENDING, START
    }

    public interface IntentChangeListener {
        void onIntentChange(IntentState state);
    }

    @Override
    public final String getChangeRelease() {
        synchronized (changeLock) {
            JSONObject json = new JSONObject();
            try {
                JSONArray hornArray = new JSONArray();
                JSONArray divaArray = new JSONArray();
                JSONArray abTestArray = new JSONArray();

                // Each record is parsed into a copy before its type key is removed, so the stored
                // events keep their type for later calls.
                for (JSONObject item : changeEvents) {
                    JSONObject itemCopy = new JSONObject(item.toString());
                    String type = itemCopy.optString("type", "");
                    JSONArray targetArray = null;
                    if ("Horn".equals(type)) {
                        targetArray = hornArray;
                    } else if ("Diva".equals(type)) {
                        targetArray = divaArray;
                    } else if ("AbTest".equals(type)) {
                        targetArray = abTestArray;
                    }
                    itemCopy.remove("type");
                    // Types other than Horn, Diva and AbTest are skipped. Empty groups are left
                    // out below, so with no matching events the result is {}.
                    if (targetArray != null) {
                        targetArray.put(itemCopy);
                    }
                }

                if (hornArray.length() > 0) {
                    json.put("horn", hornArray);
                }
                if (divaArray.length() > 0) {
                    json.put("diva", divaArray);
                }
                if (abTestArray.length() > 0) {
                    json.put("ABTest", abTestArray);
                }
            } catch (Throwable th) {
                th.printStackTrace();
            }

            return json.toString();
        }
    }

    @Override
    public final void notifyChange(MetricsChangeRelease.ChangeType type, String key, String group, Map<String, String> extra) {
        try {
            JSONObject json = new JSONObject();

            json.put("type", type.name());
            json.put("name", key == null ? "" : key);
            json.put("version", group == null ? "" : group);
            // Only the type names Horn, Diva and AbTest are grouped by getChangeRelease. Records
            // with other names are stored but never reported.
            json.put("time", TimeUtil.formatDateTime(System.currentTimeMillis()));
            // 处理 extra 字段
            if (extra != null && !extra.isEmpty()) {
                // Extra is serialized with Gson and kept as a string of at most 128 characters. A
                // 300-character serialization keeps only its first 128.
                Gson gson = new Gson();
                String extraJSON = gson.toJson(extra);
                if (extraJSON != null) {
                    json.put(
                            "extra",
                            extraJSON.length() > 128 ? extraJSON.substring(0, 128) : extraJSON
                    );
                }
            }

            synchronized (changeLock) {
                changeEvents.addLast(json);
                // Adding a 51st record drops the oldest, so the newest 50 remain.
                if (changeEvents.size() > 50) {
                    changeEvents.removeFirst();
                }
            }
        } catch (Throwable th) {
            // no-op
        }
    }
}

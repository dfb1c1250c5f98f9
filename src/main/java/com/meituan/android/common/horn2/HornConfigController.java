/*
 * Tracks one registration of a Horn type: its name, its callback, a unique id, and the query
 * string built from the caller's params. It also keeps timing state used to report lifecycle steps
 * to the monitor service. resetParams turns the params once into a sorted, URL-encoded query
 * string, and after that params points at the shared empty map. The synchronized methods
 * setRegistered, onServerConfirm and detach move the timing fields between 0, positive
 * elapsed-realtime stamps and the markers -1 and -2. Each of them sends a "horn_controller" report
 * only when markTime is non-zero.
 */
package com.meituan.android.common.horn2;

import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.GuardedBy;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.meituan.android.common.horn.HornCallback;
import com.meituan.android.common.horn.extra.monitor.IHornMonitorService;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 用于动态调整参数，以及获知本次返回是否可用
 *
 * @see #detach
 */
public abstract class HornConfigController {

    @GuardedBy("this")
    public boolean firstRegister;
    @GuardedBy("this")
    public boolean attached;
    @GuardedBy("this")
    public boolean registered;
    @GuardedBy("this")
    public long markTime;
    /**
     * 0 means not yet confirmed, and a positive value is the elapsedRealtime of confirmation.
     * detach sets -2 on an unconfirmed controller and -1 on the controller passed to it.
     * onServerConfirm overwrites a negative value with the current time without reporting.
     */
    @GuardedBy("this")
    public long serverConfirmTime;
    @GuardedBy("this")
    public int pollTimes;
    @GuardedBy("this")
    public long cacheTime;

    public final int id;
    @NonNull
    public final String name;
    public final HornCallback callback;
    /**
     * put 是不安全的，即可能导致未定义的行为，但高并发时HashMap也不会宕机 参考 {@link HornConfigController#EMPTY_MAP}
     * 修改Map前需要synchronized(this)
     */
    public Map<String, Object> params;
    public String queryString;
    public long registerTime;

    /**
     * One random id per class load, shared by every controller and attached to every report.
     */
    public static final String sessionId = UUID.randomUUID().toString();
    public static final AtomicInteger idGenerator = new AtomicInteger(1);

    /**
     * These keys are dropped from caller params when the query string is built, so a caller cannot
     * add keys such as from or os, which HornFetcher sets itself.
     */
    public static final HashSet reservedKeys = new HashSet();

    /**
     * Used when the caller passes null. Its hashCode is fixed at 0, which then appears as the
     * callback value in trace logs.
     */
    public static final HornCallback EMPTY_CALLBACK = new HornCallback() {
        @Override
        public void onChanged(boolean succ, String content) {

        }

        @Override
        public int hashCode() {
            return 0;
        }
    };
    public static final HashMap EMPTY_MAP = new HashMap(0);

    static {
        reservedKeys.add("from");
        reservedKeys.add("sdkVersion");
        reservedKeys.add("deviceType");
        reservedKeys.add("osVersion");
        reservedKeys.add("appVersion");
        reservedKeys.add("packageName");
        reservedKeys.add("token");
        reservedKeys.add("id");
        reservedKeys.add("is64");
        reservedKeys.add("processName");
        reservedKeys.add("os");
        reservedKeys.add("version");
        reservedKeys.add("horn_source");
    }

    public HornConfigController(@NonNull String name, HornCallback callback) {
        this.name = name;
        if (callback == null) {
            callback = EMPTY_CALLBACK;
        }
        this.callback = callback;

        // addAndGet on a counter that starts at 1 makes the first id 2. Ids stay unique across
        // threads.
        this.id = idGenerator.addAndGet(1);
    }

    public static class DefaultController extends HornConfigController {
        public DefaultController(@NonNull String name, HornCallback callback) {
            super(name, callback);
        }
    }

    @WorkerThread
    public final void resetParams() {
        // Unsynchronized fast path. The check is repeated under the lock, so params are encoded at
        // most once.
        if (params == EMPTY_MAP) {
            return;
        }
        synchronized (this) {
            if (params == EMPTY_MAP) {
                return;
            }
            buildQueryString(params);
            // Replacing params with EMPTY_MAP marks them consumed, so later calls return at once.
            params = EMPTY_MAP;
        }
    }

    @WorkerThread
    public final void buildQueryString(@Nullable Map<String, Object> params) {
        if (params != null && !params.isEmpty()) {
            StringBuilder builder = new StringBuilder();
            boolean first = true;
            ArrayList<String> keys = new ArrayList<>(params.keySet());
            // Sorting gives the same params the same query string, which detach compares. For
            // example, {b=2, a="x y"} becomes a=x+y&b=2.
            Collections.sort(keys);
            for (String key : keys) {
                if (reservedKeys.contains(key)) {
                    continue;
                }
                if (first) {
                    first = false;
                } else {
                    builder.append('&');
                }
                builder.append(URLEncoder.encode(key));
                builder.append('=');
                // Values go through String.valueOf, so a null value is sent as the text null.
                builder.append(URLEncoder.encode(String.valueOf(params.get(key))));
            }
            // When every key is reserved, the builder stays empty and the existing queryString is
            // kept.
            if (builder.length() != 0) {
                queryString = builder.toString();
            }
        }
    }

    public final synchronized void detach(@NonNull HornConfigController controller) {
        // For an attached controller there are three cases. If it was never registered, is
        // unconfirmed and has no cache time, a lost callback is reported. Otherwise, if
        // serverConfirmTime is still 0, it becomes -2 and an unRegister step is reported. With any
        // other non-zero value, the given controller gets -1 when both query strings match.
        // attached is cleared in every case.
        if (attached) {
            if (!registered && serverConfirmTime <= 0 && cacheTime == 0) {
                reportLossCallback();
            } else if (serverConfirmTime == 0) {
                serverConfirmTime = -2L;
                if (markTime != 0) {
                    HashMap<String, Object> action = new HashMap<>();
                    action.put("step", "unRegister");
                    reportStep(action);
                }
            } else {
                if (TextUtils.equals(queryString, controller.queryString)) {
                    controller.serverConfirmTime = -1L;
                }
            }
        }
        attached = false;
    }

    public final void reportLossCallback() {
        if (markTime == 0) {
            return;
        }
        HashMap<String, Object> action = new HashMap<>();
        action.put("step", "lossCallback");
        reportStep(action);
    }

    public final synchronized void onServerConfirm(boolean is304, long version) {
        // Only the first confirmation is timed and reported; a later call only replaces a negative
        // marker with the current time.
        if (serverConfirmTime != 0) {
            if (serverConfirmTime < 0) {
                serverConfirmTime = SystemClock.elapsedRealtime();
            }
            return;
        }

        serverConfirmTime = SystemClock.elapsedRealtime();

        if (markTime != 0) {
            HashMap<String, Object> action = new HashMap<>();
            action.put("step", "serverConfirm");
            // Example: registerTime 1000, markTime 1200, cacheTime 0 and confirmation at 2300 give
            // sub_register 1300, sub_mark 1100 and onlyCache 0.
            action.put("sub_register", serverConfirmTime - registerTime);
            action.put("sub_mark", serverConfirmTime - markTime);
            if (cacheTime > 0) {
                action.put("onlyCache", serverConfirmTime - cacheTime);
            } else {
                action.put("onlyCache", 0);
            }
            action.put("is304", is304);
            action.put("version", version);
            reportStep(action);
        }
    }

    /**
     * Adds identity and state fields to the action, overwriting any keys with the same names, and
     * passes it to the monitor service if one is configured.
     */
    public final void reportStep(HashMap<String, Object> action) {
        action.put("id", id);
        action.put("session", sessionId);
        action.put("name", name);
        action.put("pollTimes", pollTimes);
        action.put("firstRegister", firstRegister);
        action.put("attached", attached);
        IHornMonitorService mointorService = InnerHorn.getConfiguration().getMonitorService();
        if (mointorService != null) {
            mointorService.logReport("horn_controller", action);
        }
    }

    public final synchronized void setRegistered(boolean registered) {
        this.registered = registered;
        // Unregistering a controller that is already detached, never confirmed and never served
        // from cache reports a lost callback, as in the first case of detach.
        if (!registered && !attached && serverConfirmTime <= 0 && cacheTime == 0) {
            reportLossCallback();
        }
    }

}

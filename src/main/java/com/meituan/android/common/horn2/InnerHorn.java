/*
 * Holds the process-wide static state of the config SDK and the entry points that use it. init
 * stores the application context once. register builds a controller for a type, registers it with
 * the manager and dispatches an async request. getCachedConfig reads stored config synchronously
 * and returns a non-null string, empty on every failure path. getConfiguration blocks until
 * configReadyLatch is counted down, so configuration must be assigned and the latch released
 * elsewhere before query building or config access can proceed.
 */
package com.meituan.android.common.horn2;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;

import androidx.annotation.NonNull;

import com.meituan.android.common.horn.HornCallback;
import com.meituan.android.common.horn.HornConfiguration;
import com.meituan.android.common.horn.Inner;
import com.meituan.android.common.horn.extra.sync.ISyncService;
import com.meituan.android.common.horn.log.TraceLog;
import com.meituan.android.common.horn.log.TraceLogNode;
import com.meituan.android.common.horn2.storage.FileLocalStorage;
import com.meituan.android.common.horn2.storage.StorageBean;
import com.sankuai.common.utils.ProcessUtils;

import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

public class InnerHorn {

    /**
     * Count of 1, so a single countDown releases every current and future waiter of
     * getConfiguration.
     */
    public static final CountDownLatch configReadyLatch = new CountDownLatch(1);
    public static HornConfiguration configuration;
    public static Context appContext;
    public static final AtomicBoolean initialized = new AtomicBoolean(false);
    public static final FileLocalStorage localStorage = new FileLocalStorage();
    public static final HornManager manager = new HornManager(localStorage);
    public static final HornInnerReporter reporter = new HornInnerReporter("InnerHornError", 20);
    /**
     * A no-op callback; register recognises it by identity and tags the trace with isPreload.
     */
    public static final HornCallback preloadCallback = new HornCallback() {
        @Override
        public void onChanged(boolean b, String s) {

        }
    };
    public static volatile ISyncService syncService;
    /**
     * Read by TimerController.schedulePoll at scheduling time; when it is false, no minute poll is
     * scheduled.
     */
    public static volatile boolean timerEnabled = true;

    public static String getCachedConfig(String type) {
        TraceLog traceLog = new TraceLog(TraceLogNode.ACCESS_CACHE);
        traceLog.type = type;
        try {
            // Trace codes used below: -1 not initialised or null type, 0 success, 1 customer null,
            // 2 horn null, 3 exception.
            if (appContext != null && type != null) {
                try {
                    boolean isMain = Looper.getMainLooper() == Looper.myLooper();
                    // the main thread loads the cache with mode 2, other threads with mode 0
                    StorageBean bean = localStorage.loadConfig(type, isMain ? 2 : 0);
                    if (bean.horn == null) {
                        traceLog.addExtra("code", 2);
                        traceLog.addExtra("info", "token null, return empty");
                        return "";
                    }
                    if (bean.customer == null) {
                        traceLog.addExtra("code", 1);
                        traceLog.addExtra("info", "customer null, return empty");
                        return "";
                    } else {
                        // A MonitorRecord is sent for access only off the main thread; main-thread
                        // reads are traced but not sent to the manager.
                        if (!isMain) {
                            MonitorRecord record = new MonitorRecord(bean.appKey);
                            record.type = "access_cache";
                            record.name = "access_cache";
                            record.etag = bean.etag;
                            record.setVersionCode(bean.version);
                            manager.monitorChange(record);
                        }
                        traceLog.addExtra("code", 0);
                        traceLog.addExtra("version", bean.version);
                        traceLog.addExtra("eTag", bean.etag);
                        traceLog.addExtra("oldDomain", bean.oldDomain);
                        return bean.customer;
                    }
                } catch (Throwable throwable) {
                    // Starts as null so that if toString or reportError throws, the finally still
                    // tags code 3 without info, and that exception then leaves the method instead
                    // of returning "".
                    String info = null;
                    try {
                        info = throwable.toString();
                        reporter.reportError(throwable);
                    } finally {
                        traceLog.addExtra("code", 3);
                        if (info != null) {
                            traceLog.addExtra("info", info);
                        }
                    }
                    return "";
                }
            } else {
                traceLog.addExtra("code", -1);
                traceLog.addExtra("info", "horn not init, return empty");
                return "";
            }
        } finally {
            // Runs on every path, including the early returns, so each call logs exactly one
            // trace.
            Inner.log(traceLog.toString());
        }
    }

    /**
     * Synchronized on the class, so concurrent registrations are logged, registered and dispatched
     * one at a time.
     */
    public static synchronized void register(String type, HornCallback callback, Map<String, Object> params, boolean json) {
        // A null callback is logged as hash 0.
        int h = 0;
        if (null != callback) {
            h = callback.hashCode();
        }
        TraceLog traceLog = new TraceLog(TraceLogNode.REGISTER);
        traceLog.type = type;
        traceLog.addExtra("callback", h);
        traceLog.addExtra("isConf", json);
        if (callback == preloadCallback) {
            traceLog.addExtra("isPreload", Boolean.TRUE);
        }
        if (params != null) {
            traceLog.addExtra("query", params);
        }
        Inner.log(traceLog.toString());
        // Every call creates a new controller, even when the type was registered before.
        HornConfigController controller = new HornConfigController.DefaultController(type, callback);
        // elapsedRealtime is monotonic, so the stored time is unaffected by wall-clock changes.
        controller.registerTime = SystemClock.elapsedRealtime();
        controller.params = params;
        manager.registerController(controller);
        HornConfigRequest request = new HornConfigRequest(controller);
        request.source = "register";
        request.async = true;
        manager.dispatch(request);
    }

    public static void init(@NonNull Context context) {
        // Only the first call with a context takes effect; later calls keep the earlier context.
        if (appContext != null) {
            return;
        }

        // Falls back to the given context when getApplicationContext returns null.
        Context temp = context.getApplicationContext();
        if (temp != null) {
            context = temp;
        }
        // The same context is also given to the older horn package's InnerHorn.
        com.meituan.android.common.horn.InnerHorn.appContext = context;
        appContext = context;
        TraceLog.process = ProcessUtils.getCurrentProcessName();
    }

    /**
     * Blocks without a timeout until configReadyLatch is counted down. On interrupt it keeps
     * waiting and restores the thread's interrupt status before returning.
     */
    @NonNull
    public static HornConfiguration getConfiguration() {
        boolean interrupted = false;
        while (true) {
            try {
                configReadyLatch.await();
                break;
            } catch (InterruptedException e) {
                interrupted = true;
            }
        }
        if (interrupted) {
            Thread.currentThread().interrupt();
        }
        return configuration;
    }
}

/*
 * Implements the IHorn entry points on top of the static InnerHorn state. Registrations, preloads
 * and cache reads delegate to InnerHorn.register, to InnerHorn.getCachedConfig, or to a
 * HornConfigRequest dispatched through InnerHorn.manager. initContext with a configuration sets
 * InnerHorn.configuration, counts down configReadyLatch, attaches a cache-cleaning listener to the
 * sync service and starts the manager; InnerHorn.initialized lets this setup run only once. A
 * separate per-instance flag registers a HornRefactorRevert once. Blob access resolves the cached
 * config value to a URI, fetches or downloads the file through local storage, and logs the outcome
 * with a numbered trace code.
 */
package com.meituan.android.common.horn2;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.meituan.android.common.horn.BlobCallback;
import com.meituan.android.common.horn.HornCallback;
import com.meituan.android.common.horn.HornConfiguration;
import com.meituan.android.common.horn.IHorn;
import com.meituan.android.common.horn.Inner;
import com.meituan.android.common.horn.log.TraceLog;
import com.meituan.android.common.horn.log.TraceLogNode;
import com.sankuai.common.utils.ProcessUtils;

import java.io.File;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class Horn2Impl implements IHorn {

    /**
     * Per-instance guard, so this object registers its HornRefactorRevert only on the first
     * initContext(Context, HornConfiguration) call.
     */
    public final AtomicBoolean initialized = new AtomicBoolean();

    @Override
    public final void clearCache(Context context, String type) {
    }

    @Override
    public final void debug(Context context, String appKey, boolean on) {
        final Context appContext = InnerHorn.appContext;
        synchronized (InnerHorn.class) {
            if (context != null && appKey != null) {
                // The debug setup does not run here. It is queued as a DebugInitRunnable on the
                // manager's action scheduler, and is dropped when context or appKey is null.
                InnerHorn.manager.actionScheduler.tasks.offer(new Runnable() {
                    @Override
                    public void run() {
                        new DebugInitRunnable(context, appKey, on).run();
                    }
                });
            }
        }
    }

    @Override
    public final void disablePoll() {
        // The flag is static, so turning polling off here affects every instance.
        InnerHorn.timerEnabled = false;
    }

    @Override
    public final void initContext(@NonNull Context context) {
        InnerHorn.init(context);
    }

    @Override
    public final void initContext(Context context, HornConfiguration globalConfig) {
        System.out.println("HORN_DEBUG: horn use new logic");
        final Context appContext = InnerHorn.appContext;
        if (context != null && globalConfig != null) {
            // compareAndSet lets only the first caller with a non-null context and configuration
            // run the setup. Later calls, even with a different configuration, leave the first one
            // in place.
            if (InnerHorn.initialized.compareAndSet(false, true)) {
                TraceLog.process = ProcessUtils.getCurrentProcessName();
                InnerHorn.init(context);
                InnerHorn.configuration = globalConfig;
                // The latch is counted down only after configuration is assigned. Moving it
                // earlier would release waiting threads before the configuration is set.
                InnerHorn.configReadyLatch.countDown();
                if (InnerHorn.configuration != null) {
                    InnerHorn.syncService = InnerHorn.configuration.getSyncService();
                    if (InnerHorn.syncService != null) {
                        InnerHorn.syncService.registerSyncListener(new CleanCacheListener());
                    }
                }
                InnerHorn.manager.onInit();
            }
        }
        // Runs even when context or configuration is null, because it checks only this instance's
        // flag.
        if (initialized.compareAndSet(false, true)) {
            (new HornRefactorRevert(this, context, true)).register();
        }
    }

    @Override
    public final String accessBinaryFile(String type) {
        final Context appContext = InnerHorn.appContext;
        TraceLog traceLog = new TraceLog(TraceLogNode.ACCESS_BINARY);
        traceLog.type = type;
        // For a blob type, the cached config value is the download URI.
        String uri = InnerHorn.getCachedConfig(type);
        String result = "";
        if (TextUtils.isEmpty(uri)) {
            traceLog.addExtra("code", 1);
            traceLog.addExtra("info", "url empty, return empty");
            Inner.log(traceLog.toString());
            return result;
        }

        // Trace codes are 0 for a path found, 1 for an empty URI, 2 when storage returned null, 3
        // when the file is missing on disk, and 4 for an exception, which is also reported as an
        // error. Only code 0 returns the absolute path; every other code returns an empty string.
        String info = null;
        int code = 0;
        try {
                File file = InnerHorn.localStorage.fetchOrDownloadBlob(uri, type, false);
                if (file != null && file.exists()) {
                    result = file.getAbsolutePath();
                } else if (file == null) {
                    code = 2;
                    info = "download file null";
                } else {
                    code = 3;
                    info = "download file not exist";
                }
        } catch (Throwable e) {
            code = 4;
            info = e.toString();
            InnerHorn.reporter.reportError(e);
        } finally {
            traceLog.addExtra("code", code);
            if (code == 0) {
                traceLog.addExtra("filePath", result);
            }
            if (info != null) {
                traceLog.addExtra("info", info);
            }
            Inner.log(traceLog.toString());
        }
        return result;
    }

    @Override
    public final void invalidateCache(String type) {
        final Context appContext = InnerHorn.appContext;
        if (appContext != null && type != null) {
            // Only high-priority processes clear the stored config; in other processes the call
            // does nothing.
            boolean mainProcess = HornUtils.isHighPriorityProcess(appContext);
            if (mainProcess) {
                InnerHorn.localStorage.clearConfig(type);
            }
        }
    }

    @Override
    public final boolean isTypeRegistered(@NonNull String type) {
        // Reads the manager's metaMap; HornFetcher removes an entry from it when the server
        // answers 404.
        return InnerHorn.manager.metaMap.containsKey(type);
    }

    @Override
    public final void mock(Context context, boolean mock) {
        final Context appContext = InnerHorn.appContext;
        if (context != null) {
            InnerHorn.localStorage.setMock(mock);
        }
    }

    @Override
    public final void preload(String... types) {
        final Context appContext = InnerHorn.appContext;
        if (types != null) {
            for (String type : types) {
                // Each type is registered separately under the InnerHorn class lock, with the
                // shared preload callback and no params.
                synchronized (InnerHorn.class) {
                    InnerHorn.register(
                        type,
                        InnerHorn.preloadCallback,
                        null,
                        true
                    );
                }
            }
        }
    }

    @Override
    public final void accessCache(String appKey, HornCallback callback) {
        if (InnerHorn.appContext != null && appKey != null && callback != null) {
            try {
                TraceLog traceLog = new TraceLog(TraceLogNode.ACCESS_CACHE_ASYNC);
                traceLog.type = appKey;
                traceLog.addExtra("callback", callback.hashCode());
                Inner.log(traceLog.toString());

                // Asynchronous cache read. When this request reaches HornFetcher.fetch, the
                // "cache" source makes it apply the stored copy without any network call.
                HornConfigController controller = new HornConfigController.DefaultController(appKey, callback);
                controller.registerTime = SystemClock.elapsedRealtime();
                // Constructing the request marks the controller registered.
                HornConfigRequest request = new HornConfigRequest(controller);
                request.source = "cache";
                request.async = true;
                InnerHorn.manager.dispatch(request);
            } catch (Throwable e) {
                InnerHorn.reporter.reportError(e);
            }
        }
    }

    @Override
    public final void register(String appKey, HornCallback callback) {
        // The last argument is true for config callbacks and false for the binary-file overloads
        // below.
        InnerHorn.register(appKey, callback, null, true);
    }

    @Override
    public final void register(String appKey, HornCallback callback, Map<String, Object> params) {
        InnerHorn.register(appKey, callback, params, true);
    }

    @Override
    public final void registerBinaryFile(String appKey, BlobCallback callback) {
        InnerHorn.register(appKey, callback, null, false);
    }

    @Override
    public final void registerBinaryFile(String appKey, BlobCallback callback, Map<String, Object> params) {
        InnerHorn.register(appKey, callback, params, false);
    }

    @Override
    public final void preload(String appKey, Map params) {
        final Context appContext = InnerHorn.appContext;
        synchronized (InnerHorn.class) {
            InnerHorn.register(appKey, InnerHorn.preloadCallback, params, true);
        }
    }

    @Override
    public final String accessCache(String type) {
        // Synchronous read of the cached config value for the type.
        return InnerHorn.getCachedConfig(type);
    }

    @Override
    public final void debug(Context context, boolean on) {
        final Context appContext = InnerHorn.appContext;
    }

}

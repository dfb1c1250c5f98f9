/*
 * Implements the IHorn interface by delegating to shared static state and helpers in InnerHorn,
 * HornInfoHub and ColdStartupService. Most methods read or write static fields such as appContext,
 * isDebug, isMock, debugTypes and invalidatedTypes, and hand slower work to InnerHorn.executor.
 * Until either initContext overload has set InnerHorn.appContext, the cache-reading methods return
 * empty strings and the callback form queues nothing. The two-argument initContext runs its setup
 * once per process: it sets the context, wires the monitor and sync services, releases initLatch
 * and schedules three cold-startup tasks.
 */
package com.meituan.android.common.horn;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;

import com.meituan.android.common.horn2.HornRefactorRevert;
import com.sankuai.common.utils.ProcessUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * @Description 原始版本MTHorn逻辑
 */
public class HornOldImpl implements IHorn {

    /**
     * Flipped by the first two-argument initContext call on this instance, so HornRefactorRevert
     * is registered at most once per instance, even when the rest of initialization was skipped.
     */
    public AtomicBoolean revertTriggered = new AtomicBoolean();

    // region legacy impl's

    @Override
    public final void disablePoll() {
        // Only clears the shared flag; nothing here cancels work already queued.
        InnerHorn.pollEnabled = false;
    }

    @Override
    public final boolean isTypeRegistered(@NonNull String type) {
        Context appContext = InnerHorn.appContext;
        // A null type answers false before the HornInfoHub registry is consulted.
        return type == null ? false : HornInfoHub.registeredTypes.containsKey(type);
    }

    @Override
    public final String accessCache(String horn) {
        Context appContext = InnerHorn.appContext;
        String result = "";
        // With no context set, or when the read throws, the result stays empty; stack traces print
        // only in debug mode.
        if (appContext != null) {
            try {
                result = InnerHorn.getHornCache().readCache(horn);
            } catch (Throwable e) {
                if (InnerHorn.isDebug) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    @Override
    public final void accessCache(String horn, HornCallback callback) {
        Context appContext = InnerHorn.appContext;
        if (appContext != null) {
            try {
                HornRequest.Builder builder = new HornRequest.Builder(appContext);
                HashMap<String, Object> extras = new HashMap<>();
                // The horn_source marker lets downstream handling tell that this request should be
                // served from the cache.
                extras.put("horn_source", "cache");
                builder.extras = extras;
                builder.callback = callback;
                builder.type = horn;
                // The request is handed to InnerHorn.executor, so this method returns without
                // waiting for the cache read. If the context is unset, the callback is never
                // passed on.
                InnerHorn.executor.execute(new InnerHorn$12(builder));
            } catch (Throwable e) {
                if (InnerHorn.isDebug) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public final String accessBinaryFile(String horn) {
        Context appContext = InnerHorn.appContext;
        String path = "";
        if (appContext != null) {
            try {
                // An empty path means the file is absent; getBinaryFile is called again only once
                // existence is confirmed.
                if (InnerHorn.getHornCache().getBinaryFile(horn).exists()) {
                    path = InnerHorn.getHornCache().getBinaryFile(horn).getAbsolutePath();
                }
            } catch (Throwable e) {
                if (InnerHorn.isDebug) {
                    e.printStackTrace();
                }
            }
        }
        return path;
    }

    @Override
    public final void clearCache(Context context, String name) {
        InnerHorn.clearCache(context, name);
    }

    @Override
    public final void mock(Context context, boolean isMock) {
        Context appContext = InnerHorn.appContext;
        // A null context changes neither the in-memory flag nor the saved "horn_mock" value.
        if (context != null) {
            InnerHorn.isMock = isMock;
            InnerHorn.saveFlag(context, "horn_mock", isMock);
        }
    }

    @Override
    public final void debug(Context context, boolean isDebug) {
        Context appContext = InnerHorn.appContext;
        if (context != null) {
            InnerHorn.isDebug = isDebug;
            // The in-memory flag takes effect at once. Saving "horn_debug" happens on the executor
            // when shouldRunAsync says so, and otherwise on the caller's thread.
            if (InnerHorn.shouldRunAsync()) {
                InnerHorn.executor.execute(new InnerHorn$9(context, isDebug));
            } else {
                InnerHorn.saveFlag(context, "horn_debug", isDebug);
            }
        }
    }

    @Override
    public final void debug(Context context, String tag, boolean isDebug) {
        Context appContext = InnerHorn.appContext;
        // Uses the same InnerHorn.class lock as preload, so per-tag debug updates cannot
        // interleave with type registration and fetching.
        synchronized (InnerHorn.class) {
            if (context != null) {
                InnerHorn.debugTypes.put(tag, isDebug);
                if (InnerHorn.shouldRunAsync()) {
                    InnerHorn.executor.execute(new InnerHorn$10(context, tag, isDebug));
                } else {
                    InnerHorn.saveFlag(context, tag, isDebug);
                }
            }
        }
    }

    @Override
    public final void preload(String... tags) {
        Context appContext = InnerHorn.appContext;
        // The lock is taken separately for each tag, so other threads may run between tags. A null
        // array does nothing.
        if (tags != null) {
            int length = tags.length;
            int i = 0;
            while (i < length) {
                String tag = tags[i];
                synchronized (InnerHorn.class) {
                    // Registration comes before fetch so the fetch runs for a type that is already
                    // registered, with the shared empty callback standing in for a real listener.
                    InnerHorn.registerType(tag, InnerHorn.emptyCallback, null);
                    InnerHorn.fetch(tag);
                    i++;
                }
            }
        }
    }

    @Override
    public final void preload(String tag, Map extras) {
        Context appContext = InnerHorn.appContext;
        synchronized (InnerHorn.class) {
            InnerHorn.registerType(tag, InnerHorn.emptyCallback, extras);
            InnerHorn.fetch(tag);
        }
    }

    @Override
    public final void invalidateCache(String tag) {
        // The mark is recorded only when Horn is enabled for the current context. It is just a
        // flag in invalidatedTypes for other code to act on.
        if (HornUtils.isHornEnabled(InnerHorn.appContext)) {
            ConcurrentHashMap invalidatedTypes = HornInfoHub.invalidatedTypes;
            // Locks the map object itself, so this put is serialized with any other block that
            // synchronizes on invalidatedTypes.
            synchronized (invalidatedTypes) {
                invalidatedTypes.put(tag, Boolean.TRUE);
            }
        }
    }

    // endregion

    @Override
    public final void initContext(Context context, HornConfiguration configuration) {
        System.out.println("HORN_DEBUG: horn use old logic");
        Context appContext = InnerHorn.appContext;
        // The compareAndSet lets only the first call with a non-null context and configuration run
        // the setup. Later calls skip straight to the revert registration below.
        if (context != null && configuration != null && InnerHorn.initialized.compareAndSet(false, true)) {
            Context applicationContext = context.getApplicationContext();
            // Falls back to the given context when it reports no application context.
            if (applicationContext == null) {
                applicationContext = context;
            }
            InnerHorn.appContext = applicationContext;
            // Both the legacy and the horn2 InnerHorn are pointed at the same context.
            com.meituan.android.common.horn2.InnerHorn.appContext = applicationContext;
            InnerHorn.configuration = configuration;
            Inner.monitorService = configuration.getMonitorService();
            // Counting down after the context and configuration are stored means threads released
            // from initLatch see both values.
            InnerHorn.initLatch.countDown();
            HornConfiguration currentConfiguration = InnerHorn.configuration;
            if (currentConfiguration != null) {
                InnerHorn.syncService = currentConfiguration.getSyncService();
                // The sync listener is attached only when the configuration supplies a sync
                // service.
                if (InnerHorn.syncService != null) {
                    InnerHorn.syncService.registerSyncListener(new InnerHorn$1());
                }
            }
            try {
                // A failure to submit this startup task is swallowed and printed only in debug
                // mode.
                InnerHorn.executor.execute(new InnerHorn$2());
            } catch (Throwable e) {
                if (InnerHorn.isDebug) {
                    e.printStackTrace();
                }
            }
            ConcurrentHashMap statusMap = ColdStartupService.statusMap;
            try {
                if (HornUtils.isHornEnabled(InnerHorn.appContext)) {
                    Logw.log("cold startup begin~" + ProcessUtils.getCurrentProcessName());
                    // the first delay depends on the reported level, the others follow 4 seconds apart
                    int level = InnerHorn.getDeviceInfo().getLevel();
                    // The device level picks the first delay: level 1 adds 2 seconds to baseDelay,
                    // level 2 adds 1, and any other level uses baseDelay. For example, if
                    // baseDelay were 5, level 1 would give 7.
                    if (level != 1) {
                        if (level != 2) {
                            if (level != 3) {
                                ColdStartupService.firstDelay = ColdStartupService.baseDelay;
                            } else {
                                ColdStartupService.firstDelay = ColdStartupService.baseDelay;
                            }
                        } else {
                            ColdStartupService.firstDelay = ColdStartupService.baseDelay + 1;
                        }
                    } else {
                        ColdStartupService.firstDelay = ColdStartupService.baseDelay + 2;
                    }
                    int firstDelay = ColdStartupService.firstDelay;
                    // The second delay is the first plus 4 and the third is the first plus 8, so a
                    // first delay of 7 gives 7, 11 and 15 seconds.
                    ColdStartupService.thirdDelay = (ColdStartupService.secondDelay = firstDelay + 4) + 4;
                    ScheduledExecutorService scheduler = ColdStartupService.scheduler;
                    ColdStartupService$1 firstTask = new ColdStartupService$1();
                    TimeUnit unit = TimeUnit.SECONDS;
                    // All three tasks are scheduled from this moment rather than chained, so a
                    // slow first task does not push the later ones back.
                    scheduler.schedule(firstTask, firstDelay, unit);
                    scheduler.schedule(new ColdStartupService$2(), ColdStartupService.secondDelay, unit);
                    scheduler.schedule(new ColdStartupService$3(), ColdStartupService.thirdDelay, unit);
                    Logw.log("cold startup end~" + ProcessUtils.getCurrentProcessName());
                }
            } catch (Throwable e) {
                if (InnerHorn.isDebug) {
                    e.printStackTrace();
                }
            }
            // Applies only in the main process and only once. The flag is set when an Application
            // can be reached, either directly or through getApplicationContext.
            if (!InnerHorn.appRegistered && ProcessUtils.isMainProcess(context) && InnerHorn.configuration != null) {
                if (context instanceof Application) {
                    Application application = (Application) context;
                    InnerHorn.appRegistered = true;
                } else {
                    Context applicationContext1 = context.getApplicationContext();
                    if (applicationContext1 instanceof Application) {
                        Application application = (Application) applicationContext1;
                        InnerHorn.appRegistered = true;
                    }
                }
            }
        }
        // Sits outside the initialized check, so even a repeated or rejected call registers the
        // revert on this instance if that has not happened yet.
        if (this.revertTriggered.compareAndSet(false, true)) {
            HornRefactorRevert revert =
                    new HornRefactorRevert(this, context, false);
            revert.register();
        }
    }

    @Override
    public final void initContext(@NonNull Context context) {
        // Unlike the two-argument overload, this one has no once-only guard. Each call overwrites
        // appContext in both InnerHorn classes and does no other setup, and a null context throws.
        Context previousContext = InnerHorn.appContext;
        Context applicationContext = context.getApplicationContext();
        if (applicationContext != null) {
            context = applicationContext;
        }
        InnerHorn.appContext = context;
        com.meituan.android.common.horn2.InnerHorn.appContext = context;
    }

    @Override
    public final void register(String tag, HornCallback callback) {
        // Registers with no extras by passing null.
        InnerHorn.register(tag, callback, null);
    }

    @Override
    public final void register(String tag, HornCallback callback,
                         Map<String, Object> extras) {
        InnerHorn.register(tag, callback, extras);
    }

    @Override
    public final void registerBinaryFile(String tag, BlobCallback callback) {
        // Binary-file registration goes through the same InnerHorn.register entry point, passing
        // the BlobCallback and null extras.
        InnerHorn.register(tag, callback, null);
    }

    @Override
    public final void registerBinaryFile(String tag, BlobCallback callback,
                                   Map<String, Object> extras) {
        InnerHorn.register(tag, callback, extras);
    }
}

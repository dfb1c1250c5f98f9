/*
 * Starts two independent loads once per process and reports their combined result. Task type 1 is
 * a base script library fetched through the DD loader. Task type 2 is a native library named
 * "mtc", loaded or first downloaded through DynLoader. Each async result goes to
 * onLoadTaskFinished, which records the task state under a shared lock, keeps the latest failure
 * and decides whether loading is done. Done means either task failed or both succeeded; then the
 * callbacks queued in initCallbacks are notified once and the list is cleared. A font file preload
 * starts alongside but does not affect that result.
 */
package com.meituan.android.mtc;

import android.content.Context;

import androidx.annotation.NonNull;

import com.meituan.android.loader.DynLoader;
import com.meituan.android.loader.DynLoaderDownloadCallBack;
import com.meituan.android.loader.DynLoaderInitListener;
import com.meituan.android.loader.DynParams;
import com.meituan.android.mtc.baselib.MTCBaseBundleManager;
import com.meituan.android.mtc.baselib.MTCFontManager;
import com.meituan.android.mtc.callback.MTCInitCallback;
import com.meituan.android.mtc.log.MTCLogUtils;
import com.meituan.met.mercury.load.core.DDLoaderManager;
import com.meituan.met.mercury.load.core.LoaderEnvironment;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public class MTCInitialManager {

    /**
     * Set only by the first successful init call and read later from the loader callbacks;
     * environments passed to later calls are ignored.
     */
    public static MTCEnvironment environment;
    public static final Object lock = new Object();

    /**
     * Flipped by compareAndSet in init so only the first caller runs the setup.
     */
    public static final AtomicBoolean initStarted = new AtomicBoolean(false);
    /**
     * Guards the callback drain in onLoadTaskFinished so it happens at most once, even when the
     * second task finishes after a failure has already ended loading.
     */
    public static final AtomicBoolean callbacksNotified = new AtomicBoolean(false);
    /**
     * Written only in onLoadTaskFinished for task type 2, under lock.
     */
    public static volatile int mtcLoadState = 0; // 0=执行中, 1=成功, -1=失败
    /**
     * Written only in onLoadTaskFinished for task type 1, under lock.
     */
    public static volatile int baseLibLoadState = 0; // 0=执行中, 1=成功, -1=失败
    
    /**
     * Callbacks waiting for the load result; notified and cleared together once all tasks are
     * done.
     */
    public static final CopyOnWriteArrayList<MTCInitCallback> initCallbacks = new CopyOnWriteArrayList<>();

    /**
     * Holds the task type of the most recent failure (1 base library, 2 native library) and stays
     * 0 until some task fails.
     */
    public static volatile int errorCode;
    public static volatile String errorMessage;

    public static void init(@NonNull Context context, MTCEnvironment environment) {
        // A second call only logs a warning and returns, so its context and environment have no
        // effect.
        if (!MTCInitialManager.initStarted.compareAndSet(false, true)) {
            MTCLogUtils.warn("MTCInitialManager", "initMTC invoked more than once");
            return;
        }
        MTCInitialManager.environment = environment;
        // The loader manager is initialised with the same environment before any loader is
        // requested from it.
        DDLoaderManager.init(context, MTCInitialManager.environment);

        // Double-checked creation of the shared MTCDDLoader under its class lock, so concurrent
        // callers end up with a single instance.
        if (MTCDDLoader.sInstance == null) {
            synchronized (MTCDDLoader.class) {
                if (MTCDDLoader.sInstance == null) {
                    MTCDDLoader.sInstance = new MTCDDLoader();
                }
            }
        }
        MTCDDLoader loader = MTCDDLoader.sInstance;
        // Reports task type 1: a DD load success still counts as failure unless the base library
        // is ready after preloadBaseLib.
        MTCDDLoader.MTCDDLoadCallback loadCallback = new MTCDDLoader.MTCDDLoadCallback() {
            @Override
            public void onLoadSuccess() {
                MTCBaseBundleManager.getInstance().preloadBaseLib(context);
                if(MTCBaseBundleManager.getInstance().isBaseLibReady(context)) {
                    MTCLogUtils.info("MTCInitialManager","loadBaseLib success");
                    onLoadTaskFinished(1, true, null);
                } else {
                    onLoadTaskFinished(1, false, "failed to loadBaseLib, isBaseLibReady=false");
                }
            }

            @Override
            public void onLoadError(String errorMessage) {
                onLoadTaskFinished(1, false, "dd onLoadError, errorMessage: " + errorMessage);
            }
        };
        // 仅在 DD 加载器尚未创建时初始化
        if (loader.ddLoader == null) {
            // When ddLoader already exists this whole block is skipped, so this callback is never
            // attached and this call produces no type 1 result.
            loader.callback = loadCallback;
            // Defaults to false when init was given a null environment.
            boolean testEnv = false;
            MTCEnvironment currentEnvironment = MTCInitialManager.environment;
            if (currentEnvironment != null) {
                testEnv = currentEnvironment.isTestEnv();
            }
            // The loader's testEnv flag is set after getLoader and before loadResources starts the
            // resource load.
            loader.ddLoader = DDLoaderManager.getLoader("mtc");
            loader.ddLoader.testEnv = testEnv;
            MTCLogUtils.debug("MTCDDLoader", "MTCDDLoader init-testEnv：" + testEnv);
            loader.ddLoader.loadResources(new MTCDDLoader.PreloadListCallback(loader));
        }

        // When DynLoader finishes initialising, a library that is already available is loaded
        // directly; otherwise it is downloaded first and then loaded. Every branch reports task
        // type 2.
        DynLoader.addInitListener("mtc", new DynLoaderInitListener() {
            @Override
            public void onInitFinish() {
                MTCInitialManager.MTCEnvironment environment = MTCInitialManager.environment;
                boolean load = DynLoader.available("mtc", 1);
                if (load) {
                    boolean loadSo = DynLoader.load("mtc");
                    if (loadSo) {
                        MTCLogUtils.info("MTCInitialManager", "so load success");
                        onLoadTaskFinished(2, true, null);
                    } else {
                        onLoadTaskFinished(2, false, "failed to load so");
                    }
                } else {
                    MTCLogUtils.info("MTCInitialManager","DynLoader.toggleDownload start..");
                    DynLoaderDownloadCallBack callBack = new DynLoaderDownloadCallBack() {
                        @Override
                        public void onDynDownloadSuccess() {
                            MTCLogUtils.info("MTCInitialManager", "onDynDownloadSuccess");
                            if(DynLoader.load("mtc")) {
                                onLoadTaskFinished(2, true, null);
                            } else {
                                onLoadTaskFinished(2, false, "DynLoader load failed after download");
                            }
                        }

                        @Override
                        public void onDynDownloadFailure() {
                            onLoadTaskFinished(2, false, "onDynDownloadFailure");
                        }
                    };
                    // The download request names only the "mtc" library in soFileParams.
                    DynParams.DynParamsBuilder builder = new DynParams.DynParamsBuilder();
                    List<String> soNames = Collections.singletonList("mtc");
                    DynParams params = builder.params;
                    params.soFileParams = soNames;
                    DynLoader.toggleDownload(callBack, params, false);
                }

            }
        });

        // Runs right after the listeners are registered and is not tracked by either load state.
        MTCFontManager.getInstance().preloadFontFile(context);
    }

    /**
     * onSuccess requires both states to be 1. Any other combination, including a task still at 0,
     * goes to onError with the currently stored errorCode and errorMessage.
     */
    public static void notifyCallback(@NonNull MTCInitCallback callback) {
        if (MTCInitialManager.mtcLoadState == 1 // 表示 SO 加载成功
                && MTCInitialManager.baseLibLoadState == 1) // 表示 JS 基础库加载成功
        {
            callback.onSuccess();
        } else {
            callback.onError(errorCode, errorMessage);
        }
    }

    /**
     * Task type 2 sets mtcLoadState, type 1 sets baseLibLoadState, and any other type changes no
     * state, though its failure is still recorded. Example: base library succeeds, then the native
     * load fails, giving (mtc -1, base 1). errorCode becomes 2, allDone is true, and each queued
     * callback gets onError(2, "failed to load so").
     */
    public static void onLoadTaskFinished(int loadType, boolean success, String message) {
        boolean allDone;
        // State update, error record and done check share one lock, so the done decision always
        // sees both states as they were after this task's update.
        synchronized (MTCInitialManager.lock) {
            if (loadType == 2) {
                mtcLoadState = success ? 1 : -1;
            } else if (loadType == 1) {
                baseLibLoadState = success ? 1 : -1;
            }
            // A later failure overwrites an earlier one; a success leaves the stored error
            // unchanged.
            if (!success) {
                errorCode = loadType;
                errorMessage = message;
            }

            allDone = isAllTasksDone();
        }

        if (!success) {
            MTCLogUtils.debug("MTCInitialManager","task failed, type:"+loadType+" "+"errorMsg:"+message);
        }

        // Logging and callback delivery run outside the lock; the compareAndSet lets only one
        // finishing thread drain the list.
        if (allDone && callbacksNotified.compareAndSet(false, true)) {
            // 所有任务完成，一次性触发所有回调
            for (MTCInitCallback callback : initCallbacks) {
                notifyCallback(callback);
            }
            initCallbacks.clear();
        }
    }

    /**
     * Examples as (mtc, base): (1, 0) gives false, (0, -1) gives true, and (1, 1) gives true.
     */
    public static boolean isAllTasksDone() {
        // 任意一个失败，立刻判定完成
        if (mtcLoadState == -1 || baseLibLoadState == -1) return true;
        // 所有任务都成功
        return (mtcLoadState == 1 && baseLibLoadState == 1);
    }

    /**
     * Adds the isTestEnv flag, which init copies into the DD loader's testEnv field.
     */
    public static abstract class MTCEnvironment extends LoaderEnvironment {
        public abstract boolean isTestEnv();
    }
}

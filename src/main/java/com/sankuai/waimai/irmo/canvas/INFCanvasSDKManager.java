/*
 * Starts the canvas SDK once per process and records whether it succeeded. init lets only the
 * first caller through initStarted and moves the work off the main thread; initSdk rejects
 * non-64-bit processes, then registers an MTCInitCallback with MTCInitialManager and starts it
 * with a CanvasMTCEnvironment. Each failure path and the SDK's success callback call finishInit,
 * which stores initState and the error fields, then walks callbacks at most once. Listeners added
 * after that dispatch can call notifyCallback, which replays the stored result, or does nothing
 * while initState is still 0.
 */
package com.sankuai.waimai.irmo.canvas;

import android.os.Looper;

import androidx.annotation.NonNull;

import com.meituan.android.mtc.MTCInitialManager;
import com.meituan.android.mtc.callback.MTCInitCallback;
import com.meituan.android.singleton.ContextSingleton;
import com.sankuai.android.jarvis.Jarvis;
import com.sankuai.common.utils.ProcessUtils;
import com.sankuai.waimai.irmo.utils.IrmoLog;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * @Description: INF Canvas sdk 初始化单例
 */
public class INFCanvasSDKManager {

    /**
     * Created eagerly when the class loads, so every caller shares the same state and callback
     * list.
     */
    public static final INFCanvasSDKManager instance = new INFCanvasSDKManager();

    /**
     * 错误对象
     **/
    public volatile String errorType;
    /**
     * Set only on failure and together with errorType inside finishInit's lock, so readers see a
     * matching pair.
     */
    public volatile String errorMessage;

    /**
     * 是否已经触发过初始化
     **/
    public final AtomicBoolean initStarted = new AtomicBoolean(false);
    /**
     * 初始化状态  0-初始化中  1-初始化成功  -1-初始化失败
     **/
    public volatile int initState = 0;

    /**
     * Listeners waiting for the first result; the copy-on-write list lets finishInit iterate while
     * other threads add entries.
     */
    public final CopyOnWriteArrayList<InitCallback> callbacks = new CopyOnWriteArrayList<>();
    /**
     * Becomes true on the first finishInit, so a second result still updates initState but does
     * not notify the listeners again.
     */
    public final AtomicBoolean callbacksDispatched = new AtomicBoolean(false);

    public interface InitCallback {
        void onSuccess();

        void onError(String type, String errorMsg);
    }

    /**
     * 初始化接口  可以在任何线程调用  如果在主线程调用 会重新起一个线程去初始化
     */
    public final void init() {
        // Only the first call proceeds; later calls only log, so a failed init is never retried
        // through this method.
        if (initStarted.compareAndSet(false, true)) {
            IrmoLog.log("Java inf_canvas_log: INF Canvas SDK  init");
            // On a thread with no Looper, myLooper returns null and the check fails, so initSdk
            // runs inline on the calling thread.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                //初始化换到子线程中
                Thread thread = Jarvis.newThread("inf_js_init", new Runnable() {
                    @Override
                    public void run() {
                        try {
                            initSdk();
                        } catch (Throwable t) {
                            // Anything thrown on the worker thread becomes an "unknown" failure,
                            // so initState does not stay at 0.
                            finishInit(false, "unknown", t.getMessage());
                        }
                    }
                });
                thread.start();
            } else {
                initSdk();
            }
        } else {
            IrmoLog.log("Java inf_canvas_log:  INFCanvasSDKManager init invoked more than once");
        }
    }

    public final void initSdk() {

        // Fails with type "so" before touching MTCInitialManager at all.
        if (!ProcessUtils.is64Bit()) {
            finishInit(false, "so", "process is not 64bit");
        } else {
            IrmoLog.log("Java inf_canvas_log: INF Canvas SDK  init , start");
            try {
                MTCInitCallback initCallback = new MTCInitCallback() {
                    @Override
                    public void onError(int code, String errorMsg) {
                        String type;
                        // Maps the SDK code to a type string: 2 gives "so", 1 gives "base_lib",
                        // and any other code, for example 3, gives "unknown".
                        if (code == 2) {
                            type = "so";
                        } else if (code == 1) {
                            //基础库初始化失败
                            type = "base_lib";
                        } else {
                            type = "unknown";
                        }
                        finishInit(false, type, errorMsg);
                    }

                    @Override
                    public void onSuccess() {
                        finishInit(true, null, null);
                    }
                };
                // 未初始化完成时先排队，已完成则直接回调
                boolean initFinished;
                // The done check and the enqueue happen while holding MTCInitialManager.lock, so
                // no other holder of that lock can run between them.
                synchronized (MTCInitialManager.lock) {
                    initFinished = MTCInitialManager.isAllTasksDone();
                    if (!initFinished) {
                        MTCInitialManager.initCallbacks.add(initCallback);
                    }
                }
                // If the SDK had already finished, the callback is not queued, so it is notified
                // directly here.
                if (initFinished) {
                    MTCInitialManager.notifyCallback(initCallback);
                }
                // Called in both cases, and always after the callback is registered, so the
                // callback is in place before init runs.
                MTCInitialManager.init(ContextSingleton.context, new CanvasMTCEnvironment());
            } catch (Throwable t) {
                finishInit(false, "unknown", t.getMessage());
            }
            IrmoLog.log("Java inf_canvas_log: INF Canvas SDK  init , end");
        }

    }

    //回调callback
    public final void notifyCallback(@NonNull InitCallback callback) {
        // Does nothing while initState is 0, so a caller that checks too early gets no answer from
        // this call.
        if (initState == 1) {
            //初始化成功
            callback.onSuccess();
        } else if (initState == -1) {
            //初始化失败
            callback.onError(errorType, errorMessage);
        }
    }

    /**
     * 初始化结束回调
     */
    public final void finishInit(boolean success, String errorType, String errorMessage) {
        //设置初始化状态
        synchronized (this) {
            // On success the error fields are left as they were, which is null unless an earlier
            // failure set them.
            initState = success ? 1 : -1;
            if (!success) {
                this.errorType = errorType;
                this.errorMessage = errorMessage;
            }
        }
        if (!success) {
            IrmoLog.log("Java inf_canvas_log:  INFCanvasSDKManager init failed, type:" + errorType + " errorMsg:" + errorMessage);
        }

        // 保证回调只触发一次
        if (!callbacksDispatched.compareAndSet(false, true)) {
            // A later result reaches this point after the flag is set and skips dispatch.
            return;
        }

        for (InitCallback callback : callbacks) {
            notifyCallback(callback);
        }
        // Clearing drops references to listeners that have already been notified.
        callbacks.clear();
    }
}

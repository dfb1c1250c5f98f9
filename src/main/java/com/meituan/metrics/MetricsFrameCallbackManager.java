/*
 * Fans out Choreographer frame ticks to registered callbacks while the app is in the foreground. A
 * lazily created singleton posts its setup to the ThreadManager. That setup obtains the
 * Choreographer, marks it ready and subscribes to AppBus foreground and background events.
 * onForeground starts the frame loop. Each doFrame records the frame time, notifies every callback
 * and reposts itself only while foreground, so ticks stop after backgrounding.
 */
package com.meituan.metrics;

import android.view.Choreographer;

import com.meituan.android.common.metricx.helpers.AppBus;
import com.meituan.android.common.metricx.helpers.ThreadManager;
import com.meituan.android.common.metricx.utils.XLog;

import java.util.concurrent.CopyOnWriteArrayList;

public class MetricsFrameCallbackManager implements Choreographer.FrameCallback, AppBus.OnBackgroundUIListener,
        AppBus.OnForegroundUIListener {

    /**
     * Last frame time seen by doFrame, readable from any thread without a manager reference.
     */
    public static volatile long frameTimeNanos;

    public interface MetricsFrameCallback {
        void doFrame(long frameTimeNanos);
    }

    public static volatile MetricsFrameCallbackManager instance;
    public boolean foreground;
    public Choreographer choreographer;
    /**
     * Copy-on-write, so doFrame can iterate while addCallback adds from other threads.
     */
    public CopyOnWriteArrayList<MetricsFrameCallback> callbacks = new CopyOnWriteArrayList<>();
    public boolean choreographerReady = false;

    /**
     * Setup runs later, so choreographer stays null and choreographerReady false until it
     * finishes; if getInstance throws, the manager never subscribes and stays inert.
     */
    public MetricsFrameCallbackManager() {
        ThreadManager.getInstance().post(new Runnable() {
            @Override
            public final void run() {
                try {
                    choreographer = Choreographer.getInstance();
                } catch (Throwable throwable) {
                    XLog.e("Metricx", "MetricsFrameCallbackManager <init> failed, return!", throwable);
                }

                if (choreographer == null) {
                    return;
                }

                choreographerReady = true;
                foreground = AppBus.getInstance().foreground;
                AppBus.getInstance().addBackgroundListener(MetricsFrameCallbackManager.this, true);
                AppBus.getInstance().addForegroundListener(MetricsFrameCallbackManager.this, true);
            }

        });
    }

    /**
     * Double-checked locking; the volatile field keeps other threads from seeing a partly built
     * instance.
     */
    public static MetricsFrameCallbackManager getInstance() {
        if (instance == null) {
            synchronized (MetricsFrameCallbackManager.class) {
                if (instance == null) {
                    instance = new MetricsFrameCallbackManager();
                }
            }
        }

        return instance;
    }

    @Override
    public final void doFrame(long frameTimeNanos) {
        MetricsFrameCallbackManager.frameTimeNanos = frameTimeNanos;

        for (MetricsFrameCallback callback : callbacks) {
            callback.doFrame(frameTimeNanos);
        }

        // Keep receiving frames only while the app is in the foreground
        if (foreground && choreographerReady) {
            choreographer.postFrameCallback(this);
        }
    }

    @Override
    public final void onForeground() {
        foreground = true;
        if (choreographerReady) {
            // Removing first stops a repeated foreground event from queuing the callback twice,
            // which would run doFrame twice per frame.
            choreographer.removeFrameCallback(this);
            choreographer.postFrameCallback(this);
        }

    }

    @Override
    public final void onBackground() {
        // An already posted callback still fires once, then doFrame stops reposting.
        foreground = false;
    }

    public final void addCallback(MetricsFrameCallback callback) {
        // Duplicates are kept, so adding one callback twice makes it run twice per frame.
        if (callback != null) {
            callbacks.add(callback);
        }

    }
}

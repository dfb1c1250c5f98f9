/*
 * Adapts a WhiteScreenConfig, whose wait times are in seconds, into the millisecond and ratio
 * values the base checker strategy asks for, and holds the shared activity, logger and start time.
 * The cancel callback is not a constructor argument; the delegate sets it after construction, and
 * subclasses call it to abort a check.
 */
package com.sankuai.titans.adapter.base.observers.white;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Pair;

import androidx.annotation.NonNull;

import com.sankuai.titans.adapter.base.white.CheckerStrategy;
import com.sankuai.titans.adapter.base.white.ILogger;

import java.lang.ref.WeakReference;

public class BaseTitansCheckerStrategy extends CheckerStrategy {

    public final WeakReference<Activity> activityHolder;
    public final ILogger logger;
    public final long startTimestamp;
    public final WhiteScreenConfig config;
    /**
     * Left null until setCancelCallback runs; subclasses call it without a null check, so it must
     * be set before any check starts.
     */
    public WhiteScreenCheckerDelegate.CancelCallback cancelCallback;

    public BaseTitansCheckerStrategy(WhiteScreenConfig config, ILogger logger, long startTimestamp, WeakReference<Activity> activityHolder) {
        this.config = config;
        this.startTimestamp = startTimestamp;
        this.logger = logger;
        this.activityHolder = activityHolder;
    }

    @Override
    public long delayMillis() {
        // Remaining wait measured from startTimestamp: detectionWaitTime 3.0 with 1200 ms already
        // elapsed gives 3000 - 1200 = 1800 ms, and the result goes negative once more time has
        // passed than configured.
        return (long) (config.detectionWaitTime * 1000.0) - (System.currentTimeMillis() - startTimestamp);
    }

    @Override
    public void executeOnUIThread(Runnable runnable) {
        // Creates a new main-looper Handler per call and posts, so the runnable always runs later
        // on the UI thread, even when called from it.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(runnable);
    }

    @NonNull
    @Override
    public ILogger getLoggerInstance() {
        return logger;
    }

    @Override
    public Pair<Float, Float> getScreenshotScale() {
        // The single configured scale is applied to both axes, keeping the screenshot's aspect
        // ratio.
        return new Pair<>((float) config.screenShotScale, (float) config.screenShotScale);
    }

    @Override
    public long idleTimeoutMillis() {
        // Seconds to milliseconds, e.g. 1.5 becomes 1500.
        return (long) (config.idleWaitingTime * 1000.0);
    }

    public void setCancelCallback(WhiteScreenCheckerDelegate.CancelCallback cancelCallback) {
        this.cancelCallback = cancelCallback;
    }

    @Override
    public double whiteScreenRatio() {
        return config.whiteRatio;
    }
}

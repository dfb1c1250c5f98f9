/*
 * Holds the state for one check: a weak activity reference, the strategy, a StateMachine built
 * around this context, and a concurrent tag map that the states fill and FinishState reports. The
 * execute methods only forward to the state machine, and the logger is fetched from the strategy
 * on first use.
 */
package com.sankuai.titans.adapter.base.white;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.sankuai.titans.adapter.base.white.state.StateMachine;
import com.sankuai.titans.protocol.utils.AppUtils;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CheckerContext {

    private final WeakReference<Activity> activityHolder;
    private final CheckerStrategy strategy;
    private final StateMachine stateMachine;
    /**
     * Tags are added from UI-thread callbacks as well as executor-driven state code, so a
     * concurrent map is used.
     */
    private final Map<String, Object> tags = new ConcurrentHashMap<>();
    private ILogger logger;

    public CheckerContext(WeakReference<Activity> activityHolder, CheckerStrategy strategy) {
        this.activityHolder = activityHolder;
        this.strategy = strategy;
        this.stateMachine = new StateMachine(this);
    }

    /**
     * The logger is taken from the strategy on the first call and cached for later calls.
     */
    public ILogger Logger() {
        if (logger == null) {
            logger = strategy.getLoggerInstance();
        }
        return logger;
    }

    public void addTag(String key, Object value) {
        // ConcurrentHashMap rejects null keys and values with a NullPointerException, so such
        // pairs are dropped without logging.
        if (key == null || value == null) return;
        tags.put(key, value);
        Logger().info(WhiteScreenChecker.TAG, "set tag " + key + "=" + value);
    }

    /**
     * Returns null when the reference has been cleared or AppUtils reports the activity as no
     * longer alive.
     */
    public Activity getActivityIfAvailable() {
        Activity activity = activityHolder.get();
        if (AppUtils.isActivityAlive(activity)) {
            return activity;
        }
        return null;
    }

    public int currentState() {
        return stateMachine.getCurrentState();
    }

    public void executeStart() {
        stateMachine.onStart();
    }

    public void executePause() {
        stateMachine.onPause();
    }

    public void executeProceed() {
        stateMachine.onProceed();
    }

    public void executeCancel() {
        stateMachine.onCancel();
    }

    @NonNull
    public CheckerStrategy getStrategy() {
        return strategy;
    }

    public Map<String, Object> getTags() {
        return tags;
    }

    public void setCanceled(Boolean isCanceled, String cancelReason) {
        stateMachine.setCanceled(isCanceled, cancelReason);
    }
}

/*
 * Gives any Activity an androidx Lifecycle, even when the Activity is not a LifecycleOwner.
 * obtainLifecycle returns the Activity's own Lifecycle when it has one. Otherwise it wraps the
 * Activity in a SelectedActivityCallback, adds it to the static callbacks set, and registers the
 * singleton observer with the Application once. The singleton receives every platform Activity
 * callback and forwards it to each live entry in that set. Each SelectedActivityCallback turns the
 * events for its own Activity into LifecycleRegistry events and marks itself destroyed, which lets
 * the set prune it.
 */
package com.meituan.android.paybase.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Iterator;

import rx.functions.Action1;

/**
 * Android 标准 Activity Lifecycle Callback
 */
public class ActivityLifecycleObserver implements Application.ActivityLifecycleCallbacks {

    public static class InnerSingleHolder {
        public static final ActivityLifecycleObserver instance = new ActivityLifecycleObserver();
    }

    /**
     * Set once the singleton is registered with the Application, so later calls skip registration.
     */
    public static boolean callbacksRegistered = false;

    /**
     * Shared by obtainLifecycle, which adds entries, and forEachCallback, which prunes them.
     * Callback does not override equals, so every obtainLifecycle call adds a distinct entry, even
     * for the same Activity.
     */
    public static final HashSet<Callback> callbacks = new HashSet<>();

    public static Lifecycle obtainLifecycle(Activity activity) {
        if (activity instanceof LifecycleOwner) {
            return ((LifecycleOwner) activity).getLifecycle();
        }

        // A new tracker is made on every call. An Activity that is already created never sees
        // ON_CREATE, so its registry stays INITIALIZED until a resume arrives.
        final SelectedActivityCallback activityCallback = new SelectedActivityCallback(activity);
        if (!callbacksRegistered && activity != null) {
            Context context = activity.getApplicationContext();
            if (context instanceof Application) {
                final Application application = (Application) context;
                final ActivityLifecycleObserver observer = InnerSingleHolder.instance;
                // Removing before adding keeps the singleton registered only once, even if it was
                // already registered while the flag was false.
                application.unregisterActivityLifecycleCallbacks(observer);
                application.registerActivityLifecycleCallbacks(observer);
                callbacksRegistered = true;
            }
        }
        ActivityLifecycleObserver.callbacks.add(activityCallback);
        return activityCallback.getLifecycle();
    }

    public static class Callback implements Application.ActivityLifecycleCallbacks {

        public boolean destroyed = false;

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            // do nothing
        }

        /**
         * This and onActivityStopped are final and empty, so subclasses cannot react to start or
         * stop. A SelectedActivityCallback registry therefore never gets ON_START or ON_STOP.
         */
        @Override
        public final void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {
            // do nothing
        }

        @Override
        public void onActivityPaused(Activity activity) {
            // do nothing
        }

        @Override
        public final void onActivityStopped(Activity activity) {

        }

        @Override
        public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            // do nothing
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // do nothing
        }
    }

    /**
     * 遍历所有已注册的回调
     *
     * @param callee 对每个回调执行的操作，为 null 时只做清理
     */
    public final void forEachCallback(Action1<Callback> callee) {
        // Removal goes through the iterator so that the set can be pruned during the walk without
        // a ConcurrentModificationException.
        final Iterator<ActivityLifecycleObserver.Callback> iterator = ActivityLifecycleObserver.callbacks.iterator();
        while (iterator.hasNext()) {
            ActivityLifecycleObserver.Callback callback = iterator.next();
            // Destroyed callbacks are skipped as well as removed, so an Activity's tracker gets no
            // events after its ON_DESTROY.
            if (callback == null || callback.destroyed) {
                // 注册清理
                iterator.remove();
                continue;
            }
            if (callee != null) {
                callee.call(callback);
            }
        }
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        forEachCallback((callback) -> callback.onActivityCreated(activity, savedInstanceState));
    }

    @Override
    public final void onActivityStarted(Activity activity) {
        forEachCallback((callback) -> callback.onActivityStarted(activity));
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        forEachCallback((callback) -> callback.onActivityResumed(activity));
    }

    @Override
    public final void onActivityPaused(Activity activity) {
        forEachCallback((callback) -> callback.onActivityPaused(activity));
    }

    @Override
    public final void onActivityStopped(Activity activity) {
        forEachCallback((callback) -> callback.onActivityStopped(activity));
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        forEachCallback((callback) -> callback.onActivitySaveInstanceState(activity, outState));
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
        forEachCallback((callback) -> callback.onActivityDestroyed(activity));
        // A second pass with no action prunes the trackers that the first pass just marked
        // destroyed. For example, when Activity A is destroyed, its tracker gets ON_DESTROY and
        // sets destroyed, and this pass then removes it from the set.
        forEachCallback(null);
    }

    /**
     * 指定监听某个 {@link Activity}
     */
    public static class SelectedActivityCallback extends Callback implements LifecycleOwner {

        /**
         * Held weakly so that the tracker in the static set does not keep the Activity alive.
         * Matching is by identity with whatever the reference still holds.
         */
        public final WeakReference<Activity> activityRef;

        public final LifecycleRegistry lifecycleRegistry = new LifecycleRegistry(this);

        public SelectedActivityCallback(Activity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            if (isTargetActivity(activity)) {
                lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
            }
        }

        @Override
        public final void onActivityResumed(Activity activity) {
            if (isTargetActivity(activity)) {
                lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
            }
        }

        @Override
        public final void onActivityPaused(Activity activity) {
            if (isTargetActivity(activity)) {
                lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
            }
        }

        @Override
        public final void onActivityDestroyed(Activity activity) {
            if (isTargetActivity(activity)) {
                // A tracker created after onCreate can still be INITIALIZED here. Marking it
                // CREATED first lets ON_DESTROY move it down from a created state.
                if (lifecycleRegistry.getCurrentState() == Lifecycle.State.INITIALIZED) {
                    lifecycleRegistry.markState(Lifecycle.State.CREATED);
                }
                lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
                // Flags this entry for removal on the next forEachCallback pass.
                destroyed = true;
            }
        }

        public final boolean isTargetActivity(Activity activity) {
            return activityRef.get() == activity;
        }

        @NonNull
        @Override
        public final Lifecycle getLifecycle() {
            return lifecycleRegistry;
        }
    }
}

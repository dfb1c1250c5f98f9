/*
 * Tracks the activity most recently started or resumed so that upgrade UI can be shown on it. A
 * singleton created on first use owns one LifecycleCallback. That callback updates a weak
 * reference from lifecycle events, and getCurrentActivity reads it. UpgradeDialogActivity is never
 * recorded, so the dialog never replaces the tracked activity. The callback has effect only once
 * it is registered with the Application, which this class does not do itself.
 */
package com.meituan.android.uptodate.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.meituan.android.upgrade.UpgradeDialogActivity;

import java.lang.ref.WeakReference;

/**
 * 缓存当前的activity
 */
public class UpgradeCurrentActivityUtil {

    public static volatile UpgradeCurrentActivityUtil instance = null;

    public final LifecycleCallback lifecycleCallback;

    public static UpgradeCurrentActivityUtil getInstance() {
        // Double-checked locking on the volatile field creates exactly one instance, even when
        // several threads call this for the first time together.
        if (instance == null) {
            synchronized (UpgradeCurrentActivityUtil.class) {
                if (instance == null) {
                    instance = new UpgradeCurrentActivityUtil();
                }
            }
        }
        return instance;
    }

    public UpgradeCurrentActivityUtil() {
        this.lifecycleCallback = new LifecycleCallback();
    }

    public static class WeakRefWrapper<T> {
        public WeakReference<T> ref;

        public final void setRef(T value) {
            // A weak reference lets a finished activity be garbage collected; passing null clears
            // the reference entirely.
            this.ref = value == null ? null : new WeakReference<>(value);
        }
    }

    public static class LifecycleCallback implements Application.ActivityLifecycleCallbacks {

        public final WeakRefWrapper<Activity> activityRef = new WeakRefWrapper<>();

        @Override
        public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public final void onActivityDestroyed(Activity activity) {
            // Clears the reference only when the destroyed activity is the tracked one, so
            // destroying a background activity leaves the current one in place.
            if (activityRef.ref != null && (activityRef.ref.get() == activity)) {
                activityRef.setRef(null);
            }
        }

        @Override
        public final void onActivityPaused(Activity activity) {
        }

        @Override
        public final void onActivityResumed(Activity activity) {
            if (!(activity instanceof UpgradeDialogActivity)) {
                // Recording on both start and resume keeps the latest foreground activity, leaving
                // out the upgrade dialog.
                activityRef.setRef(activity);
            }
        }

        @Override
        public final void onActivityStarted(Activity activity) {
            if (!(activity instanceof UpgradeDialogActivity)) {
                activityRef.setRef(activity);
            }
        }

        @Override
        public final void onActivityStopped(Activity activity) {
        }

        @Override
        public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

    }

    public final Activity getCurrentActivity() {
        // Returns null if nothing was recorded, if the activity was destroyed, or if it has been
        // garbage collected.
        return lifecycleCallback.activityRef.ref == null ? null : lifecycleCallback.activityRef.ref.get();
    }

}

/*
 * Tracks the foreground activity through Android lifecycle callbacks and keeps it only in weak
 * holders, so tracking does not itself keep an activity alive. Starting or resuming any activity
 * writes it into both holders. Stopping clears the started holder only when the departing activity
 * is the one held, and destroying does the same for the current holder.
 */
package com.sankuai.waimai.monitor.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.Reference;

public class CurrentActivityHelper {

    public CurrentActivityHelper() {
        new LifecycleCallback();
    }

    /**
     * Either holder may be empty, so callers must treat a null reference, or a null result from
     * get(), as no activity.
     */
    public static class LifecycleCallback implements Application.ActivityLifecycleCallbacks {

        /**
         * 保存开始的activity
         */
        public final WeakRefWrapper<Activity> startedActivity;

        /**
         * Cleared only on destroy, so it can still point at an activity that has stopped but not
         * been destroyed.
         */
        public final WeakRefWrapper<Activity> currentActivity;

        public LifecycleCallback(){
            this.startedActivity = new WeakRefWrapper<>();
            this.currentActivity = new WeakRefWrapper<>();
        }

        @Override
        public final void onActivityCreated(Activity activity, Bundle bundle) {
        }

        @Override
        public final void onActivityStarted(Activity activity) {
            startedActivity.setReference(activity);
            currentActivity.setReference(activity);
        }

        @Override
        public final void onActivityResumed(Activity activity) {
            startedActivity.setReference(activity);
            currentActivity.setReference(activity);
        }

        @Override
        public final void onActivityPaused(Activity activity) {

        }

        @Override
        public final void onActivityStopped(Activity activity) {
            Reference<Activity> reference = startedActivity.reference;
            // The check compares identity: if A resumed and then B started, stopping A leaves B in
            // the holder.
            if ((reference != null ? reference.get() : null) == activity){
                startedActivity.setReference(null);
            }
        }

        @Override
        public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

        }

        @Override
        public final void onActivityDestroyed(Activity activity) {
            Reference<Activity> reference = currentActivity.reference;
            if ((reference != null ? reference.get() : null) == activity){
                currentActivity.setReference(null);
            }
        }
    }
}

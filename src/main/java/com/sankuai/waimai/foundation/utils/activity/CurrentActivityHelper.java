/*
 * Tracks Activities through Application lifecycle callbacks. Both the foreground Activity and the
 * latest started or resumed Activity are held weakly, so neither is kept alive. Start and resume
 * overwrite both references. Stop clears the foreground reference and destroy clears the current
 * one, but each clears only when the callback's Activity is the one stored.
 */
package com.sankuai.waimai.foundation.utils.activity;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.sankuai.waimai.foundation.utils.SerialExecutor;
import com.sankuai.waimai.foundation.utils.WeakRefWrapper;
import com.sankuai.waimai.foundation.utils.log.L;

public class CurrentActivityHelper {

    public CurrentActivityHelper() {
        new LifecycleCallback();
    }

    public static class LifecycleCallback implements Application.ActivityLifecycleCallbacks {

        /**
         * Set on start and resume, and cleared on stop only if it still points to the stopping
         * Activity.
         */
        public final WeakRefWrapper<Activity> foregroundActivity = new WeakRefWrapper<>();
        /**
         * Set on start and resume, and cleared only when that same Activity is destroyed. Stop
         * leaves it in place.
         */
        public final WeakRefWrapper<Activity> currentActivity = new WeakRefWrapper<>();

        @Override
        public final void onActivityDestroyed(Activity activity) {
            SerialExecutor logExecutor = L.executor;
            // The identity check keeps a newer Activity. For example, if B resumes after A and A
            // is then destroyed, currentActivity stays B.
            if (currentActivity.getReference() == activity) {
                currentActivity.setReference(null);
            }
        }

        @Override
        public final void onActivityResumed(Activity activity) {
            SerialExecutor logExecutor = L.executor;
            foregroundActivity.setReference(activity);
            currentActivity.setReference(activity);
        }

        @Override
        public final void onActivityStarted(Activity activity) {
            SerialExecutor logExecutor = L.executor;
            foregroundActivity.setReference(activity);
            currentActivity.setReference(activity);
        }

        @Override
        public final void onActivityStopped(Activity activity) {
            SerialExecutor logExecutor = L.executor;
            // For example, if A is stopped after B has started, foregroundActivity stays B,
            // because only a matching stop clears it.
            if (foregroundActivity.getReference() == activity) {
                foregroundActivity.setReference(null);
            }
        }

        @Override
        public final void onActivityCreated(Activity activity, Bundle bundle) {
            SerialExecutor logExecutor = L.executor;
        }

        @Override
        public final void onActivityPaused(Activity activity) {
            SerialExecutor logExecutor = L.executor;
        }

        @Override
        public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }
    }
}

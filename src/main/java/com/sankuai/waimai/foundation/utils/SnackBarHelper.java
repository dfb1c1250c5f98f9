/*
 * Keeps at most one pending message and, through lifecycle callbacks registered on the application
 * at construction, shows it as an indefinite snackbar when an activity resumes. A message counts
 * only within 1000 ms of its timestamp; older ones are cleared on resume or destroy. activityRef
 * remembers where it was last shown, so resuming that same activity skips it, while another
 * activity resuming inside the window shows it again.
 */
package com.sankuai.waimai.foundation.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;

/**
 * 底部提示条管理
 */
class SnackBarHelper {

    public static class Builder {

        /**
         * 显示的文字
         */
        public String text;

        /**
         * 显示的窗口
         */
        public WeakReference<Activity> activityRef;

        /**
         * 添加时间
         */
        public long timestamp;
    }

    public static SnackBarHelper instance;

    /**
     * Registers on the application, so the callbacks fire for every activity, not just
     * initialActivity.
     */
    public SnackBarHelper(Activity initialActivity) {
        initialActivity.getApplication().registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    /**
     * 待显示的提示
     */
    public Builder pendingBuilder = null;

    public Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {

        @Override
        public void onActivityStopped(Activity activity) {

        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityResumed(Activity activity) {
            if (pendingBuilder != null) {
                // A message stamped 800 ms ago is shown; one stamped 1200 ms ago is cleared
                // instead.
                if (System.currentTimeMillis() - pendingBuilder.timestamp > 1000L) {
                    pendingBuilder = null;
                } else {
                    // A null reference or a different activity means this activity has not shown
                    // the message yet.
                    if (pendingBuilder.activityRef == null || pendingBuilder.activityRef.get() != activity) {
                        pendingBuilder.activityRef = new WeakReference<>(activity);
                        SnackbarUtil.showIndefiniteSnackbar(activity,
                                pendingBuilder.text);
                    }
                }
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            if (pendingBuilder != null) {
                // Only clears expired messages; a fresh one survives the destroy so the next
                // resumed activity can show it.
                if (System.currentTimeMillis() - pendingBuilder.timestamp > 1000L) {
                    pendingBuilder = null;
                }
            }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }
    };

}

/*
 * Turns Android activity lifecycle callbacks for one tracked Activity into the Recce events
 * appear, disappear, foreground and background, sent through
 * RecceMsiBridgeInvoker.dispatchLifecycleEvent. Callbacks for any other Activity are ignored.
 * onPause and onStop record in wasBackgrounded whether the app left the foreground, and the next
 * onResume reads that flag to choose foreground over appear. onDestroy unregisters this object and
 * clears the static maps that tie the Activity to its invokers.
 */
package com.meituan.android.recce.common.bridge.msi;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;

import com.meituan.android.recce.context.RecceContext;
import com.meituan.android.recce.utils.AppUtils;

import java.lang.ref.WeakReference;
import java.util.Map;

class RecceMsiActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    public final WeakReference<Activity> activityRef;

    /**
     * 标记 Activity 是否已切到后台，onResume 时据此分发 foreground 或 appear 事件
     */
    public boolean wasBackgrounded = false;

    public RecceMsiActivityLifecycleCallbacks(Activity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    @Override
    public final void onActivityCreated(final Activity activity, Bundle bundle) {
    }

    @Override
    public final void onActivityStarted(final Activity activity) {
    }

    @Override
    public final void onActivityResumed(final Activity activity) {
        // The Application delivers these callbacks for every activity in the process, so each one
        // is compared by identity against the weakly held Activity.
        Activity currentActivity = activityRef.get();
        if (currentActivity == null) return;
        if (currentActivity == activity) {
            if (wasBackgrounded) {
                RecceMsiBridgeInvoker.dispatchLifecycleEvent(activity, "foreground");
                // 执行 foreground 回调后将该值立刻置为初始状态，表示前后台切换已结束
                wasBackgrounded = false;
            } else {
                RecceMsiBridgeInvoker.dispatchLifecycleEvent(activity, "appear");
            }
        }
    }

    @Override
    public final void onActivityPaused(final Activity activity) {
        Activity currentActivity = activityRef.get();
        if (currentActivity == null) return;
        if (currentActivity == activity) {
            // 延后到下一次消息循环再判断前后台切换
            new Handler().post(() -> {
                boolean isTaskTop = AppUtils.isTaskTopOtherApp(activity);
                wasBackgrounded = isTaskTop;
            });
        }
    }

    @Override
    public final void onActivityStopped(final Activity activity) {
        Activity currentActivity = activityRef.get();
        if (currentActivity == null) return;
        if (currentActivity == activity) {
            // If isAppInBackground is false, the event is disappear and wasBackgrounded stays
            // false, so the next resume sends appear. If it is true, background is sent now and
            // foreground on the next resume.
            boolean isBackground = AppUtils.isAppInBackground(activity);
            wasBackgrounded = isBackground;
            if (isBackground) {
                RecceMsiBridgeInvoker.dispatchLifecycleEvent(activity, "background");
            } else {
                RecceMsiBridgeInvoker.dispatchLifecycleEvent(activity, "disappear");
            }
        }
    }

    @Override
    public final void onActivitySaveInstanceState(final Activity activity, Bundle bundle) {
    }

    @Override
    public final void onActivityDestroyed(final Activity activity) {
        Activity currentActivity = activityRef.get();
        if (currentActivity != null && currentActivity == activity) {
            // 自毁
            ((Application) currentActivity.getApplicationContext()).unregisterActivityLifecycleCallbacks(
                    RecceMsiActivityLifecycleCallbacks.this);
            RecceMsiBridgeInvoker.lifecycleCallbacks.remove(currentActivity);
            // 销毁invokersByActivity
            Map<RecceContext, RecceMsiBridgeInvoker> invokers = RecceMsiBridgeInvoker.invokersByActivity.remove(
                    currentActivity);
            // Dropping these entries from RecceMsiApi.invokers makes the next callMsi from the
            // same RecceContext build a fresh invoker. If that context still has a current
            // Activity, the new invoker registers a new callbacks object.
            if (invokers != null) {
                for (RecceContext recceContext : invokers.keySet()) {
                    // 清理invokers
                    RecceMsiApi.invokers.remove(recceContext);
                }
            }
        }
    }
}

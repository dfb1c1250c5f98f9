/*
 * Tracks created activities in a static list of weak references, newest first, and logs lifecycle
 * changes of BaseActivity subclasses. registerCallbacks attaches the single Inner.instance to the
 * application. onActivityCreated pushes onto the list, onActivityDestroyed removes the matching
 * entry and any cleared ones, and containsLiveActivity checks whether the newest live entry is the
 * given activity. The list is a static LinkedList with no locking.
 */
package com.meituan.android.neohybrid;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.meituan.android.neohybrid.init.HybridSDK;
import com.meituan.android.neohybrid.neo.report.MapBuilder;
import com.meituan.android.paybase.activity.BaseActivity;
import com.meituan.android.paybase.utils.LoganUtils;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.LinkedList;

public class NeoLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    public static class Inner {
        /**
         * The holder class creates the instance when Inner is first used.
         */
        public static final NeoLifecycleCallbacks instance = new NeoLifecycleCallbacks();
    }

    public static final LinkedList<WeakReference<Activity>> activityStack = new LinkedList<>();

    /**
     * 判断最近创建且仍存活的Activity是否为传入的activity，
     * 遍历时移除已被回收或正在结束的Activity引用
     */
    public static boolean containsLiveActivity(Activity activity) {

        Iterator<WeakReference<Activity>> iterator = activityStack.iterator();

        // Stops at the first live, non-finishing entry. With the list [A finishing, B live], a
        // call with B removes A and returns true, and a call with A also removes A but returns
        // false.
        while (iterator.hasNext()) {
            Activity next = iterator.next().get();
            if (next != null && !next.isFinishing()) {
                return next == activity;
            }
            //清除已被gc或正在结束的弱引用
            iterator.remove();
        }

        // Reached when the list is empty or every entry was dead, and by then the list has been
        // emptied.
        return false;
    }

    public static void registerCallbacks() {
        if (HybridSDK.getContext() instanceof Application) {
            Application application = (Application) HybridSDK.getContext();
            // Unregistering first keeps repeated calls from adding the same instance twice, which
            // would push each activity twice; contexts that are not an Application register
            // nothing.
            application.unregisterActivityLifecycleCallbacks(Inner.instance);
            application.registerActivityLifecycleCallbacks(Inner.instance);
        }
    }

    public final void logLifecycle(Activity activity, String state) {
        if (activity instanceof BaseActivity) {
            MapBuilder builder = MapBuilder.of("activity", activity.getLocalClassName());
            builder.put("state", state);
            LoganUtils.logWithParams("Activity 生命周期 变化", builder.params, null);
        }
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // push inserts at the head, so iteration runs from newest to oldest.
        activityStack.push(new WeakReference<>(activity));
        logLifecycle(activity, "onActivityCreated");
    }

    @Override
    public final void onActivityStarted(Activity activity) {

    }

    @Override
    public final void onActivityResumed(Activity activity) {
        logLifecycle(activity, "onActivityResumed");
    }

    @Override
    public final void onActivityPaused(Activity activity) {

    }

    @Override
    public final void onActivityStopped(Activity activity) {
        logLifecycle(activity, "onActivityStopped");
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        logLifecycle(activity, "onActivitySaveInstanceState");
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
        Iterator<WeakReference<Activity>> iterator = activityStack.iterator();
        while (iterator.hasNext()) {
            WeakReference<Activity> next = iterator.next();
            if (next == null) {
                iterator.remove();
                continue;
            }
            Activity current = next.get();
            if (current == null) {
                iterator.remove();
                continue;
            }
            // There is no break, so every entry for this activity and every cleared entry are
            // removed in one pass.
            if (current == activity) {
                iterator.remove();
            }
        }
        logLifecycle(activity, "onActivityDestroyed");
    }
}

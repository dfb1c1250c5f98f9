/*
 * Follows the app's activity lifecycle for metrics. It keeps weak references to the latest started
 * activity and the last tracked fragment, counts activity entries within a session, and fans
 * created, resumed, paused, stopped and destroyed events out to registered callbacks. It also
 * listens for foreground and background through AppBus. When the app returns after more than 30
 * seconds in the background, it creates a new sessionId and resets activityCount. getCurrentPage
 * prefers the top fragment that FragmentMangerModel holds for an activity and falls back to the
 * fragment recorded by trackFragment.
 */
package com.meituan.metrics.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.app.Fragment;
import android.os.Bundle;
import android.text.TextUtils;

import com.meituan.android.common.metricx.helpers.AppBus;
import com.meituan.metrics.sampler.FragmentMangerModel;
import com.meituan.metrics.sys.SysStatisticsManager;
import com.meituan.metrics.util.TimeUtil;

import java.lang.ref.WeakReference;
import java.util.Stack;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class MetricsActivityLifecycleManager
        implements Application.ActivityLifecycleCallbacks, AppBus.OnForegroundUIListener, AppBus.OnBackgroundUIListener {
    public static MetricsActivityLifecycleManager instance;
    public WeakReference<Activity> startedActivityRef = new WeakReference<>(null);
    public WeakReference<Object> fragmentRef;
    /**
     * Copy-on-write lets addCallback run while an event is being dispatched without disturbing the
     * loop in progress.
     */
    public final CopyOnWriteArrayList<MetricsActivityLifecycleCallback> callbacks = new CopyOnWriteArrayList<>();
    /**
     * Starts at -1, so the first onActivityCreated brings it to 0. onForeground puts it back to -1
     * for each new session.
     */
    public int activityCount = -1;

    /**
     * Set on create and cleared by the next start, so a create followed by a start counts once. A
     * start with no create counts by itself: create A gives 0, start A keeps 0, and a later
     * restart of A gives 1.
     */
    public boolean activityCreated = false;
    public boolean inForeground = false;
    public long lastBackgroundTime;
    /**
     * 30,000 ms of background before a return starts a new session.
     */
    private static final long MAX_SESSION_TIME = 30 * 1000;

    public String sessionId;

    public static String lastKey = "";
    public static String currentPageID = "";

    public MetricsActivityLifecycleManager() {
        // A new instance's sessionId is null, so construction always gives it a random UUID.
        if (TextUtils.isEmpty(sessionId)) {
            sessionId = UUID.randomUUID().toString();
        }
    }

    public static MetricsActivityLifecycleManager getInstance() {
        if (instance == null) {
            synchronized (MetricsActivityLifecycleManager.class) {
                if (instance == null) {
                    instance = new MetricsActivityLifecycleManager();
                }
            }
        }
        return instance;
    }

    /**
     * 获得当前页面
     */
    public final Object getCurrentPage(Activity baseActivity) {
        // Fragment stacks are keyed by the activity's hashCode and hold WeakReferences, so a
        // collected top entry yields null here.
        Object fragment = null;
        if (baseActivity != null) {
            FragmentMangerModel model = FragmentMangerModel.getInstance();
            ConcurrentHashMap fragmentStacks = model.activityFragmentMap;
            if (fragmentStacks != null && !fragmentStacks.isEmpty()) {
                int hashCode = baseActivity.hashCode();
                if (model.activityFragmentMap.containsKey(hashCode)) {
                    Stack stack = (Stack) model.activityFragmentMap.get(hashCode);
                    // The peek is done under the model's lock, the same object the model exposes
                    // for its stacks.
                    synchronized (model.lock) {
                        // 取该 Activity 栈顶的 Fragment
                        if (stack != null && !stack.isEmpty()) {
                            fragment = ((WeakReference) stack.peek()).get();
                        }
                    }
                }
            }
        }

        if (fragment != null) {
            return fragment;
        }

        // The fallback is the last fragment passed to trackFragment, whatever activity it belongs
        // to. It is null if none was ever tracked.
        if (fragmentRef == null) return null;
        return fragmentRef.get();
    }

    /**
     * 记录当前 Fragment
     *
     * @param page
     */
    public final void trackFragment(Object page) {
        // Only platform or androidx Fragments are recorded. Any other object is ignored and the
        // previous reference is kept.
        if (page instanceof Fragment || page instanceof androidx.fragment.app.Fragment) {
            fragmentRef = new WeakReference<>(page);
        }
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activityCount++;
        activityCreated = true;
        // SysStatisticsManager is created lazily with a double check so it exists before it is
        // notified.
        if (SysStatisticsManager.instance == null) {
            synchronized (SysStatisticsManager.class) {
                if (SysStatisticsManager.instance == null) {
                    SysStatisticsManager.instance = new SysStatisticsManager();
                }
            }
        }
        SysStatisticsManager.instance.onActivityCreated();
        if (activity != null && callbacks != null && callbacks.size() > 0) {
            for (MetricsActivityLifecycleCallback callback : callbacks) {
                callback.onActivityCreated(activity);
            }
        }
    }

    @Override
    public final void onActivityStarted(Activity activity) {
        startedActivityRef = new WeakReference<>(activity);
        // Counts a start only when no create came just before it, as with an activity brought back
        // from the stack.
        if (!activityCreated) {
            activityCount++;
        } else {
            activityCreated = false;
        }
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        if (callbacks != null && callbacks.size() > 0) {
            for (MetricsActivityLifecycleCallback callback : callbacks) {
                callback.onActivityResumed(activity);
            }
        }
    }

    @Override
    public final void onActivityPaused(Activity activity) {
        if (callbacks != null && callbacks.size() > 0) {
            for (MetricsActivityLifecycleCallback callback : callbacks) {
                callback.onActivityPaused(activity);
            }
        }
    }

    @Override
    public final void onActivityStopped(Activity activity) {
        if (callbacks != null && callbacks.size() > 0) {
            for (MetricsActivityLifecycleCallback callback : callbacks) {
                callback.onActivityStopped(activity);
            }
        }
        // The reference is cleared only if the stopped activity is still the recorded one. Going
        // from A to B, B starts before A stops, so B is kept. startedActivityRef can become null,
        // not just empty.
        if (startedActivityRef != null && startedActivityRef.get() == activity) {
            startedActivityRef = null;
        }
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
        // Only destroyed and created skip a null activity. Resumed, paused and stopped pass it on
        // as is.
        if (activity != null && callbacks != null && callbacks.size() > 0) {
            for (MetricsActivityLifecycleCallback callback : callbacks) {
                callback.onActivityDestroyed(activity);
            }
        }
    }



    @Override
    public final void onForeground() {
        // && binds tighter than ||. With the app backgrounded at 100,000, returning at 131,000
        // gives 31,000 > 30,000 and a new session, while returning at 125,000 keeps it.
        // lastBackgroundTime is 0 until the first background, so the first foreground keeps the
        // session.
        if (TextUtils.isEmpty(sessionId) || lastBackgroundTime > 0 && (TimeUtil.currentTimeMillisSNTP()
                - lastBackgroundTime) > MAX_SESSION_TIME) {
            sessionId = UUID.randomUUID().toString();
            activityCount = -1;
        }
    }

    @Override
    public final void onBackground() {
        lastBackgroundTime = TimeUtil.currentTimeMillisSNTP();
    }

    /**
     * Null is ignored. Duplicates are not filtered, so a callback added twice gets every event
     * twice.
     */
    public final void addCallback(MetricsActivityLifecycleCallback callback) {
        if (callback == null) {
            return;
        }
        callbacks.add(callback);
    }
}

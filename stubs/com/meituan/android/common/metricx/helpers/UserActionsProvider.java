// Stand-in for MetricX's record of what the person did: live activities and recent pages, fed by AppBus's lifecycle events.
package com.meituan.android.common.metricx.helpers;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.WeakHashMap;

public class UserActionsProvider implements Application.ActivityLifecycleCallbacks {
    static final int MAX_RECENT = 20;
    static volatile UserActionsProvider instance;
    /** Samples "time:vmSize" that crash reports join. */
    public static final Queue<String> vmSizeRecords = new LinkedList<>();

    /** Live activities, each with the time it was created. */
    public final Map<Activity, Long> activities = new WeakHashMap<>();
    final List<String> actions = new ArrayList<>();
    public volatile String currentPageInfo = "";
    public volatile boolean appLaunched;
    public volatile boolean vmSizeRecording;

    public static UserActionsProvider getInstance() {
        if (instance == null) {
            synchronized (UserActionsProvider.class) {
                if (instance == null) {
                    UserActionsProvider provider = new UserActionsProvider();
                    AppBus.getInstance().addActivityLifeCycleListener(provider);
                    instance = provider;
                }
            }
        }
        return instance;
    }

    public static String getLastAction() {
        UserActionsProvider provider = getInstance();
        synchronized (UserActionsProvider.class) {
            return provider.actions.isEmpty() ? "" : provider.actions.get(provider.actions.size() - 1);
        }
    }

    void record(String action) {
        synchronized (UserActionsProvider.class) {
            actions.add(action);
            while (actions.size() > MAX_RECENT) {
                actions.remove(0);
            }
        }
    }

    /** The last num pages, newest first when newestFirst, joined by ",". */
    public String getRecentPages(boolean newestFirst, int num) {
        List<String> pages = new ArrayList<>();
        synchronized (UserActionsProvider.class) {
            for (String action : actions) {
                if (action.startsWith("resume:")) {
                    pages.add(action.substring("resume:".length()));
                }
            }
        }
        List<String> last = pages.subList(Math.max(0, pages.size() - Math.max(num, 0)), pages.size());
        List<String> out = new ArrayList<>(last);
        if (newestFirst) {
            java.util.Collections.reverse(out);
        }
        return String.join(",", out);
    }

    /** The recent actions joined by "\n", with a trailing "\n" when any. */
    public String getUserActions(boolean newestFirst) {
        StringBuilder sb = new StringBuilder();
        synchronized (UserActionsProvider.class) {
            List<String> list = new ArrayList<>(actions);
            if (newestFirst) {
                java.util.Collections.reverse(list);
            }
            for (String action : list) {
                sb.append(action).append('\n');
            }
        }
        return sb.toString();
    }

    public String getCurrentPage() {
        return currentPageInfo;
    }

    public void onContainerPageChanged() {
        record("container:" + currentPageInfo);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        appLaunched = true;
        synchronized (UserActionsProvider.class) {
            activities.put(activity, System.currentTimeMillis());
        }
        record("create:" + activity.getClass().getName());
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentPageInfo = activity.getClass().getName();
        record("resume:" + currentPageInfo);
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        synchronized (UserActionsProvider.class) {
            activities.remove(activity);
        }
        record("destroy:" + activity.getClass().getName());
    }
}

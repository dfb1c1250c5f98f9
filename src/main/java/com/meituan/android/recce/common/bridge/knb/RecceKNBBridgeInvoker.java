/*
 * Tracks, per activity, the bridge hosts created for each Recce context, and uses one shared
 * lifecycle callback to tell those hosts' JS side about visibility changes. A resume publishes
 * "foreground" when a prior pause or stop set the flag, and "appear" otherwise; a stop publishes
 * "background" or "disappear"; a destroy tears down every bridge manager and forgets the activity.
 * Activities with no entry in hostsByActivity are ignored.
 */
package com.meituan.android.recce.common.bridge.knb;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;

import com.dianping.titans.js.BridgeManager;
import com.dianping.titans.js.CommonJsHost;
import com.meituan.android.recce.context.RecceContext;
import com.meituan.android.recce.utils.AppUtils;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

public class RecceKNBBridgeInvoker {

    /**
     * The synchronized wrapper covers only this outer map; the per-activity inner maps are plain
     * maps filled on the UI thread.
     */
    public static Map<Activity, Map<RecceContext, RecceKNBBridgeHost>> hostsByActivity = Collections.synchronizedMap(new WeakHashMap<>());
    /**
     * Set to true once the lifecycle callbacks have been registered and never reset here, so
     * registration happens only once per process.
     */
    public static boolean inBackground;

    public static void publishEvent(Activity activity, String eventName) {
        Map<RecceContext, RecceKNBBridgeHost> hosts = hostsByActivity.get(activity);
        if (hosts == null) {
            return;
        }
        for (RecceKNBBridgeHost host: hosts.values()) {
            if (host != null) {
                CommonJsHost jsHost = host.jsHost;
                if (jsHost != null) {
                    jsHost.publish(eventName);
                }
            }
        }
    }

    public static Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        // One flag shared by all tracked activities: set when a pause or stop finds another app on
        // top or the app backgrounded, then cleared by the next resume after it publishes
        // "foreground".
        public boolean inForeground = false;

        public boolean isNotTracked(Activity activity) {
            return !hostsByActivity.containsKey(activity);
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            // do nothing
        }

        @Override
        public void onActivityStarted(Activity activity) {
            // do nothing
        }

        @Override
        public void onActivityResumed(Activity activity) {
            if (isNotTracked(activity)) {
                return;
            }

            if (inForeground) {
                publishEvent(activity, "foreground");
                inForeground = false;
            } else {
                publishEvent(activity, "appear");
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
            if (isNotTracked(activity)) {
                return;
            }

            // Posted to the handler so the check runs after the pause callback has returned.
            new Handler().post(() -> inForeground = AppUtils.isTaskTopOtherApp(activity));
        }

        @Override
        public void onActivityStopped(Activity activity) {
            if (isNotTracked(activity)) {
                return;
            }

            // Publishes "background" when the whole app has gone to the background, and
            // "disappear" when only this activity stopped.
            inForeground = AppUtils.isAppInBackground(activity);
            if (inForeground) {
                publishEvent(activity, "background");
            } else {
                publishEvent(activity, "disappear");
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            // do nothing
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            if (isNotTracked(activity)) {
                return;
            }

            Map<RecceContext, RecceKNBBridgeHost> hosts = hostsByActivity.get(activity);
            if (hosts != null) {
                for (RecceKNBBridgeHost host: hosts.values()) {
                    if (host != null) {
                        for (BridgeManager bm: host.bridgeManagers.values()) {
                            // Each manager is destroyed before the map is cleared and the activity
                            // removed, so no later activity result reaches it.
                            bm.destory();
                        }
                        host.bridgeManagers.clear();
                    }
                }
                hostsByActivity.remove(activity);
            }
        }
    };
}

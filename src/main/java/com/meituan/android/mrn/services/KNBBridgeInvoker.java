/*
 * Tracks KNB bridge hosts per React context under each activity and drives them from activity
 * lifecycle events. activityHosts maps an activity to its React contexts' hosts, and the callbacks
 * look up that map to reach each host. When an activity stops while the process is in the
 * background, its hosts' JS hosts get a "background" event, and the next resume publishes
 * "foreground" to the resumed activity's hosts. Destroying an activity tears down its hosts'
 * bridge managers and drops its entry.
 */
package com.meituan.android.mrn.services;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.dianping.titans.js.BridgeManager;
import com.dianping.titans.js.CommonJsHost;
import com.facebook.react.bridge.ReactContext;
import com.meituan.android.common.metricx.utils.ProcessUtil;

import java.util.Collection;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class KNBBridgeInvoker {
    public static boolean enabled = false;

    /**
     * Weak keys let an activity that is no longer referenced elsewhere drop out of the map; the
     * synchronized wrapper covers each single get or remove made from the callbacks.
     */
    public static Map<Activity, Map<ReactContext, KNBBridgeHost>> activityHosts = Collections.synchronizedMap(new WeakHashMap<>());

    public static Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        // Set when the app went to the background on the last stop, so the next resume publishes "foreground".
        public boolean wasBackground = false;

        @Override
        public final void onActivityCreated(Activity activity, Bundle bundle) {

        }

        @Override
        public final void onActivityDestroyed(Activity activity) {
            Map<ReactContext, KNBBridgeHost> contextKNBBridgeHostMap = activityHosts.get(activity);
            if (contextKNBBridgeHostMap != null) {
                Collection<KNBBridgeHost> knbBridgeHosts = contextKNBBridgeHostMap.values();
                for (KNBBridgeHost host : knbBridgeHosts) {
                    if (host != null) {
                        // The cast requires bridgeManagers to be a CopyOnWriteArrayList; its
                        // iterator works on a snapshot, so each manager is destroyed before the
                        // list is cleared below.
                        for (BridgeManager manager : (CopyOnWriteArrayList<BridgeManager>) host.bridgeManagers) {
                            manager.destory();
                        }
                        host.bridgeManagers.clear();
                    }
                }
                // Removing the entry after teardown keeps later stop or resume events for this
                // activity from reaching hosts whose managers were destroyed.
                activityHosts.remove(activity);
            }
        }

        @Override
        public final void onActivityPaused(Activity activity) {

        }

        @Override
        public final void onActivityResumed(Activity activity) {
            // The flag is shared by all activities, so after a background stop the publish goes to
            // whichever activity resumes next, e.g. activity A stops in the background, activity B
            // resumes, and B's hosts get "foreground".
            if (wasBackground) {
                Map<ReactContext, KNBBridgeHost> contextKNBBridgeHostMap = activityHosts.get(activity);
                if (contextKNBBridgeHostMap != null) {
                    Collection<KNBBridgeHost> knbBridgeHosts = contextKNBBridgeHostMap.values();
                    for (KNBBridgeHost host : knbBridgeHosts) {
                        if (host != null) {
                            CommonJsHost jsHost = host.jsHost;
                            if (jsHost != null) {
                                jsHost.publish("foreground");
                            }
                        }
                    }
                }
                // Reset so a later resume with no background stop before it publishes nothing.
                wasBackground = false;
            }
        }

        @Override
        public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

        }

        @Override
        public final void onActivityStarted(Activity activity) {

        }

        @Override
        public final void onActivityStopped(Activity activity) {
            // Overwritten on every stop, so a stop while the app stays in the foreground clears an
            // earlier background flag.
            wasBackground = ProcessUtil.isBackground(activity);
            if (wasBackground) {
                Map<ReactContext, KNBBridgeHost> contextKNBBridgeHostMap = activityHosts.get(activity);
                if (contextKNBBridgeHostMap != null) {
                    Collection<KNBBridgeHost> knbBridgeHosts = contextKNBBridgeHostMap.values();
                    for (KNBBridgeHost host : knbBridgeHosts) {
                        if (host != null) {
                            CommonJsHost jsHost = host.jsHost;
                            if (jsHost != null) {
                                jsHost.publish("background");
                            }
                        }
                    }
                }
            }
        }
    };
}

/*
 * Turns per-activity callbacks into app-level events by tracking which activities are started. The
 * start that finds the set empty tells switch monitors the app entered the foreground, and the
 * stop that empties the set tells them it entered the background. Destroy monitors run on any
 * destroy while the set is empty, and each resume stores the activity's class name in a static
 * field.
 */
package com.sankuai.meituan.Lifecycle;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class ActivityLifecycleCallbacksWrapper extends ActivityLifecycleCallbacksAdapter
{
    public List<ApplicationSwitchMonitor> switchMonitors;
    public List<ApplicationDestroyMonitor> destroyMonitors;
    /**
     * Weak keys let an activity that is collected without a stop callback leave the set instead of
     * being kept alive by it.
     */
    public Set<Object> startedActivities;
    public static String currentActivityName;
    
    public ActivityLifecycleCallbacksWrapper() {
        // Copy-on-write lists let monitors be added or removed while a notification loop is
        // running.
        this.switchMonitors = new CopyOnWriteArrayList<>();
        this.destroyMonitors = new CopyOnWriteArrayList<>();
        this.startedActivities = Collections.newSetFromMap(new WeakHashMap<Object, Boolean>());
    }
    
    @Override
    public final void onActivityDestroyed(final Activity activity) {
        if (this.startedActivities.isEmpty()) {
            final Iterator<ApplicationDestroyMonitor> iterator = this.destroyMonitors.iterator();
            while (iterator.hasNext()) {
                iterator.next().applicationDestroyed();
            }
        }
    }
    
    @Override
    public final void onActivityStarted(final Activity activity) {
        if (this.startedActivities.isEmpty()) {
            final List<ApplicationSwitchMonitor> list = new ArrayList<ApplicationSwitchMonitor>(this.switchMonitors);
            for (final ApplicationSwitchMonitor applicationSwitchMonitor : list) {
                if (applicationSwitchMonitor != null) {
                    applicationSwitchMonitor.applicationEnterForeground();
                }
            }
        }
        this.startedActivities.add(activity);
    }
    
    @Override
    public final void onActivityStopped(final Activity activity) {
        // The remove must succeed, so stopping an activity that was never recorded sends no event.
        // Example: with A and B started, stopping A leaves {B} and nothing fires; stopping B
        // empties the set and fires the background event.
        if (!this.startedActivities.isEmpty() && this.startedActivities.remove(activity) && this.startedActivities.isEmpty()) {
            final List<ApplicationSwitchMonitor> list = new ArrayList<ApplicationSwitchMonitor>(this.switchMonitors);
            for (final ApplicationSwitchMonitor applicationSwitchMonitor : list) {
                if (applicationSwitchMonitor != null) {
                    applicationSwitchMonitor.applicationEnterBackground();
                }
            }
        }
    }
    
    @Override
    public final void onActivityResumed(final Activity activity) {
        if (activity != null) {
            ActivityLifecycleCallbacksWrapper.currentActivityName = activity.getClass().getName();
        }
    }
}

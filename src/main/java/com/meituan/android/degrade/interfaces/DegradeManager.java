/*
 * On construction, loads IDegradeScheduler services registered as DegradeSchedulerImpl and keeps
 * the first; with none, or on any exception, scheduler stays null.
 */
package com.meituan.android.degrade.interfaces;

import com.sankuai.meituan.serviceloader.ServiceLoader;

import java.util.List;

public class DegradeManager {
    public IDegradeScheduler scheduler;
    public DegradeManager() {
        try {
            List<IDegradeScheduler> list = ServiceLoader.getServiceInstances(IDegradeScheduler.class, "DegradeSchedulerImpl", null);
            if (list != null && !list.isEmpty()) {
                scheduler = list.get(0);
            }
        } catch (Exception ignored) { }
    }
}

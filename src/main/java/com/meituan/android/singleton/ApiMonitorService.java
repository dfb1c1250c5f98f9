/*
 * Creates the shared instance on the first getInstance call, when the holder class is initialised.
 * At that point it copies the net factory's monitor service into the static monitorService.
 */
package com.meituan.android.singleton;

import com.sankuai.meituan.kernel.net.IMonitorService;
import com.sankuai.meituan.kernel.net.INetFactory;

public class ApiMonitorService {
    /**
     * Stays null until getInstance has run, and stays null afterwards if no net factory was
     * available.
     */
    public static IMonitorService monitorService;

    public static class SingletonHolder {
        public static ApiMonitorService instance;
        static {
            INetFactory netFactory = RetrofitCallFactorySingleton.getNetFactory();
            if (netFactory != null) {
                monitorService = netFactory.getMonitorService();
            }
            instance = new ApiMonitorService();
        }
    }

    public static ApiMonitorService getInstance() {
        return SingletonHolder.instance;
    }
}

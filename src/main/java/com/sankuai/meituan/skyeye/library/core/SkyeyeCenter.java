package com.sankuai.meituan.skyeye.library.core;

import java.util.HashMap;
import java.util.Map;

/**
 * 对外提供全局方法
 */
public final class SkyeyeCenter {

    public interface CustomBelong {
        boolean isUseCustomBelong();

        String customBelong();
    }

    /**
     * lastActivityName is written by the lifecycle callbacks and starts as "".
     */
    public static class ActivityLifeCycleMonitor {
        public static String lastActivityName = "";
    }

    public static volatile SkyeyeMonitorImpl instance;

    private static final Map<String, String> REGION_DATA_TYPE = new HashMap<String, String>();

    /**
     * Created lazily; every static report call goes through this instance.
     */
    public static ISkyeyeMonitor getInstance() {
        if (instance == null) {
            synchronized (SkyeyeCenter.class) {
                if (instance == null) {
                    instance = new SkyeyeMonitorImpl();
                }
            }
        }
        return instance;
    }

    /**
     * Passes the type through as the monitor's cid argument.
     */
    public static void reportError2(String business, String module, String type, String describe, Map businessInfo) {
        getInstance().reportError(business, module, type, describe, businessInfo);
    }

    public static void reportNormal2(String business, String module, String type, Map businessInfo) {
        getInstance().reportNormal(business, module, type, businessInfo);
    }

}

/*
 * Holds the process-wide location callback and environment, filled lazily from the first
 * ILocationSdkEnvironment registered under "defaultLocationEnvironment". Both fields are volatile
 * so writes on one thread are seen by others.
 */
package com.sankuai.waimai.foundation.location;

import com.sankuai.meituan.serviceloader.ServiceLoader;
import com.sankuai.waimai.foundation.utils.SerialExecutor;
import com.sankuai.waimai.foundation.utils.log.L;

import java.util.List;

/**
 *  主工程封装的LocationCallBack到这里来对抽象层进行一个管理；
 *
 */
public class LocationSDK {
    public static volatile LocationCallback locationCallback;
    public static volatile Environment environment = Environment.wm_app;   //默认是外卖所在的环境


    /**
     * Returns early once a callback exists; the method is not synchronized, so concurrent first
     * calls may each query the service loader.
     */
    public static void initDefaultLocation() {
        if (locationCallback != null) {
            return;
        }
        try {
            List<ILocationSdkEnvironment> environmentInfos = ServiceLoader.getServiceInstances(ILocationSdkEnvironment.class, "defaultLocationEnvironment", null);
            if (environmentInfos != null && environmentInfos.size() > 0) {
                // Only the first registered instance is used; any others are ignored.
                ILocationSdkEnvironment environmentInfo = environmentInfos.get(0);
                if (environmentInfo != null) {
                    // A null environment keeps the default wm_app.
                    if (environmentInfo.getLocationEnvironment() != null) {
                        environment = environmentInfo.getLocationEnvironment();
                    }
                    locationCallback = environmentInfo.getLocationCallback();
                }
            }
            if (locationCallback != null) {
                locationCallback.log("LocationSDK", "LocationSDK defaultLocationInit...");
            }
        } catch (Exception e) {
            e.printStackTrace();
            SerialExecutor executor = L.executor;
        }
    }

    public enum Environment {
        wm_app, mt, dp
    }

    public static boolean isWmAppEnvironment() {
        return environment == Environment.wm_app;
    }

}

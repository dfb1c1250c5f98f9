/*
 * Holds the lazily created shared reporter and fills report maps with the fields common to every
 * event: SDK and app version, platform, device model, OS release and environment.
 */
package com.meituan.met.mercury.load.report;

import android.os.Build;

import com.meituan.met.mercury.load.core.DDLoaderContext;

import java.util.Map;

class BabelReporter {

    public static volatile BabelReporter instance;

    /**
     * Writes into the given map, replacing any existing keys, and returns that same map.
     */
    public static Map addCommonParams(Map map) {
        map.put("sdk_version", "1.3.59");
        map.put("app_version", DDLoaderContext.getAppVersion());
        map.put("os_platform", "android");
        map.put("device_model", Build.MODEL);
        map.put("sys_version", Build.VERSION.RELEASE);
        map.put("env", "release");

        return map;
    }

    public BabelReporter() {
    }
}

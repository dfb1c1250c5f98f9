/*
 * Holds developer flags and the table of locked bundles keyed by bundle name. MachSDKManager fills
 * that table from a background task during initialize.
 */
package com.sankuai.waimai.mach.common;

import java.util.HashMap;
import java.util.WeakHashMap;

public class DevSettings {

    public boolean debugMode;
    public WeakHashMap weakCache;
    public boolean autoRefresh;

    //资源锁定相关信息
    public static class LockBundleInfo {
        public String bundleName;
        public String bundleVersion;
        public String bundlePath;
    }

    public HashMap lockedBundles;
    public final HashMap consoleMap = new HashMap();

    /**
     * The constructor copies these plain fields; there is no build step.
     */
    public static class Builder {
        public boolean debugMode;
        public boolean autoRefresh;

    }

    public DevSettings(Builder b) {
        weakCache = new WeakHashMap();
        lockedBundles = new HashMap();
        debugMode = b.debugMode;
        autoRefresh = b.autoRefresh;
    }

    public final LockBundleInfo getLockBundleInfo(String bundleName) {
        // Returns null when no lock has been recorded for the name.
        return (LockBundleInfo) lockedBundles.get(bundleName);
    }

}

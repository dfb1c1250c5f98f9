// Stand-in for MachPro's SDK entry (the MachPro JS engine is not rebuilt): holds the host's context,
// environment, switches and monitor reporter that the SDK's Java code reads.
package com.sankuai.waimai.machpro;

import android.content.Context;

import com.sankuai.waimai.machpro.monitor.IMPMonitorReporter;

public class MPSDKManager {
    private static final MPSDKManager INSTANCE = new MPSDKManager();

    public Context context;
    public MPEnvironment environment;
    public IMPMonitorReporter monitorReporter;
    public boolean initInHomePage;
    public final Config config = new Config();
    public IMPMonitorReporter monitor;
    /** Component and module factories by tag / module name. */
    public final java.util.Map<String, com.sankuai.waimai.machpro.component.MPComponentFactory> componentFactories = new java.util.concurrent.ConcurrentHashMap<>();
    public final java.util.Map<String, com.sankuai.waimai.machpro.module.MPModuleFactory> moduleFactories = new java.util.concurrent.ConcurrentHashMap<>();

    public com.sankuai.waimai.machpro.component.MPComponentFactory getComponentFactory(String tag) {
        return tag == null ? null : componentFactories.get(tag);
    }

    /** The SDK's switches, off until the host turns them on. */
    public static class Config {
        public boolean debug;
        public boolean debugEnabled;
        public boolean jsThreadEnabled;
    }

    /** Versions and states of the bundles built into the host, by bundle name; empty unless the host registers some. */
    public final java.util.Map<String, String> bundleVersions = new java.util.concurrent.ConcurrentHashMap<>();
    public final java.util.Map<String, Integer> bundleStates = new java.util.concurrent.ConcurrentHashMap<>();

    public String getBundleVersion(String bundleName) {
        return bundleName == null ? null : bundleVersions.get(bundleName);
    }

    /** 0 when the bundle is not built in. */
    public int getBundleState(String bundleName) {
        Integer state = bundleName == null ? null : bundleStates.get(bundleName);
        return state == null ? 0 : state;
    }

    public static MPSDKManager getInstance() {
        return INSTANCE;
    }
}

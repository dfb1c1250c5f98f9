/*
 * Gives IRuntimeCallback a base where the test-environment flag and startup info are plain fields
 * behind final accessors. Plugin config and plugin filter lookups always return null. Because each
 * method is final, subclasses cannot override any of them.
 */
package com.meituan.metrics;

import java.util.HashMap;

public abstract class RuntimeCallback implements IRuntimeCallback {
    public boolean testEnv;
    public String startupInfo;

    @Override
    final public boolean isTestEnv() {
        return testEnv;
    }

    @Override
    final public String getStartupInfo() {
        return startupInfo;
    }

    @Override
    final public void setStartupInfo(String startupInfo) {
        this.startupInfo = startupInfo;
    }

    @Override
    final public void setTestEnv(boolean testEnv) {
        this.testEnv = testEnv;
    }

    @Override
    final public HashMap<IMetricsPlugin, IMetricsPluginConfig> customConfig() {
        return null;
    }

    @Override
    final public IMetricsPluginFilter getMetricsPluginFilter() {
        return null;
    }
}

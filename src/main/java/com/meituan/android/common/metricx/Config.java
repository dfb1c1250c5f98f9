/*
 * Configuration base; getByteHookConfig returns a new default ByteHookConfig per call unless
 * overridden.
 */
package com.meituan.android.common.metricx;

public abstract class Config {
    public com.meituan.android.common.metricx.bytehook.ByteHookConfig getByteHookConfig() {
        return new com.meituan.android.common.metricx.bytehook.ByteHookConfig();
    }
}

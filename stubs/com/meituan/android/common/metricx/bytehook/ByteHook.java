// Stand-in for MetricX's native PLT hook (native library absent): holds its config; hooks nothing.
package com.meituan.android.common.metricx.bytehook;

public class ByteHook {
    public ByteHookConfig config = new ByteHookConfig();

    /** Takes the config; the hook itself is native and absent. */
    public void init(ByteHookConfig config) {
        if (config != null) {
            this.config = config;
        }
    }
}

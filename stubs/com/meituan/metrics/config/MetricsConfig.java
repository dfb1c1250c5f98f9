// Stand-in for the Metrics SDK's init config: which monitors the host turns on.
package com.meituan.metrics.config;

public abstract class MetricsConfig {
    public abstract boolean b();

    public abstract boolean c();

    public abstract boolean d();

    public abstract boolean e();
}

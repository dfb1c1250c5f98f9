/*
 * Runnable whose run copies the shared task instance into a local, then throws
 * NullPointerException.
 */
package com.meituan.metrics.speedmeter;

class MetricsLaunchFunnelTask$1 implements Runnable {

    @Override
    public final void run() {
        MetricsLaunchFunnelTask task = MetricsLaunchFunnelTask.instance;
        throw null;
    }
}

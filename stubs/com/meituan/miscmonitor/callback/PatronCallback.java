// Stand-in for the misc-monitor's Patron (native heap shrinker) plugin config base.
package com.meituan.miscmonitor.callback;

import com.meituan.metrics.IMetricsPluginConfig;

public abstract class PatronCallback implements IMetricsPluginConfig {
    @Override
    public boolean debug() {
        return false;
    }
}

package com.meituan.metrics.callback;

import com.meituan.android.common.horn.HornCallback;
import com.meituan.android.common.metricx.utils.XLog;

class MetricsBgExpCallback$1 implements HornCallback {
    public final MetricsBgExpCallback callback;

    public MetricsBgExpCallback$1(MetricsBgExpCallback callback) {
        this.callback = callback;
    }

    /**
     * Only logs the new value together with the enabled flag as currently held. It does not
     * re-read the config.
     */
    @Override
    public final void onChanged(boolean b, String s) {
        XLog.logFormat("Metrics.BgExp", "enable: %b config: %s", this.callback.enabled, s);
    }
}

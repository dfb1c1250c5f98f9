// Stand-in for MetricX's config manager (config comes from the maker's config server): keeps listeners, hands them the local bean.
package com.meituan.android.common.metricx.config;

import java.util.concurrent.CopyOnWriteArrayList;

public class MetricXConfigManager {
    private static final MetricXConfigManager INSTANCE = new MetricXConfigManager();
    private final CopyOnWriteArrayList<ConfigChangedListener> listeners = new CopyOnWriteArrayList<>();
    private MetricXConfigBean config = new MetricXConfigBean();

    public static MetricXConfigManager getInstance() {
        return INSTANCE;
    }

    public void register(ConfigChangedListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public void update(MetricXConfigBean bean) {
        config = bean;
        for (ConfigChangedListener l : listeners) {
            l.onConfigChanged(bean);
        }
    }

    public interface ConfigChangedListener {
        void onConfigChanged(MetricXConfigBean configBean);
    }
}

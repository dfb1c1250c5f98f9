// Stands in for CAT's metric batcher: the CAT server is the maker's, so each batch is built with the sender's own URL and payload code and kept in a local journal.
package com.dianping.monitor.metric;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MetricDataSendHelper {
    /** Builds the request for one batch. */
    public interface Callback {
        String getUrl(String appId, String reportId, String customUrl);

        String transformSendData(List<MetricData> list);
    }

    /** Each sent batch as "url\npayload", newest last. */
    public static final List<String> journal = Collections.synchronizedList(new ArrayList<>());
    /** Sampling rate per value key, out of 1000; keys not listed are not sampled. */
    public final Map<String, Integer> rates = new ConcurrentHashMap<>();
    public final Callback callback;
    public final List<MetricData> pending = new ArrayList<>();
    public boolean selfMonitor;
    public boolean selfMonitorOnly;
    public volatile boolean started;

    public MetricDataSendHelper(Callback callback) {
        this.callback = callback;
    }

    public void start() {
        started = true;
    }

    public synchronized void send(MetricData data) {
        pending.add(data);
    }

    public void sendNow(MetricData data, MetricSendCallback sendCallback) {
        deliver(Collections.singletonList(data));
        if (sendCallback != null) {
            sendCallback.onSent();
        }
    }

    public void flush() {
        List<MetricData> batch;
        synchronized (this) {
            if (pending.isEmpty()) {
                return;
            }
            batch = new ArrayList<>(pending);
            pending.clear();
        }
        deliver(batch);
    }

    private void deliver(List<MetricData> batch) {
        MetricData first = batch.get(0);
        journal.add(callback.getUrl(first.appId, first.unionId, first.url) + "\n" + callback.transformSendData(batch));
    }

    public int getConfigRateData(String valueKey) {
        Integer rate = valueKey == null ? null : rates.get(valueKey);
        return rate == null ? -1 : rate;
    }
}

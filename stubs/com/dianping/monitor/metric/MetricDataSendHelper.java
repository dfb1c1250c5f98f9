// Stand-in for the CAT monitor's batching sender (its metric server is the maker's): each batch becomes the payload the owner builds, kept locally (journal).
package com.dianping.monitor.metric;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MetricDataSendHelper {
    public interface Callback {
        String getUrl(String appId, String reportId, String customUrl);

        String transformSendData(List<MetricData> list);
    }

    /** Each flushed batch: the URL it was for, a newline, the payload. */
    public static final List<String> journal = new CopyOnWriteArrayList<>();

    final Callback callback;
    final List<MetricData> pending = new ArrayList<>();
    public volatile boolean selfMonitor;
    public volatile boolean selfMonitorOnly;
    volatile boolean started;

    public MetricDataSendHelper(Callback callback) {
        this.callback = callback;
    }

    public void start() {
        started = true;
    }

    public synchronized void send(MetricData data) {
        if (data != null) {
            pending.add(data);
        }
    }

    public void sendNow(MetricData data, MetricSendCallback sendCallback) {
        if (data == null) {
            if (sendCallback != null) {
                sendCallback.onNotSent(1002, null);
            }
            return;
        }
        List<MetricData> one = new ArrayList<>();
        one.add(data);
        record(one);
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
        record(batch);
    }

    void record(List<MetricData> batch) {
        MetricData first = batch.get(0);
        journal.add(callback.getUrl(first.appId, first.unionId, first.url) + "\n" + callback.transformSendData(batch));
    }

    /** No rate config: every value is kept. */
    public int getConfigRateData(String valueKey) {
        return -1;
    }
}

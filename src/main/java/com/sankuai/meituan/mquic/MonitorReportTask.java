/*
 * Handles one native event chosen by type. Type 200 logs data as text under the socket class's
 * tag, type 201 sends a one-count metric named by data with the map's tags plus device and network
 * tags, and any other type is only logged when logging is enabled.
 */
package com.sankuai.meituan.mquic;

import android.os.Build;

import com.dianping.monitor.impl.MetricMonitorService;
import com.dianping.nvtunnelkit.utils.NetworkUtils;

import dianping.com.nvlinker.NVLinker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

final class MonitorReportTask implements Runnable {
    private static final int QUIC_EVENT_LOG = 200;
    private static final int QUIC_EVENT_INFORM = 201;

    public final int type;
    public final byte[] data;
    /**
     * A raw map whose entries are cast to String pairs; a non-String entry throws inside the try,
     * and nothing is sent.
     */
    public final HashMap tags;

    @Override
    public final void run() {
        if (type == QUIC_EVENT_LOG) {
            QuicLogger.logTagged("MQuicSocketImplCid",new String(data));
            return;
        }

        if (type != QUIC_EVENT_INFORM) {
            QuicLogger.log("QUIC_EVENT_OTHER>>>" + type);
            return;
        }

        // Any failure here, including null tags or data, is swallowed and no metric is sent.
        try {
            MetricMonitorService monitorService = new MetricMonitorService(390, NVLinker.context, NVLinker.getUnionId());

            for (Object entry : tags.entrySet()) {
                Map.Entry<String, String> tag = (Map.Entry<String, String>) entry;
                monitorService.addTags(tag.getKey(), tag.getValue());
            }

            String manufacturer = Build.MANUFACTURER;
            String osVersion = String.valueOf(Build.VERSION.SDK_INT);

            monitorService.addTags("manufacturer", manufacturer);
            monitorService.addTags("os", osVersion);
            monitorService.addTags("network_status", String.valueOf(NetworkUtils.isNetworkAvailable()));

            // The metric name is data decoded with the platform charset, and the value is a single
            // 1.0 count.
            monitorService.addValues(new String(data), new ArrayList(Collections.nCopies(1, Float.valueOf(1.0f))));
            monitorService.send();
        } catch (Throwable th) {
            // ignored
        }
    }

    public MonitorReportTask(int type, byte[] bArr, HashMap hashMap) {
        this.type = type;
        this.data = bArr;
        this.tags = hashMap;
    }
}

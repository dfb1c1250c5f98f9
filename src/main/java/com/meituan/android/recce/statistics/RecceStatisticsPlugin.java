/*
 * Plugs a reporting backend into the Recce runtime. init installs a RecceReporterImpl as the
 * global RecceConfig.reporter. From then on, reportLx routes analytics events to the "pay"
 * Statistics channel, and reportRaptor sends metric values with string tags through a
 * MetricMonitorService. The plugin reports a fixed name and version and lists no supported
 * containers.
 */
package com.meituan.android.recce.statistics;

import android.content.Context;

import com.dianping.monitor.impl.MetricMonitorService;
import com.meituan.android.common.statistics.Statistics;
import com.meituan.android.common.statistics.channel.Channel;
import com.meituan.android.recce.RecceConfig;
import com.meituan.android.recce.ReccePluginImp;
import com.meituan.android.recce.reporter.RecceReporter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * RecceStatisticsPlugin
 *
 */
public final class RecceStatisticsPlugin extends ReccePluginImp {

    @Override
    public final void init(Context context) {
        // Replaces any reporter already set on RecceConfig; the context argument is not used.
        RecceConfig.reporter = new RecceReporterImpl();
    }

    @Override
    public final String getPluginName() {
        return "RecceStatisticsPlugin";
    }

    @Override
    public final String getPluginVersion() {
        return "1.26.0.7";
    }

    @Override
    public final String[] getSupportedContainers() {
        // An empty array, so this plugin declares no container it supports.
        return new String[]{};
    }

    public static class RecceReporterImpl implements RecceReporter {
        @Override
        public final void reportLx(String cids, String appName, String lxType, String valLab, Map<String, Object> businessInfo) {
            Channel channel = Statistics.getChannel("pay");
            // Without the pay channel the event is dropped silently.
            if (channel == null) {
                return;
            }
            // Tags go into a new map, so a null businessInfo simply yields empty tags.
            Map<String, Object> tags = new HashMap<>();
            if (businessInfo != null) {
                tags.putAll(businessInfo);
            }

            // cids picks the event kind: SC, MC and MV also pass lxType, PV and PD take only
            // valLab, appName and tags, and any other code, including null, writes nothing.
            if ("SC".equals(cids)) {
                channel.writeSystemCheck(valLab, lxType, tags, appName);
            } else if ("MC".equals(cids)) {
                channel.writeModelClick(valLab, lxType, tags, appName);
            } else if ("MV".equals(cids)) {
                channel.writeModelView(valLab, lxType, tags, appName);
            } else if ("PV".equals(cids)) {
                channel.writePageView(valLab, appName, tags);
            } else if ("PD".equals(cids)) {
                channel.writePageDisappear(valLab, appName, tags);
            }
        }

        @Override
        public final void reportRaptor(String channelStr, Map<String, Object> tags, List<Float> values) {
            // A new service is built on every call with the fixed value 26 and the global context;
            // values are added under channelStr first, then the tags, and send comes last.
            MetricMonitorService service = new MetricMonitorService(26, RecceConfig.getContext());
            service.addValues(channelStr, values);
            Map<String, Object> aTags = new HashMap<>();
            if (tags != null) {
                aTags.putAll(tags);
            }
            // Each tag value is turned into text with String.valueOf, so a null value is sent as
            // the text "null".
            for (Map.Entry<String, Object> entry : aTags.entrySet()) {
                service.addTags(entry.getKey(), String.valueOf(entry.getValue()));
            }
            service.send();
        }
    }

}

// Stand-in for the map SDK's metrics event: tags, values and the share of events kept.
package com.sankuai.meituan.mapsdk.mapcore.report;

import java.util.Map;

public class InfoReportRaptor {
    public Map<String, String> tags;
    public Map<String, Float> values;
    public double sampleRate = 1.0;
}

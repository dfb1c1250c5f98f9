// Stand-in for the map SDK's report envelope: an analytics (ocean) part and/or a metrics (raptor) part.
package com.sankuai.meituan.mapsdk.mapcore.report;

public class InfoReport {
    public InfoReportOcean ocean;
    public InfoReportRaptor raptor;
}

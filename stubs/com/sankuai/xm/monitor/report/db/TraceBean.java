// Stands in for the IM SDK's stored trace record.
package com.sankuai.xm.monitor.report.db;

public class TraceBean {
    public long traceId;
    public String name;
    public String value;
    public long time;
}

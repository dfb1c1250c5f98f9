// Stands in for the IM SDK's queued report record.
package com.sankuai.xm.monitor.report.db;

public class ReportBean {
    public String name;
    public String value;
    public String value1;
    public String type;
    public long time;
}

// Stand-in for the Metrics SDK's per-request business info: the record and what its response headers say.
package com.meituan.metrics.traffic.report;

import com.meituan.metrics.traffic.TrafficRecord;

public class BusinessInfo {
    public TrafficRecord record;
    public String contentType;
    public int businessCode = Integer.MAX_VALUE;
    public int requestType;
}

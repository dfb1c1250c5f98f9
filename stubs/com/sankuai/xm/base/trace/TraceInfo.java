// Stands in for the IM SDK's trace id record.
package com.sankuai.xm.base.trace;

public class TraceInfo {
    public final long traceId;

    public TraceInfo(long traceId) {
        this.traceId = traceId;
    }
}

// Stands in for the IM SDK's trace span kinds.
package com.sankuai.xm.base.trace;

public enum TraceType {
    normal, send, end
}

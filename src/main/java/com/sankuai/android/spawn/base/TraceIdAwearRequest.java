/*
 * Contract for objects that can report a trace id string.
 */
package com.sankuai.android.spawn.base;

public interface TraceIdAwearRequest {

    String getTraceId();

}

// Stand-in for MetricX's native stack snapshot (filled by the native tracer, absent here); only passed around.
package com.meituan.android.common.metricx.sliver;

public class QuickStack {
}

// Stand-in for the metrics SDK's page-name provider: a page or fragment names itself in reports.
package com.meituan.metrics;

public interface MetricsNameProvider {
    String getName();
}

// Stand-in for the Metrics SDK's interface by which a page names its tech stack (native, mrn, ...).
package com.meituan.metrics;

public interface MetricsTechStackProvider {
    String getTechStack();
}

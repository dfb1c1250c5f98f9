// Stand-in for the Metrics SDK's interface by which a page names the class it reports as.
package com.meituan.metrics;

public interface MetricsPageNameProvider {
    Class<?> getPageClass();
}

// Stand-in for MetricX's native library loader interface.
package com.meituan.android.common.metricx;

public interface ILibLoader {
    boolean loadLibrary(String libName);
}

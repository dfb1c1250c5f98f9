// Stand-in for the Metrics SDK's hook contract: a traffic hook installs itself on a client builder it is handed.
package com.meituan.metrics.traffic.reflection;

public interface ReflectWrapper {
    void onWrapper(Object wrapper);
}

// Stand-in for the metrics SDK's tags provider: a page or fragment adds its tags to a scene's reports.
package com.meituan.metrics;

import java.util.Map;

public interface MetricsTagsProvider {
    Map<String, Object> getTags(String scene);
}

// Stand-in for the Metrics SDK's first-frame hook: told when a page's first-frame window starts and is matched.
package com.meituan.metrics;

import java.util.Map;

public interface FFPProvider {
    void ffpStart(long ffpStartTime);

    void ffpMatch(long ffpStartTime, long ffpMatchTime, Map<String, Object> ffpMatchTags);
}

// Stand-in for the Metrics SDK's remote config (v2) from the maker's config server; no server here, so defaults only.
package com.meituan.metrics.config;

public class MetricsRemoteConfigV2 {
    public int dayLimit;
    public int dayLimitPerPage;
    public Object responseConfig;
    public Object scrollHitchConfig;

    public boolean isResponseEnable(String pageName) {
        return responseConfig != null;
    }

    public float getResponsePageSR(String pageName) {
        return 0f;
    }

    public float getScrollHitchPageSR(String pageName) {
        return 0f;
    }
}

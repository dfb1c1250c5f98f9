// Stands in for the waimai A/B test service interface (the maker's config server); callers look it up through the router.
package com.sankuai.waimai.foundation.core.service.abtest;

import java.util.Map;

public interface IABTestService {
    ABStrategy getStrategy(String key, Map<String, Object> params);
}

// Stand-in for the waimai A/B test service (config of the maker): looked up through the router.
package com.sankuai.waimai.foundation.core.service.abtest;

import java.util.Map;

public interface IABTestService {
    ABStrategy getStrategy(String key, Map<String, String> params);
}

// Stand-in for the intention engine's per-biz settings callback.
package com.sankuai.waimai.alita.platform.init;

import java.util.Map;

public interface BizConfigProvider {
    Map<String, Object> bizExtraParam();

    int loadStrategy();
}

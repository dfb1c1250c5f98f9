// Stands in for the router's source of route configs, which the instrumentation consults when one is set.
package com.sankuai.meituan.router.config;

import java.util.List;

public interface RouteConfigProvider {
    List<RouteConfig> getConfigs();
}

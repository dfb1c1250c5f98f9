// Stand-in for the map search SDK's server environment switch.
package com.sankuai.meituan.mapsdk.search.core;

public enum MapSearchEnv {
    PROD, STAGE
}

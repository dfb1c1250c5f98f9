// Stand-in for the map SDK's server environment.
package com.sankuai.meituan.mapsdk.maps.model;

public enum MTMapEnv {
    PROD, STAGE, IOT
}

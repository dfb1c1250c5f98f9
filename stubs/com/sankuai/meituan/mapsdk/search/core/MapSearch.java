// Stand-in for the map search SDK's global settings: the server environment (production by default).
package com.sankuai.meituan.mapsdk.search.core;

public final class MapSearch {
    private static volatile MapSearchEnv env = MapSearchEnv.PROD;

    private MapSearch() {
    }

    public static MapSearchEnv getMapSearchEnv() {
        return env;
    }

    public static void setMapSearchEnv(MapSearchEnv mapSearchEnv) {
        env = mapSearchEnv;
    }
}

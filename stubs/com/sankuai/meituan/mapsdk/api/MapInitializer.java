// Stand-in for the map SDK's engine start-up: keeps the app context and name (no native library is loaded).
package com.sankuai.meituan.mapsdk.api;

import android.content.Context;

public final class MapInitializer {
    public static volatile Context context;
    public static volatile String appName;

    private MapInitializer() {
    }

    public static void initMapSDK(Context context, String appName) {
        MapInitializer.context = context == null ? null : context.getApplicationContext();
        MapInitializer.appName = appName;
    }
}

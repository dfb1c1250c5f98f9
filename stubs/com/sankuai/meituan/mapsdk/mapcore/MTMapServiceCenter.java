// Stand-in for the map SDK's holder of the application context, set when the map SDK starts.
package com.sankuai.meituan.mapsdk.mapcore;

import android.content.Context;

public final class MTMapServiceCenter {
    public static volatile Context context;
    public static volatile Context appContext;

    private MTMapServiceCenter() {
    }

    public static void a(Context ctx) {
        if (ctx != null) {
            appContext = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
            context = appContext;
        }
    }
}

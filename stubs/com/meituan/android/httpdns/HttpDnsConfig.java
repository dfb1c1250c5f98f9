// Stands in for HttpDNS's settings holder: keeps the app id, uuid and city id that HttpDNS lookups carry.
package com.meituan.android.httpdns;

import android.content.Context;

public class HttpDnsConfig {
    public static volatile Context context;
    public static volatile int appId;
    public static volatile String uuid;
    public static volatile String cityId;

    public static void setAppInfo(int id, String deviceUuid) {
        appId = id;
        uuid = deviceUuid;
    }

    public static void updateCityId(Context ctx, String city) {
        if (ctx != null) {
            context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        }
        cityId = city;
    }
}

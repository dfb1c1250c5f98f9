// Stand-in for the map SDK's initializer (the map engine and tiles are device/engine-side): it keeps the provider and ids it is given.
package com.sankuai.meituan.mapsdk.maps;

import android.content.Context;

public final class MapsInitializer {
    public static int appId = -1;
    public static int mapKey;
    public static int buildNumber;
    public static int mapType;
    public static String uuid;

    public enum Language {
        CN(0);

        public final int value;

        Language(int value) {
            this.value = value;
        }
    }

    /** Records the map provider (3 own map, 1 Tencent), the app id and the device uuid. */
    public static void a(Context context, int type, Integer catAppId, String deviceUuid) {
        mapType = type;
        appId = catAppId == null ? -1 : catAppId;
        uuid = deviceUuid;
    }
}

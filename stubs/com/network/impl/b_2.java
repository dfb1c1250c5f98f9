// Stand-in for China Unicom's one-key-login SDK setup helper (com.network.impl.b, R8-merged helper).
package com.network.impl;

import android.content.Context;

public class b_2 {
    private static boolean initialized;

    /** init(context, appId, appKey): records only that setup ran; no carrier connection exists. */
    public static void d(Context context, String appId, String appKey) {
        initialized = true;
    }

    /** Whether the SDK's own network switching is in use: never without the carrier SDK. */
    public static boolean h() {
        return false;
    }

    public static boolean isInitialized() {
        return initialized;
    }
}

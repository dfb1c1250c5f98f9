// Stands in for Xiaomi's push client (t registers the app): the MIUI push service is not on this device, so no token comes.
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class MiPushClient {
    public static void t(Context context, String appId, String appKey) {
    }
}

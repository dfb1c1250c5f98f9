// Stands in for Meizu's push client: the Flyme push service is not on this device, so registering yields no token.
package com.meizu.cloud.pushsdk;

import android.content.Context;

public class PushManager {
    public static void register(Context context, String appId, String appKey) {
    }
}

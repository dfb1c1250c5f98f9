// Stand-in for the common utils' service starter: starts the service through the context.
package com.sankuai.common.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

public class ServiceForegroundHelper {
    public static ComponentName startService(Context context, Intent intent) {
        return context == null ? null : context.startService(intent);
    }
}

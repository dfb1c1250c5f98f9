// Stand-in for NeoHybrid's SDK settings: the running application, debug from its flags, no mock or offline environment.
package com.meituan.android.neohybrid.init;

import android.content.Context;
import android.content.pm.ApplicationInfo;

public class HybridSDK {
    private static Context context;

    public static Context getContext() {
        if (context == null) {
            try {
                context = (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            } catch (Exception ignore) {
            }
        }
        return context;
    }

    public static boolean isDebug() {
        Context c = getContext();
        return c != null && (c.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static boolean enableMock() {
        return false;
    }

    public static boolean isOfflineEnv() {
        return false;
    }

    /** No location is handed to pay pages here. */
    public static String getLocation() {
        return "";
    }
}

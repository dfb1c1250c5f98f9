/*
 * Static entry points over the shared lifecycle-callback instance: they register it with the
 * application and read the page it last recorded as current and the pages it recorded as recent.
 */
package com.meituan.android.paycommon.lib.hybrid;

import android.app.Application;

import com.meituan.android.neohybrid.init.HybridSDK;

import java.util.ArrayDeque;
import java.util.Arrays;

public class HybridCashierHooker {

    public static void registerLifecycleCallbacks() {
        // Nothing is registered when the hybrid SDK's context is not an Application.
        if (HybridSDK.getContext() instanceof Application) {
            Application application = (Application) HybridSDK.getContext();
            // Unregistering first makes repeated calls harmless, since one instance registered
            // twice would get each callback twice.
            application.unregisterActivityLifecycleCallbacks(HybridCashierLifecycleCallbacks.getInstance());
            application.registerActivityLifecycleCallbacks(HybridCashierLifecycleCallbacks.getInstance());
        }
    }

    public static String getCurrentPage() {
        return HybridCashierLifecycleCallbacks.getInstance().currentPage;
    }

    public static String getRecentPages() {
        HybridCashierLifecycleCallbacks callbacks = HybridCashierLifecycleCallbacks.getInstance();
        ArrayDeque<String> recentPages = callbacks.recentPages;
        // Gives "[D, C, B]" with the newest page first, or "unknown" when no page has been
        // resumed.
        return recentPages != null && !recentPages.isEmpty()
                ? Arrays.toString(callbacks.recentPages.toArray()) : "unknown";
    }

}

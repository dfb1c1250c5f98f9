// Stand-in for the OneID SDK's device helpers: the app's foreground state, and no device identifiers (the host exposes none).
package com.meituan.android.common.unionid.oneid.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

public class AppUtil {
    static volatile boolean foreground;
    static volatile boolean tracking;
    static int started;

    public static void initDeviceInfo(Context context) {
        if (context != null && context.getApplicationContext() instanceof Application) {
            track((Application) context.getApplicationContext());
        }
    }

    /** Device IMEI: not read here (a privacy-guarded device id), so "". */
    public static String getIMEI1(Context context) {
        return "";
    }

    public static boolean isForeground() {
        return foreground;
    }

    public static void setIsForeground(boolean isForeground) {
        foreground = isForeground;
    }

    public static synchronized void track(Application application) {
        if (tracking) {
            return;
        }
        tracking = true;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityStarted(Activity activity) {
                synchronized (AppUtil.class) {
                    started++;
                }
                setIsForeground(true);
            }

            @Override
            public void onActivityStopped(Activity activity) {
                synchronized (AppUtil.class) {
                    started = Math.max(0, started - 1);
                    if (started == 0) {
                        setIsForeground(false);
                    }
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }
}

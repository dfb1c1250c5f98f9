// Stand-in for the share back-flow tracker: the name of the page the person last had open, for share reports.
package com.meituan.android.base.share;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public class ShareBackFlowLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
    private static volatile String pageName = "";
    private static volatile boolean registered;

    /** The last resumed activity's class name; tracking starts with the first call. */
    public static String getPageName() {
        if (!registered) {
            synchronized (ShareBackFlowLifecycleCallbacks.class) {
                if (!registered) {
                    try {
                        Application app = (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
                        if (app != null) {
                            app.registerActivityLifecycleCallbacks(new ShareBackFlowLifecycleCallbacks());
                        }
                    } catch (Exception ignore) {
                    }
                    registered = true;
                }
            }
        }
        return pageName;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        pageName = activity.getClass().getName();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}

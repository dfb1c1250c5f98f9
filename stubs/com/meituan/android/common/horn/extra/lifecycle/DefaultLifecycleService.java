// Stands in for the Horn SDK's default lifecycle service: counts started activities to tell foreground from background.
package com.meituan.android.common.horn.extra.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public class DefaultLifecycleService implements ILifecycleService {
    @Override
    public void register(Application application, final ILifecycleListener listener) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            int started;

            @Override
            public void onActivityStarted(Activity activity) {
                if (started++ == 0) {
                    listener.onForeground();
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                if (started > 0 && --started == 0) {
                    listener.onBackground();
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

// Stand-in for the Metrics SDK's activity lifecycle listener that MetricsActivityLifecycleManager forwards to.
package com.meituan.metrics.lifecycle;

import android.app.Activity;

public interface MetricsActivityLifecycleCallback {
    void onActivityCreated(Activity activity);

    void onActivityResumed(Activity activity);

    void onActivityPaused(Activity activity);

    void onActivityStopped(Activity activity);

    void onActivityDestroyed(Activity activity);
}

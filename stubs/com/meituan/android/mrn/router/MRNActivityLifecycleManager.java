// Stand-in for MRN's activity tracker: keeps the live activities in creation order (registered on the application at first use).
package com.meituan.android.mrn.router;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.meituan.android.mrn.common.AppContextGetter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

public class MRNActivityLifecycleManager implements Application.ActivityLifecycleCallbacks {
    private static volatile MRNActivityLifecycleManager instance;

    public final ArrayList<WeakReference<Activity>> activityRefs = new ArrayList<>();
    public final ArrayList<WeakReference<Activity>> activityList = activityRefs;

    public static MRNActivityLifecycleManager getInstance() {
        if (instance == null) {
            synchronized (MRNActivityLifecycleManager.class) {
                if (instance == null) {
                    instance = new MRNActivityLifecycleManager();
                    Context context = AppContextGetter.getContext();
                    if (context != null && context.getApplicationContext() instanceof Application) {
                        ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(instance);
                    }
                }
            }
        }
        return instance;
    }

    @Override
    public synchronized void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activityRefs.add(new WeakReference<>(activity));
    }

    @Override
    public synchronized void onActivityDestroyed(Activity activity) {
        Iterator<WeakReference<Activity>> it = activityRefs.iterator();
        while (it.hasNext()) {
            Activity a = it.next().get();
            if (a == null || a == activity) {
                it.remove();
            }
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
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
}

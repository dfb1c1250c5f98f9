/*
 * Counts started activities on the shared LocateBus to tell when the app as a whole enters or
 * leaves the foreground. The first start sets LocateBus.inForeground to true. It then runs the UI
 * foreground callbacks on the calling thread and queues the async ones on the bus executor. The
 * last stop does the same with the background lists. Only the start and stop hooks do anything;
 * the other lifecycle hooks are empty.
 */
package com.meituan.android.common.locate.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meituan.android.common.locate.platform.logs.LocateLogger;

/**
 * Monitors lifecycle events for all the {@link  Activity}s of this {@link
 * Application} and notifies the callbacks of the {@link LocateBus}
 */
class ActivityLifecycleListener implements Application.ActivityLifecycleCallbacks {

    public final LocateBus bus;
    public ActivityLifecycleListener(LocateBus bus) {
        this.bus = bus;
    }

    @Override
    public final void onActivityStarted(@NonNull Activity act) {
        // Pre-increment means only the 0 to 1 transition notifies; a second activity starting
        // while one is visible (count 1 to 2) does nothing.
        if (++bus.activityCount == 1) {
            LocateBus.inForeground = true;
            for (LocateBus.ForegroundCallback callback : bus.uiForegroundCallbacks) {
                try {
                    callback.invoke();
                } catch (Throwable t) {
                    LocateLogger.log("LocateBus notifyUIForeground failed: " + t.getMessage(), 2);
                }
            }
            bus.executor.execute(new AsyncForegroundNotifier(bus));
        }
    }

    @Override
    public final void onActivityStopped(@NonNull Activity act) {
        // Resetting to 0 keeps an unmatched stop (count 0 to -1) from leaving the counter
        // negative, which would stop the next start from reaching 1.
        if (--bus.activityCount <= 0) {
            bus.activityCount = 0;
            LocateBus.inForeground = false;
            for (LocateBus.BackgroundCallback callback : bus.postUiBgCallbacks) {
                try {
                    callback.invoke();
                } catch (Throwable t) {
                    LocateLogger.log("LocateBus notifyPostUIBg failed: " + t.getMessage(), 2);
                }
            }
            bus.executor.execute(new AsyncBgNotifier(bus));
        }
    }

    @Override
    public final void onActivityCreated(
            @NonNull Activity act, @Nullable Bundle savedInstanceState) {

    }

    @Override
    public final void onActivityResumed(@NonNull Activity act) {

    }

    @Override
    public final void onActivityPaused(@NonNull Activity act) {

    }

    @Override
    public final void onActivitySaveInstanceState(
            @NonNull Activity act, @NonNull Bundle outState) {

    }

    @Override
    public final void onActivityDestroyed(@NonNull Activity act) {

    }
}

/*
 * Counts started activities to detect when the app moves between foreground and background, and
 * switches the network layer's background mode at those edges if the global config enables it.
 * Only the started and stopped callbacks touch the shared counter.
 */
package com.dianping.nvnetwork;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class NVLifeCycleMonitor implements Application.ActivityLifecycleCallbacks {
  private static final String TAG = "NVLifeCycleMonitor";

  /**
   * Number of started activities not yet stopped; public and unsynchronized.
   */
  public int startedActivityCount;

  @Override
  public final void onActivityCreated(@NonNull final Activity activity, @Nullable final Bundle savedInstanceState) {

  }

  @Override
  public final void onActivityDestroyed(@NonNull final Activity activity) {

  }

  @Override
  public final void onActivityStarted(@NonNull final Activity activity) {
    // A negative count is reset first, so this start still yields 1 and counts as entering the
    // foreground.
    if (startedActivityCount < 1) {
      startedActivityCount = 1;
    } else {
      startedActivityCount = startedActivityCount + 1;
    }

    if (startedActivityCount == 1 && NVGlobalConfig.getInstance().lifecycleBackgroundModeEnabled) { // 这个activity是第一个
      NVGlobal.setBackgroundModeInner(false);
      Log.d(TAG, "应用进入前台");
    }
  }

  @Override
  public final void onActivityStopped(@NonNull final Activity activity) {
    // Clamps at zero, so a stray stop still lands on 0 and repeats the background switch.
    if (startedActivityCount < 1) {
      startedActivityCount = 0;
    } else {
      startedActivityCount = startedActivityCount - 1;
    }

    // With two activities started then stopped (2→1→0), background mode is set only on the second
    // stop.
    if (startedActivityCount == 0 && NVGlobalConfig.getInstance().lifecycleBackgroundModeEnabled) { // 这个activity是最后一个
      NVGlobal.setBackgroundModeInner(true);
      Log.d(TAG, "应用进入后台");
    }
  }

  @Override
  public final void onActivityPaused(@NonNull final Activity activity) {

  }

  @Override
  public final void onActivityResumed(@NonNull final Activity activity) {

  }

  @Override
  public final void onActivitySaveInstanceState(@NonNull final Activity activity, @NonNull final Bundle outState) {

  }
}

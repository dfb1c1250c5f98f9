/*
 * Counts started activities to tell when the app moves between foreground and background. When the
 * count goes from zero to one, onActivityStarted calls onForeground on every listener held by
 * AppStateSwitchUtil. When the count falls back to zero, onActivityStopped calls onBackground. The
 * counter is clamped so it never stays below zero.
 */
package com.meituan.android.mrn.config;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.meituan.android.mrn.utils.AppStateSwitchUtil;

import java.util.concurrent.CopyOnWriteArrayList;

final class ActivityCountCallbacks implements Application.ActivityLifecycleCallbacks {

  public int startedActivityCount = 0;

  @Override
  public void onActivityDestroyed(Activity activity) {
    if (startedActivityCount <= 0) startedActivityCount = 0;
  }

  @Override
  public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

  }

  @Override
  public void onActivityPaused(Activity activity) {

  }

  @Override
  public void onActivityResumed(Activity activity) {

  }

  @Override
  public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

  }

  @Override
  public void onActivityStarted(Activity activity) {
    if (startedActivityCount <= 0) {
      startedActivityCount = 0;
      for (AppStateSwitchUtil.OnAppStateSwitchListener listener : (CopyOnWriteArrayList<AppStateSwitchUtil.OnAppStateSwitchListener>) AppStateSwitchUtil.getInstance().listeners)
        listener.onForeground();
    }

    startedActivityCount++;
  }

  @Override
  public void onActivityStopped(Activity activity) {
    // Example: with two started activities, one stop leaves the count at 1 and fires nothing; the
    // second stop brings it to 0 and fires onBackground.
    if (--startedActivityCount <= 0) {
      startedActivityCount = 0;
      for (AppStateSwitchUtil.OnAppStateSwitchListener listener : (CopyOnWriteArrayList<AppStateSwitchUtil.OnAppStateSwitchListener>) AppStateSwitchUtil.getInstance().listeners)
        listener.onBackground();
    }
  }
}

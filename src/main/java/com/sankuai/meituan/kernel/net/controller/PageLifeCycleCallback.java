/*
 * Follows activity lifecycle to record the first created activity, the last resumed one and the
 * set currently between resume and pause, and signals subclasses when a home-style page is created
 * or paused. A page counts as home if TunnelConfig lists its class name or it equals a hard-coded
 * activity name. The static fields are shared by every instance, so several registered callbacks
 * update the same state.
 */
package com.sankuai.meituan.kernel.net.controller;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import com.sankuai.meituan.kernel.net.tunnel.TunnelConfig;
import com.sankuai.meituan.kernel.net.utils.LogUtil;

import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public abstract class PageLifeCycleCallback implements Application.ActivityLifecycleCallbacks {

  /**
   * Written only while empty, so it keeps the class name of the first activity created after a
   * callback was registered.
   */
  public static volatile String firstActivityName = null;

  /**
   * Class name of the activity resumed last; a page is active from its resume until its pause.
   */
  public static volatile String lastResumedPage = null;
  /**
   * Keyed by class name, so two live instances of one activity share a single entry and pausing
   * either removes it.
   */
  public static final Set<String> activePages = new CopyOnWriteArraySet<>();

  public static boolean isPageActive(String page) {
    return activePages.contains(page);
  }

  public static boolean isLvcHomePage(String activityName) {
      if(TextUtils.isEmpty(activityName)) {
        return false;
      }
      boolean result = false;
      // Any exception while reading the config leaves result false, even for the hard-coded name,
      // because that check sits inside the same try.
      try {
        List<String> homeList = null;
        TunnelConfig.NetControllerConfig netControllerConfig = TunnelConfig.getNetControllerConfig();
        if (netControllerConfig != null) {
          homeList = netControllerConfig.lvcHomePageList;
        }else {
          homeList = Collections.emptyList();
        }

        // The hard-coded name matches even when the config is absent or its list is null.
        if((homeList != null && homeList.contains(activityName)) || "com.meituan.android.pt.homepage.activity.MainActivity".equals(activityName)) {
          result = true;
        }

      } catch (Exception e) {

      }
      return result;
  }

  @Override
  public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    LogUtil.log("net_controller:onActivityCreated" + activity.getClass().getName() + "activity" + activity.toString());
    if(TextUtils.isEmpty(firstActivityName)) {
      firstActivityName = activity.getClass().getName();
    }
    if (isLvcHomePage(activity.getClass().getName())) {
      LogUtil.log("当前页面进入：" + activity.getClass().getName());
      onPageEnter();
    }
  }

  @Override
  public final void onActivityPaused(Activity activity) {
    activePages.remove(activity.getClass().getName());
    if (isLvcHomePage(activity.getClass().getName())) {
      LogUtil.log("当前页面退出：" + activity.getClass().getName());
      onPageExit();
    }
  }

  /**
   * Subclasses decide what entering or leaving a home page does; both run on the thread that
   * delivers lifecycle callbacks, the main thread.
   */
  public abstract void onPageEnter();

  public abstract void onPageExit();

  @Override
  public final void onActivityStarted(Activity activity) {
  }

  @Override
  public final void onActivityResumed(Activity activity) {
    lastResumedPage = activity.getClass().getName();
    activePages.add(lastResumedPage);
  }

  @Override
  public final void onActivityStopped(Activity activity) {
  }

  @Override
  public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {
  }

  @Override
  public final void onActivityDestroyed(Activity activity) {
  }
}

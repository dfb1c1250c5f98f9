/*
 * Preloads, on a background executor, the child containers configured for a given parent page and
 * reports each outcome to an optional completion callback. A run stamps
 * PerformanceMonitor.preloadStartTime, reads the shared remote preload configuration and picks
 * entries whose bundle id, parent type and page name match. It then hands each of their
 * subcontainer types to MSINestedHelper.preload. Early exits and child failures go through
 * notifyPreloadComplete with a null param. Child successes report the param built for that child.
 */
package com.meituan.msi.container.nested;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.gson.JsonObject;
import com.meituan.msi.container.nested.api.IMSINestedPreLoadResultCallback;
import com.meituan.msi.container.nested.api.MSINestedPageNativePreloadComplete;
import com.meituan.msi.container.nested.bean.MSINestedPreloadChildPageParam;
import com.meituan.msi.container.nested.core.MSINestedHelper;
import com.meituan.msi.container.nested.utils.PerformanceMonitor;
import com.meituan.msi.log.ApiLog;
import com.meituan.msi.util.MSIExecutors;
import com.meituan.msi.util.NestedPagePreloadHornConfig;
import com.meituan.msi.util.NestedPagePreloadHornConfig.MSINestedPageHornConfig;
import com.meituan.msi.util.NestedPagePreloadHornConfig.MSINestedPageHornConfig.ParentContainerConfig;
import com.meituan.msi.util.NestedPagePreloadHornConfig.MSINestedPageHornConfig.SubContainerConfig;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

public class MSINested {

  /**
   * 提前加载container的资源
   *
   * @param xContext     当前容器 context
   * @param parentBiz    父容器的 biz id
   * @param parentPageId 父容器的 page id
   * @param complete     预加载完成回调
   */
  public static void preload(@NonNull final Context xContext,
      @NonNull final String parentBiz,
      @NonNull final String parentPageId,
      final MSINestedPageNativePreloadComplete complete) {
    MSIExecutors.execute(new Runnable() {
      @Override
      public void run() {
        ApiLog.e("MSINestedPageView nativePreloadNestedPage");
        PerformanceMonitor.preloadStartTime = System.currentTimeMillis();
        // The parent type is fixed, so only configuration entries whose parent type is "MRN" can
        // ever match.
        String tempParentBundleType = "MRN";
        MSINestedPageHornConfig hornConfig = NestedPagePreloadHornConfig.config;
        // Checks run in order: a disabled config yields 10002 before a null or empty list yields
        // 10001.
        if (!hornConfig.isPreloadEnabled()) {
          notifyPreloadComplete(complete, 10002, "preload is disabled by configuration");
          return;
        }
        List<ParentContainerConfig> preloadList = hornConfig.getPreloadList();
        if (preloadList == null || preloadList.isEmpty()) {
          notifyPreloadComplete(complete, 10001, "remote configuration is empty");
          return;
        }
        // Every entry is scanned, and each match starts its own child preloads; if nothing
        // matches, the callback is never called.
        for (ParentContainerConfig preloadConfig : preloadList) {
          boolean matchSuccess = parentBiz.equals(preloadConfig.getBundleId()) &&
              tempParentBundleType.equals(preloadConfig.getParentType()) &&
              parentPageId.equals(preloadConfig.getPageName());
          if (matchSuccess) {
            List<SubContainerConfig> childServices = preloadConfig.getTargetContainer();
            // A matched entry with no subcontainers ends the whole run with 10003, skipping any
            // later entries.
            if (childServices.isEmpty()) {
              notifyPreloadComplete(complete, 10003, "current container has no preloadable subcontainers");
              return;
            }
            for (SubContainerConfig childService : childServices) {
              Objects.requireNonNull(childService);
              // Native preloads carry no extra data, unlike NestedContainerApi.preloadNestedPage,
              // which passes the request's extra map.
              final MSINestedPreloadChildPageParam param = new MSINestedPreloadChildPageParam(Collections.emptyMap());
              MSINestedHelper.preload(xContext, childService.getType(), param, new IMSINestedPreLoadResultCallback() {
                @Override
                public void onSuccess(JsonObject data) {
                  // The callback fires once per successful child, so two children can produce two
                  // completions; the JsonObject returned by the child is not forwarded.
                  if (complete != null) {
                    logPreloadDuration();
                    complete.onComplete(param, 0, "preload success");
                  }
                }

                @Override
                public void onFail(int error, String msg) {
                  notifyPreloadComplete(complete, error, msg);
                }
              });
            }
          }
        }
      }
    });
  }

  /**
   * Reports an early exit or failure by logging elapsed time and passing a null param with the
   * given code; a null callback turns this into a no-op, skipping even the log.
   */
  public static void notifyPreloadComplete(final MSINestedPageNativePreloadComplete complete, final int error, final String errorMsg) {
    if (complete != null) {
      logPreloadDuration();
      complete.onComplete(null, error, errorMsg);
    }
  }

  // 打印预加载耗时
  public static void logPreloadDuration() {
    // Elapsed time is measured from the static start time, which the most recent preload run
    // wrote.
    Log.d("MSINested",
        "Preload operation completed in " + (System.currentTimeMillis() - PerformanceMonitor.preloadStartTime) + " ms.");
  }
}

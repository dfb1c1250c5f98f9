/*
 * Holds per-page state for white-screen detection and owns the one MRNWhiteScreenRunnable that
 * reads it. That state is weak references to the activity and root view, plus bundle, URL, error
 * and render flags. onPageStart returns early when the feature flag is off and creates the
 * runnable once. On first open it logs a page view through Babel. When detectionEnabled is set, it
 * reposts the runnable to the UI thread after the configured timeout. stopCheck and cancelCheck
 * both only remove the pending runnable.
 */
package com.meituan.android.mrn.whitescreen;

import android.app.Activity;

import com.facebook.react.ReactRootView;
import com.meituan.android.common.babel.Babel;
import com.meituan.android.common.kitefly.Log;
import com.meituan.android.mrn.config.MRNErrorType;
import com.meituan.android.mrn.config.MRNFeatureConfigManager;
import com.meituan.android.mrn.config.horn.MRNWhiteScreenHornConfig;
import com.meituan.android.mrn.container.MRNContainerType;
import com.meituan.android.mrn.engine.MRNBundle;
import com.meituan.android.mrn.router.MRNURL;
import com.meituan.android.mrn.utils.UIThreadUtil;
import com.meituan.android.mrn.whitescreen.screenshot.MSCScreenshot;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class MRNWhiteScreenChecker {

    //页面rootView
    public WeakReference<ReactRootView> rootView;
    /**
     * Weak references let a pending check run without keeping the activity or root view reachable.
     */
    public WeakReference<Activity> activity;
    public MRNBundle bundle;
    public MRNURL url;
    //此页面发生的错误类型
    public MRNErrorType errorType;
    //是否有first render
    public boolean hasRendered = false;
    //是否执行了JS bundle
    public boolean jsBundleExecuted = false;
    public MRNWhiteScreenRunnable runnable;
    //MRNContainer的ContainerType
    public MRNContainerType containerType;
    public String pageName;
    //bundle的网络来源
    public String networkType;
    //是否开启检测
    public boolean detectionEnabled = false;

    public MRNWhiteScreenChecker() {
    }

    public final void stopCheck() {
        if (runnable != null) {
            UIThreadUtil.removeOnUiThread(runnable);
            MSCScreenshot screenshot = runnable.screenshot;
        }
    }

    public final void cancelCheck() {
        if (runnable != null) {
            UIThreadUtil.removeOnUiThread(runnable);
            MSCScreenshot screenshot = runnable.screenshot;
        }
    }

    public final void onPageStart(boolean isFirstOpen) {
        // 触发白屏配置类加载
        MRNWhiteScreenHornConfig hornConfig = MRNWhiteScreenHornConfig.instance;
        if (!(Boolean) MRNFeatureConfigManager.instance.getValue("mrnWhiteScreen.enable")) {
            return;
        }
        if (runnable == null) {
            // Created lazily and reused, so later page starts repost this same instance.
            runnable = new MRNWhiteScreenRunnable(this);
        }

        //是否上报首次页面请求
        if (isFirstOpen) {
            HashMap<String, Object> bizData = new HashMap<>();
            runnable.fillParams(bizData);

            Log log = new Log.Builder("").tag("mrn.white.screen.page.view.count")
                    .optional(bizData)
                    .reportChannel("prism-report-mrn")
                    .lv4LocalStatus(true)
                    .build();
            // A config flag chooses Babel.c or Babel.a for this page-view log; the runnable's
            // result and cancel logs use Babel.c.
            if ((Boolean) MRNFeatureConfigManager.instance.getValue("mrnWhiteScreen.isPagePVBabelRT")) {
                Babel.c(log);
            } else {
                Babel.a(log);
            }
        }
        // The first-open page-view log above is sent even when detection is off.
        if (!detectionEnabled) {
            return;
        }

        // Removing before posting keeps at most one pending check, so a second page start restarts
        // the delay instead of queuing another run.
        UIThreadUtil.removeOnUiThread(runnable);
        UIThreadUtil.runOnUiThread(runnable,
                ((Integer) MRNFeatureConfigManager.instance.getValue("mrnWhiteScreen.detectionTimeout")).intValue());
    }

}

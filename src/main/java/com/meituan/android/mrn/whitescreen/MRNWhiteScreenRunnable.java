/*
 * Runs one delayed white-screen check for a page and reports the outcome as Babel logs. run reads
 * the page state held by its MRNWhiteScreenChecker. It stops silently for blacklisted bundles or
 * pages and for gone or finishing activities. It reports a cancel when the root view is missing,
 * detached or hidden. It reports a white screen without a screenshot when no first render happened
 * or the view has zero size. Otherwise it screenshots the root view, and the callback treats a
 * bitmap whose pixels all equal the first as white. fillParams supplies the fields common to both
 * report methods.
 */
package com.meituan.android.mrn.whitescreen;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.facebook.react.ReactRootView;
import com.meituan.android.common.babel.Babel;
import com.meituan.android.common.kitefly.Log;
import com.meituan.android.mrn.config.MRNFeatureConfigManager;
import com.meituan.android.mrn.config.horn.MRNWhiteScreenHornConfig;
import com.meituan.android.mrn.debug.Environments;
import com.meituan.android.mrn.whitescreen.screenshot.MSCScreenshot;
import com.meituan.android.mrn.whitescreen.screenshot.Screenshot;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

class MRNWhiteScreenRunnable implements Runnable {

    //检测开始/取消判定 时间戳
    public volatile long startTime;
    //回调成功/发生其它问题 时间戳
    public volatile long renderTime;

    /**
     * Replaced on every run that reaches the screenshot step; the checker's stop and cancel
     * methods read it.
     */
    public MSCScreenshot screenshot;

    public final MRNWhiteScreenChecker checker;

    public MRNWhiteScreenRunnable(MRNWhiteScreenChecker checker) {
        this.checker = checker;
    }

    /**
     * Bundle, component and error fields are added only when present. isOnline, isRemote and ctype
     * are always added. isRemote is 1 only for networkType "net" in any letter case, and ctype
     * falls back to "unknown".
     */
    public final void fillParams(Map<String, Object> bizData) {
        if (checker.bundle != null) {
            bizData.put("bundleName", checker.bundle.name);
            bizData.put("bundleVersion", checker.bundle.version);
        }
        if (checker.url != null) {
            bizData.put("componentName", checker.url.component);
        }
        if (checker.errorType != null) {
            bizData.put("errorCode", checker.errorType.code);
        }
        bizData.put("isOnline", Environments.productionMode ? 1 : 0);
        bizData.put("isRemote", "net".equalsIgnoreCase(checker.networkType) ? 1 : 0);
        bizData.put("ctype", checker.containerType == null ? "unknown" : checker.containerType.getTypeName());
    }

    /**
     * 上报检测结束
     *
     * @param checkType         检测方式
     * @param useDrawingCache   是否使用DrawCache检测
     * @param hasFirstRender    是否hasRendered
     * @param isWhiteScreen     是否白屏
     * @param whiteScreenReason 白屏原因
     */
    public final void reportResult(int checkType, boolean useDrawingCache, boolean hasFirstRender, boolean isWhiteScreen, String whiteScreenReason) {
        // A non-white result is logged only when isReportNoWhiteScreen is on; white results always
        // proceed.
        if (!isWhiteScreen) {
            // 触发白屏配置类加载
            MRNWhiteScreenHornConfig hornConfig = MRNWhiteScreenHornConfig.instance;
            if (!(Boolean) MRNFeatureConfigManager.instance.getValue("mrnWhiteScreen.isReportNoWhiteScreen")) {
                return;
            }
        }

        MRNWhiteScreenChecker rootViewHnd = this.checker;
        if (rootViewHnd == null) {
            return;
        }
        // renderTime is still 0 on the noRender and viewWhIs0 paths, so it becomes now; e.g.
        // startTime 1000 and now 1040 give costTime 40.
        if (renderTime <= 0) {
            renderTime = System.currentTimeMillis();
        }
        long costTime = renderTime - startTime;

        HashMap<String, Object> bizData = new HashMap<>();
        fillParams(bizData);

        bizData.put("checkType", checkType);
        bizData.put("useDrawingCache", useDrawingCache);
        bizData.put("hasFirstRender", hasFirstRender ? 1 : 0);
        bizData.put("isWhiteScreen", isWhiteScreen ? 1 : 0);
        bizData.put("hasExecutedJSBundle", rootViewHnd.jsBundleExecuted ? 1 : 0);
        // The child count is sent only while the weak reference still resolves to a view.
        ReactRootView rootView = rootViewHnd.rootView != null ? rootViewHnd.rootView.get() : null;
        if (rootView != null) {
            bizData.put("rootViewChildCount", rootView.getChildCount());
        }
        bizData.put("costTime", costTime);
        if (!TextUtils.isEmpty(whiteScreenReason)) {
            bizData.put("reason", whiteScreenReason);
        }

        Log log = new Log.Builder("").tag("mrn.page.white.screen.count")
                .optional(bizData)
                .reportChannel("prism-report-mrn")
                .lv4LocalStatus(true)
                .build();
        Babel.c(log);
    }

    /**
     * 上报取消检测
     *
     * @param cancelReason 取消原因
     */
    public final void reportCancel(String cancelReason) {
        // 触发白屏配置类加载
        MRNWhiteScreenHornConfig hornConfig = MRNWhiteScreenHornConfig.instance;
        // Cancel logs are sent only when isReportCancelData is on.
        if (!(Boolean) MRNFeatureConfigManager.instance.getValue("mrnWhiteScreen.isReportCancelData")) {
            return;
        }
        HashMap<String, Object> bizData = new HashMap<>();
        fillParams(bizData);

        if (!TextUtils.isEmpty(cancelReason)) {
            bizData.put("reason", cancelReason);
        }

        Log log = new Log.Builder("").tag("mrn.page.white.screen.cancel.count")
                .optional(bizData)
                .reportChannel("prism-report-mrn")
                .lv4LocalStatus(true)
                .build();
        Babel.c(log);
    }

    @Override
    public final void run() {
        //检测开始时间戳
        startTime = System.currentTimeMillis();
        // Reset so a previous run's renderTime cannot feed into this run's costTime.
        renderTime = 0;

        MRNWhiteScreenChecker rootViewHnd = this.checker;
        if (rootViewHnd == null) {
            return;
        }

        //bundle名称
        final String bundleName = rootViewHnd.bundle == null ? rootViewHnd.url.bundleName : rootViewHnd.bundle.name;
        // 触发白屏配置类加载
        MRNWhiteScreenHornConfig hornConfig = MRNWhiteScreenHornConfig.instance;
        // bundleName comes from the loaded bundle, or from the URL when no bundle is set; a
        // blacklisted bundle ends the check without any report.
        List bundleBlackList = (List) MRNFeatureConfigManager.instance.getValue("mrnWhiteScreen.bundleBlackList");
        boolean isInBundleBlackList = bundleBlackList != null && bundleBlackList.contains(bundleName);
        if (isInBundleBlackList) {
            return;
        }

        // Page blacklist keys join bundle and page with "_"; e.g. bundle "a" and page "b" give
        // "a_b", and a null pageName gives "a_null".
        final String identifier = bundleName + "_" + checker.pageName;
        List pageBlackList = (List) MRNFeatureConfigManager.instance.getValue("mrnWhiteScreen.pageBlackList");
        boolean isInPageBlackList = pageBlackList != null && pageBlackList.contains(identifier);
        if (isInPageBlackList) {
            return;
        }

        // A gone or finishing activity ends the check silently, unlike the view checks below.
        final Activity activity = rootViewHnd.activity != null ? rootViewHnd.activity.get() : null;
        if (activity == null || activity.isFinishing()) {
            return;
        }

        // View checks run in order (missing, detached, hidden), and only the first failing one is
        // reported as the cancel reason.
        final ReactRootView rootView = rootViewHnd.rootView != null ? rootViewHnd.rootView.get() : null;
        if (rootView == null) {
            reportCancel("viewNull");
            return;
        }
        if (!rootView.isAttachedToWindow()) {
            reportCancel("viewNoAttach");
            return;
        }
        if (!rootView.isShown()) {
            reportCancel("viewNoShown");
            return;
        }

        // Without a first render the page counts as white with checkType -1, and no screenshot is
        // taken.
        if (!rootViewHnd.hasRendered) {
            reportResult(-1, false, false, true, "noRender");
            return;
        }
        // 以下为执行检测
        if (rootView.getWidth() > 0 && rootView.getHeight() > 0) {
            //截图是否使用DrawingCache
            final boolean useDrawingCache = (Boolean) MRNFeatureConfigManager.instance.getValue("mrnWhiteScreen.useDrawingCache");
            // A configured scale of zero or less falls back to 2.
            float scale = (Float) MRNFeatureConfigManager.instance.getValue("mrnWhiteScreen.screenshotScale");
            if (scale <= 0)
                scale = 2f;
            // The field is set before the callback can run, so the callback's instanceof check
            // sees this run's screenshot.
            screenshot = new MSCScreenshot(useDrawingCache, scale);
            screenshot.screenShot(activity.getWindow(), rootView, new Screenshot.ScreenshotDoneListener() {
                @Override
                public void onScreenshotDone(int error, @Nullable Bitmap data) {
                    // 上报数据
                    int checkType = 1;
                    // True only when the current screenshot is an MSCScreenshot and drawing cache
                    // was requested.
                    boolean drawingCacheUsed = screenshot instanceof MSCScreenshot && useDrawingCache;
                    // Bitmap 不为空且高度和宽度不为0时，检测 Bitmap 像素是否全部相同
                    if (data != null && data.getWidth() > 0 && data.getHeight() > 0) {
                        boolean isRelease = true;
                        // Allocates width*height ints, e.g. 1080x1920 gives 2,073,600 entries,
                        // then copies every pixel row by row.
                        int[] pixels = new int[data.getWidth() * data.getHeight()];
                        data.getPixels(pixels, 0, data.getWidth(), 0, 0, data.getWidth(), data.getHeight());

                        // The loop compares each pixel with the first and stops at the first
                        // difference; if none differs, the image is uniform and counted as white.
                        int color = pixels[0];
                        // 遍历像素，检测像素值是否完全相同
                        for (int i = 1, length = pixels.length; i < length; i++) {
                            if (color != pixels[i]) {
                                isRelease = false;
                                break;
                            }
                        }

                        // 释放 Bitmap
                        if (isRelease) {
                            // Only uniform bitmaps are recycled here; a bitmap with differing
                            // pixels is not recycled in this method.
                            data.recycle();
                        }
                        // isRelease also serves as the white-screen flag; the null reason means no
                        // reason field is sent.
                        reportResult(checkType, drawingCacheUsed, true, isRelease, null);
                    } else {
                        // A missing or empty bitmap reports a cancel, not a result, with a reason
                        // that joins the case and error code, e.g. "bitmapNull_3".
                        reportCancel((data == null ? "bitmapNull" : "bitmapSizeIs0") + "_" + error);
                    }
                }
            });
            //全部检测开始时间戳
            renderTime = System.currentTimeMillis();
        } else {
            // A view with zero width or height is reported as white with checkType -1.
            reportResult(-1, false, true, true, "viewWhIs0");
        }
    }
}

/*
 * Detects white and black screens after a page load by sampling one WebView pixel. On a terminal
 * loading status, it checks the config and the page version. It then posts checkWhiteScreen on the
 * shared main-thread handler after the configured delay. A suspicious pixel goes to execAction,
 * which schedules the check again twice. On the third detection it applies the configured action
 * and reports it. White-screen settings are read from Horn monitor options keyed by the plugin
 * config's url.
 */
package com.meituan.android.neohybrid.neo.plugin;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.meituan.android.neohybrid.core.horn.HornConfigService;
import com.meituan.android.neohybrid.core.horn.bean.NeoHornConfig;
import com.meituan.android.neohybrid.core.horn.options.NeoMonitorOptions;
import com.meituan.android.neohybrid.neo.NeoPlugin;
import com.meituan.android.neohybrid.neo.WebLoadingStatus;
import com.meituan.android.neohybrid.neo.report.NeoReportUtils;
import com.meituan.android.neohybrid.util.NeoLogUtils;
import com.meituan.android.neohybrid.util.UrlUtils;

import java.util.Arrays;
import java.util.Map;

/**
 * 白屏 & 黑屏检测，检测到后按配置执行重新加载、重建或降级
 */
public class MonitorPlugin extends NeoPlugin {

    /**
     * Static, so all instances share one main-looper handler, and every delayed check runs on the
     * main thread where the WebView is drawn.
     */
    public static final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Cleared before the version test, so an unsupported version also uses up this instance's
     * single chance to start a check chain.
     */
    public boolean checkPending = true;
    /**
     * Never reset in this class. The values 0 and 1 reschedule, and the value 2 triggers the
     * action, so the action fires on the third consecutive detection.
     */
    public int retryCount = 0;

    @Override
    public final String getPluginName() {
        return "neo_monitor_plugin";
    }


    @Override
    public final void onLoadingStatusChanged(WebLoadingStatus status) {
        NeoLogUtils.printLog("MonitorPlugin.onWebLoading.WebLoadingStatus=" + status);
        // Only END, END_TIMEOUT and FINISHED can start a check. Earlier statuses are ignored.
        if (status != WebLoadingStatus.END && status != WebLoadingStatus.END_TIMEOUT && status != WebLoadingStatus.FINISHED) {
            return;
        }
        if (getConfig() == null || TextUtils.isEmpty(compat.delegate.url) || getWhiteScreen() == null) {
            return;
        }
        if (!checkPending) {
            return;
        }
        checkPending = false;
        if (!isSupportVersion()) {
            return;
        }
        // getWhiteScreen is looked up again when the delayed task runs, because checkWhiteScreen
        // repeats the null test.
        handler.postDelayed(() -> checkWhiteScreen(this), getWhiteScreen().getDelayTime());

    }

    /**
     * Compares dotted numeric versions part by part. The URL version 2.3.0 against a minimum of
     * 2.2.9 returns true at the second part, because 3 is greater than 2. The version 1.9 against
     * 2.0 returns false. Equal versions return true. The method returns false when the minimum or
     * the URL version is empty, or when the part counts differ, as with 1.2 against 1.2.0.
     */
    private boolean isSupportVersion() {
        try {
            NeoMonitorOptions.WhiteScreen whiteScreen = getWhiteScreen();
            if (whiteScreen != null && !TextUtils.isEmpty(whiteScreen.getMinVersion())) {
                String urlVersion = UrlUtils.getUrlVersion(compat.delegate.url);
                if (!TextUtils.isEmpty(urlVersion)) {
                    String[] urlVersionParts = urlVersion.split("\\.");
                    String[] minVersionParts = whiteScreen.getMinVersion().split("\\.");
                    if (urlVersionParts.length == minVersionParts.length) {
                        for (int index = 0; index < urlVersionParts.length; index++) {
                            int urlPart = Integer.parseInt(urlVersionParts[index]);
                            int minPart = Integer.parseInt(minVersionParts[index]);
                            if (urlPart > minPart) {
                                return true;
                            }
                            if (urlPart < minPart) {
                                NeoLogUtils.printLog("MonitorPlugin.isSupportVersion.\u7248\u672c\u4e0d\u652f\u6301.urlVersion="
                                        + Arrays.toString(urlVersionParts) + ";minVersion=" + Arrays.toString(minVersionParts));
                                return false;
                            }
                        }
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            // A non-numeric part makes parseInt throw. The exception is reported here, and the
            // method returns false.
            NeoReportUtils.reportError(compat, "MonitorPlugin" + ".isSupportVersion." + e.toString());
        }
        return false;
    }

    /**
     * Static and given the plugin explicitly, so that the posted lambdas can run it again for the
     * same instance.
     */
    public static void checkWhiteScreen(MonitorPlugin monitorPlugin) {
        if (monitorPlugin.getWhiteScreen() == null) {
            return;
        }

        // The task may run after the activity is gone, and a destroyed activity ends the chain
        // without retrying.
        if (monitorPlugin.getActivity() == null || monitorPlugin.getActivity().isDestroyed()) {
            return;
        }
        if (monitorPlugin.compat == null || monitorPlugin.compat.getWebView() == null) {
            return;
        }
        // 只绘制左上角一个像素
        Bitmap bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.RGB_565);
        // The unscaled draw puts the view's origin onto the bitmap's single pixel. The RGB_565
        // format has no alpha channel.
        Canvas canvas = new Canvas(bitmap);
        monitorPlugin.compat.getWebView().draw(canvas);
        int pixel = bitmap.getPixel(0, 0);
        // Shifts and masks pull the red, green and blue bytes from the packed ARGB int.
        int r = (pixel >> 16) & 0xFF;
        int g = (pixel >> 8) & 0xFF;
        int b = pixel & 0xFF;

        NeoLogUtils.printLog("NeoMonitor.startWhiteMonitor." + monitorPlugin.getConfig().url + " - r:" + r + ";g:" + g + ";b:" + b);

        // Pure white triggers the configured action, and pure black does too. A pixel with r=255,
        // b=255 and g=200 does nothing and ends the chain. Any other colour goes to execAction
        // with "default", which matches no action case but still retries and reports
        // downgrade_draw_failed.
        if (r == 255 && b == 255) {
            // 红、蓝分量均为 255
            NeoLogUtils.printLog("NeoMonitor.startWhiteMonitor.绘制正常");
            if (g == 255) {
                // 白屏
                monitorPlugin.execAction(monitorPlugin.getWhiteScreen().getAction(), "downgrade_white_screen", monitorPlugin.getWhiteScreen().getIntervalTime());
            }
        } else if (r == 0 && g == 0 && b == 0) {
            // 黑屏
            monitorPlugin.execAction(monitorPlugin.getWhiteScreen().getAction(), "downgrade_black_screen", monitorPlugin.getWhiteScreen().getIntervalTime());
        } else {
            // 其他颜色，按绘制失败处理
            monitorPlugin.execAction("default", "downgrade_draw_failed", monitorPlugin.getWhiteScreen().getIntervalTime());
        }
    }

    /**
     * Reads the Horn config again on every call, so the result can change between the first check
     * and later ones. Returns null when the url key is empty, when the map is missing or empty, or
     * when the entry for the key is absent or null. It calls getConfig() without a null test.
     */
    public final NeoMonitorOptions.WhiteScreen getWhiteScreen() {
        Map<String, NeoMonitorOptions> neoMonitorOptionsMap = HornConfigService.getInstance().getHornConfig(NeoHornConfig.class).getMonitorOptions();
        String pluginName = getConfig().url;
        if (TextUtils.isEmpty(pluginName)
                || neoMonitorOptionsMap == null
                || neoMonitorOptionsMap.size() <= 0
                || !neoMonitorOptionsMap.containsKey(pluginName)
                || neoMonitorOptionsMap.get(pluginName) == null) {
            return null;
        }

        NeoMonitorOptions neoMonitorOptions = neoMonitorOptionsMap.get(pluginName);
        return neoMonitorOptions == null ? null : neoMonitorOptions.getWhiteScreen();
    }



    /**
     * Reschedules the check with intervalTime for the first two detections and acts on the third.
     * The downgradeType names the cause both for downgrade and in the error report.
     */
    public final void execAction(String action, String downgradeType, long intervalTime) {
        try {
            if (this.retryCount < 2) {
                NeoLogUtils.printLog("MonitorPlugin.execAction: 检测出白屏，第" + this.retryCount + "次");
                this.retryCount++;
                handler.postDelayed(() -> checkWhiteScreen(this), intervalTime);
            } else {
                NeoLogUtils.printLog("MonitorPlugin.execAction: 检测出白屏，第3次，开始执行操作");
                // A null action makes the string switch throw NullPointerException, which the
                // catch below reports.
                switch (action) {
                    case "downgrade":
                        compat.downgrade(downgradeType);
                        break;
                    case "reload":
                        this.compat.getWebView().reload();
                        break;
                    case "recreate":
                        this.compat.getActivity().recreate();
                        break;
                    default:
                        break;
                }

                // Sent after any action, including the no-op default case, so every third
                // detection produces one neo_error report.
                NeoReportUtils.reportMessage(this.compat, "neo_error", "MonitorPlugin." + getConfig().url + "." + downgradeType);
            }
        } catch (Exception | Error e) {
            NeoReportUtils.reportMessage(this.compat, "neo_error", "MonitorPlugin" + ".execAction." + e.toString());
        }
    }

    public static final class ACTION {
    }

}

/*
 * Collects device capabilities into a string map and sends one VOD quality report tagged with the
 * statistic's URL, player source and resolution. The capabilities are HDR support, display refresh
 * rate, screen width and height, and total memory. Values are cached in static DeviceInfo fields.
 * Each one is read from the Android context only when the cached value is not positive and a
 * context exists, so later runs reuse earlier reads. A failed read is ignored, and the cached
 * value, possibly still zero, is reported instead.
 */
package com.sankuai.meituan.player.vodlibrary;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;

import com.sankuai.meituan.mtliveqos.CommonReportUtils;
import com.sankuai.meituan.mtliveqos.common.LiveConstant;
import com.sankuai.meituan.mtliveqos.statistic.LiveCommonStatistics;
import com.sankuai.meituan.player.vodlibrary.device.DeviceInfo;

import java.util.HashMap;
import java.util.Map;

class DeviceInfoReporter implements Runnable {
    public final MTVodPlayerStatistic statistic;

    public DeviceInfoReporter(MTVodPlayerStatistic statistic) {
        this.statistic = statistic;
    }

    @Override
    public void run() {
        Map<String, String> deviceInfos = new HashMap<>();
        deviceInfos.put("MTVOD_DEVICE_INFO_HDR", String.valueOf(DeviceInfo.isHdrSupported(this.statistic.appContext)));
        Context context = this.statistic.appContext;
        // 设备信息未缓存时才读取
        float refreshRate = DeviceInfo.refreshRate;
        // Written as a negated comparison so that a NaN cache also triggers a fresh read.
        if (!(refreshRate > 0.0F) && context != null) {
            try {
                DeviceInfo.refreshRate = ((WindowManager) context.getApplicationContext().getSystemService("window"))
                        .getDefaultDisplay().getRefreshRate();
            } catch (Throwable ignored) {
            }
            refreshRate = DeviceInfo.refreshRate;
        }
        deviceInfos.put("MTVOD_DEVICE_INFO_FPS", String.valueOf(refreshRate));
        int screenWidth = DeviceInfo.screenWidth;
        // Width and height are read together, so when this block succeeds the height block below
        // finds a positive height and is skipped.
        if (screenWidth <= 0 && context != null) {
            try {
                DeviceInfo.screenHeight = context.getResources().getDisplayMetrics().heightPixels;
                DeviceInfo.screenWidth = context.getResources().getDisplayMetrics().widthPixels;
            } catch (Throwable ignored) {
            }
            screenWidth = DeviceInfo.screenWidth;
        }
        deviceInfos.put("MTVOD_DEVICE_INFO_SCREEN_WIDTH", String.valueOf(screenWidth));
        int screenHeight = DeviceInfo.screenHeight;
        if (screenHeight <= 0 && context != null) {
            try {
                DeviceInfo.screenHeight = context.getResources().getDisplayMetrics().heightPixels;
                DeviceInfo.screenWidth = context.getResources().getDisplayMetrics().widthPixels;
            } catch (Throwable ignored) {
            }
            screenHeight = DeviceInfo.screenHeight;
        }
        deviceInfos.put("MTVOD_DEVICE_INFO_SCREEN_HEIGHT", String.valueOf(screenHeight));
        float totalMemory = DeviceInfo.totalMemory;
        if (!(totalMemory > 0.0F) && context != null) {
            try {
                // The raw total is divided by 1024 twice and truncated. For example, 3221225472
                // becomes 3072.
                DeviceInfo.totalMemory = (long) (DeviceInfo.getTotalMemory(context) * 1.0F / 1024.0F / 1024.0F);
            } catch (Throwable ignored) {
            }
            totalMemory = DeviceInfo.totalMemory;
        }
        // totalMemory is a float, so the label carries a decimal, for example "3072.0".
        deviceInfos.put("MTVOD_DEVICE_INFO_RAM", String.valueOf(totalMemory));
        deviceInfos.put("MTVOD_DEVICE_INFO_PLAYER_VERSION", "1.0");
        Log.i("MTVodPlayerStatistic", "reportDeviceInfo: " + deviceInfos.toString());
        String url = this.statistic.videoUrl;
        LiveCommonStatistics statistics = new LiveCommonStatistics();
        statistics.liveType = LiveConstant.MTLiveType.VOD;
        IMTVodPlayer player = this.statistic.player;
        // With no player, the source is UNKNOW; otherwise it is mapped from the player type by
        // getMetricSource.
        statistics.metricSource = player == null ? LiveConstant.MetricSource.UNKNOW
                : this.statistic.getMetricSource(player.getPlayerType());
        statistics.timestamp = System.currentTimeMillis();
        statistics.streamUrl = TextUtils.isEmpty(url) ? this.statistic.videoUrl : url;
        // After resetStatistics both sizes are 0, so the resolution reads "0x0".
        statistics.resolution = this.statistic.videoWidth + "x" + this.statistic.videoHeight;
        // Device infos go in the last map argument, and the one before it is a new empty map.
        CommonReportUtils.report(this.statistic.appContext, statistics, new HashMap<>(), deviceInfos);
    }
}

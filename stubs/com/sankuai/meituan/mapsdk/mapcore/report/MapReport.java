// Stand-in for the map SDK's reporting to the maker's monitoring: reports are written to the local log only.
package com.sankuai.meituan.mapsdk.mapcore.report;

import android.content.Context;
import android.util.Log;

import com.sankuai.meituan.mapsdk.maps.model.Platform;

import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class MapReport {
    private static final String TAG = "MapReport";
    public static final ExecutorService executor = Executors.newSingleThreadExecutor();
    public static final ExecutorService executorService = executor;

    private MapReport() {
    }

    public static ExecutorService getExecutor() {
        return executor;
    }

    /** No report switch is on without the maker's config. */
    public static boolean isReportEnabled(String mapKey, long code) {
        return false;
    }

    public static boolean shouldReport(String mapKey, long code) {
        return false;
    }

    public static String getTechType(Platform platform) {
        return platform == null ? "native" : platform.name().toLowerCase();
    }

    public static void reportRaptor(Map<String, ?> tags, Map<String, ?> values) {
        Log.d(TAG, "raptor " + tags + " " + values);
    }

    public static void reportMetrics(Map<String, ?> tags, Map<String, ?> values) {
        Log.d(TAG, "metrics " + tags + " " + values);
    }

    public static void reportStatus(Map<String, ?> tags, Map<String, ?> values) {
        Log.d(TAG, "status " + tags + " " + values);
    }

    public static void reportIllegalParameter(Context context, String mapKey, String name, Platform platform, float value) {
        Log.d(TAG, "illegal parameter " + name + "=" + value);
    }

    public static void reportFirstFrameTime(Context context, Platform platform, String logUrl, String record, boolean highFrame, boolean enableReport, long totalConsumeTime) {
        Log.d(TAG, "first frame " + totalConsumeTime + "ms " + record);
    }

    public static void reportMapInit(Context context, int mapType, int renderType, Platform platform, String pageTag, int code, String message, int width, int height, int count) {
        Log.d(TAG, "map init " + pageTag + " " + width + "x" + height);
    }

    public static void reportMapLoadTime(Platform platform, String mapKey, long createTime, long confirmTime) {
        Log.d(TAG, "map load " + (confirmTime - createTime) + "ms");
    }
}

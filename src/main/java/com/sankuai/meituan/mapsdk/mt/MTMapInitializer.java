/*
 * Keeps process-wide state for the native map engine: whether its three shared libraries are
 * loaded, and whether the disabled-engine notice has been reported. initMapSDK is the guarded
 * entry point. It runs once at class initialization with a placeholder tag, and setMTMapEnv and
 * notifyCompassConfigChange call it before they touch the engine. load does the actual loading,
 * runs the one-time native setup in onSoFirstLoaded on success, and reports a status metric either
 * way. The other methods point the native renderer at a host taken from an environment enum or a
 * remote config, set the native log level, and hold a map-view tag flag.
 */
package com.sankuai.meituan.mapsdk.mt;

import android.content.Context;
import android.os.SystemClock;

import com.meituan.mtmap.rendersdk.RenderInitializer;
import com.sankuai.meituan.mapfoundation.base.MapFoundation;
import com.sankuai.meituan.mapfoundation.logcenter.LogCenter;
import com.sankuai.meituan.mapfoundation.soloader.DynLoadSoCallback;
import com.sankuai.meituan.mapfoundation.soloader.SoLoader;
import com.sankuai.meituan.mapsdk.mapcore.config.MapConfig;
import com.sankuai.meituan.mapsdk.mapcore.report.MapReport;
import com.sankuai.meituan.mapsdk.mapcore.report.ReportManager;
import com.sankuai.meituan.mapsdk.mapcore.utils.LogUtil;
import com.sankuai.meituan.mapsdk.maps.interfaces.CompassConfig;
import com.sankuai.meituan.mapsdk.maps.model.MTMapEnv;
import com.sankuai.meituan.mapsdk.mt.engine.NativeEngine;

import java.util.Arrays;
import java.util.HashMap;

/**
 * Loads the native map engine libraries and configures the render host.
 */
public final class MTMapInitializer {

    public static final String TAG = "[MTMapInitializer] ";

    /**
     * Library names handed to SoLoader as listed and printed in the load-time log line.
     */
    public static final String[] LIBS = {
        "map-render",
        "map-engine",
        "mt-engine-jni",
    };
    /**
     * Volatile so that isLoaded, which takes no lock, sees the value written under the class lock
     * in load.
     */
    public static volatile boolean loaded = false;
    /**
     * Plain static flag with no synchronization; in this class only the accessor pair below reads
     * or writes it.
     */
    public static boolean mapViewTagEnabled;

    static {
        // Runs on first use of the class, so loading is tried before any caller's own initMapSDK;
        // if it succeeded here, later calls just return.
        initMapSDK("no_key");
    }

    // 在静态初始化之后重置，初始化期间的上报不计入
    public static boolean isReported = false;

    /**
     * 加载动态库，配置关闭地图引擎时不加载
     */
    public static synchronized void initMapSDK(String uniqueMapPageTag) {
        // 如果不需要，则直接返回
        if (MapConfig.isDisableMapEngine()) {
            // Reports the disabled-engine choice only once; the flag then stays set, so repeated
            // calls simply return.
            if (!isReported) {
                String log = "Choose not to load so files relative to MapEngine";
                LogUtil.logInfo(TAG + log);
                ReportManager.reportMapEventSimple(4,
                        null, 23, "no_key",
                        "",
                        666, log);
                isReported = true;
            }
            return;
        }
        // A failed load leaves loaded false, so the next call tries loading again.
        if (isLoaded()) {
            return;
        }
        load(uniqueMapPageTag);
    }

    /**
     * Does not check loaded itself, so a direct call repeats both the loading and the one-time
     * setup; initMapSDK is the guarded route. It locks the class like initMapSDK, so two loads
     * cannot overlap.
     */
    public static synchronized void load(final String uniqueMapPageTag) {
        final long start = SystemClock.elapsedRealtime();
        try {
            // The callback only reports a failed dynamic download; the returned boolean alone
            // decides loaded.
            loaded = SoLoader.loadLibraries(new DynLoadSoCallback() {
                @Override
                public void loadCallback(boolean b, String s) {
                    if (!b) {
                        String closeErrMsg = "DynLoader download so failed! msg: " + s;
                        soLoadFailedReport(uniqueMapPageTag, "loadCallback", closeErrMsg);
                    }
                }
            }, LIBS);
            if (loaded) {
                // Uses elapsedRealtime, so wall-clock changes do not affect the logged duration;
                // for example, a start of 1000 and an end of 1180 logs 180ms.
                onSoFirstLoaded(uniqueMapPageTag, (SystemClock.elapsedRealtime() - start));
                // Tells the render SDK the libraries are present, and only on the success path.
                RenderInitializer.setSoLoaded(true);
                HashMap<String, String> tagsValue = new HashMap<>();
                HashMap<String, Float> fieldsValue = new HashMap<>();
                tagsValue.put("status", "1");
                fieldsValue.put("MTMapEngineLoadStatus", 1F);
                MapReport.reportMetrics(tagsValue, fieldsValue);
            } else {
                String errPrefix = " so load failed!";
                LogUtil.logError(errPrefix);
                soLoadFailedReport(uniqueMapPageTag, "MTMapInitializer.initMapSDK", errPrefix);
                HashMap<String, String> tagsValue = new HashMap<>();
                HashMap<String, Float> fieldsValue = new HashMap<>();
                tagsValue.put("status", "0");
                fieldsValue.put("MTMapEngineLoadStatus", 0F);
                MapReport.reportMetrics(tagsValue, fieldsValue);
            }
        } catch (UnsatisfiedLinkError error) {
            // A native link failure thrown during loading resets loaded and reports status 0, the
            // same as the false-result path.
            loaded = false;
            String errPrefix = "Failed to load native shared library.";
            String errMsg = errPrefix + " UnsatisfiedLinkError msg: " + error.getLocalizedMessage();
            soLoadFailedReport(uniqueMapPageTag, "MTMapInitializer.initMapSDK", errMsg);
            LogUtil.logError(errMsg);
            HashMap<String, String> tagsValue = new HashMap<>();
            HashMap<String, Float> fieldsValue = new HashMap<>();
            tagsValue.put("status", "0");
            fieldsValue.put("MTMapEngineLoadStatus", 0F);
            MapReport.reportMetrics(tagsValue, fieldsValue);

        }
    }

    /**
     * Any value other than STAGE or IOT, null included, maps to the default API host, which is
     * also the fallback notifyCompassConfigChange uses.
     */
    public static String hostEnumToString(MTMapEnv mtMapEnv){
		if(mtMapEnv == MTMapEnv.STAGE) {
			return "http://stage.map.example/";
		} else if(mtMapEnv == MTMapEnv.IOT) {
            return "https://iot.map.example/";
        } else {
			return "https://api.map.example/";
		}
	}

    public static void setMTMapEnv(MTMapEnv mtMapEnv) {
        Context context = MapFoundation.context;
        // Without a context or an environment, nothing is sent to the engine; only a failure event
        // is reported.
        if (context == null || mtMapEnv == null) {
            String errMsg = "failed: context=null(" + (MapFoundation.context == null)
                    + "), or mtMapEnv=null(" + (mtMapEnv == null) + ")";
            ReportManager.reportMapEventSimple(4, context,
                    3, "no_key",
                    "setMTMapEnv", 850, errMsg);
            return;
        }
        // 确保动态库已加载
        MTMapInitializer.initMapSDK("no_key");
        String host = hostEnumToString(mtMapEnv);
        // Region and city are not known here, so they appear as null in the report.
        setRenderHost("setMTMapEnv", null, null, host);
    }

    /**
     * Region and cityId only feed the report text; the native call receives the host alone. A null
     * host returns false with no report; otherwise the native result is reported and returned.
     */
    public static boolean setRenderHost(String method, String region,
                                         String cityId, String renderUrl ) {
        if (renderUrl == null) {
            return false;
        }
        boolean result = NativeEngine.setHostUrl(renderUrl);
        String succTag = "region: " + region + ", cityId: "
                + cityId + ", host: " + renderUrl + ", successful: " + result;
        ReportManager.reportMapEventSimple(4,
                MapFoundation.context, 3,
                "no_key", method,
                850, succTag);
        return result;
    }

    public static boolean notifyCompassConfigChange(CompassConfig compassConfig) {
        Context context = MapFoundation.context;
        if (context == null || compassConfig == null) {
            String errMsg = "failed: context=null(" + (MapFoundation.context == null)
                    + "), or compassConfig=null(" + (compassConfig == null) + ")";
            ReportManager.reportMapEventSimple(5, context,
                    3, "no_key",
                    "notifyCompassConfigChange", 850, errMsg);
            return false;
        }
        // 确保动态库已加载
        MTMapInitializer.initMapSDK("no_key");
        // The render host comes from the config entry; a missing entry falls back to the default
        // API host rather than failing.
        String renderUrl = compassConfig.getCompassConfig("Map.RenderURL");
        if (renderUrl == null) {
            renderUrl = "https://api.map.example/";
        }
        return setRenderHost("notifyCompassConfigChange", compassConfig.getRegion(),
                compassConfig.getCityId(), renderUrl);
    }

    /**
     * so首冷后会执行的逻辑，作为一次性的业务操作放在此处
     * @param diff 加载so花费的时间
     */
    public static void onSoFirstLoaded(String uniqueMapPageTag, long diff){
        LogUtil.logInfo(TAG + "load dynamic libraries(" + Arrays.toString(LIBS)
            + ") of mtmap: " + diff +"ms");
        // Called only from load after a successful load, so each native call here runs with the
        // libraries present.
        NativeEngine.registerEngineRequestHandle();
        // 初始化动态库以后紧接着初始化日志
        setLogLevel(2);
        NativeEngine.initEngineLogger();
        NativeEngine.initMainRunLoop();
        NativeEngine.setCarModeEnabled(false);
    }

    public static boolean isLoaded() {
        return loaded;
    }

    public static void setLogLevel(int level) {
        String log = "Log level: " + level;
        // Writes the level through LogCenter first, then passes it to the native engine.
        LogCenter.log(4, TAG + log);
        NativeEngine.setLogLevel(level);
    }


    /**
     * 处理失败上报信息
     */
    public static void soLoadFailedReport(String uniqueMapPageTag, String method, String errMsg) {
        // Failure events carry the caller's page tag and method, so a failed load can be traced to
        // the page that triggered it.
        ReportManager.reportMapEventSimple(6,
                MapFoundation.context, 23,
                uniqueMapPageTag, method,
                3103, errMsg);
    }

    public static boolean isMapViewTagEnabled() {
        return mapViewTagEnabled;
    }

    public static void setMapViewTagEnabled(boolean enabled) {
        mapViewTagEnabled = enabled;
    }
}

/*
 * Singleton bridge between Java callers and the native location engine. It loads the engine
 * library and initializes it with an auth key, then forwards settings (auth key, language, channel
 * UUID and user id), coordinate conversion, distance, fingerprint and cache-sync calls to native
 * methods. Most forwards first pass NativeChecker.check and return a fallback when it fails.
 * Location requests are served by one LocationClient per MTLocationRequest, kept in two concurrent
 * maps under the same key, so repeating a request restarts its client and removing a listener
 * stops every client registered for it. The inited flag turns true only after a successful init,
 * and several setters call init lazily.
 */
package com.sankuai.meituan.location.core;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.meituan.android.common.locate.fingerprint.PerceptionFingerPrintUtils;
import com.meituan.android.common.locate.util.LocationUtils;
import com.meituan.android.privacy.locate.MtLocationCache;
import com.sankuai.meituan.location.api.Coordinate;
import com.sankuai.meituan.location.api.LocationConstants;
import com.sankuai.meituan.location.api.MTLocation;
import com.sankuai.meituan.location.api.MTLocationListener;
import com.sankuai.meituan.location.api.MTLocationRequest;
import com.sankuai.meituan.location.core.autolocate.AutoLocateMTLocationListener;
import com.sankuai.meituan.location.core.config.APISwitchConfig;
import com.sankuai.meituan.location.core.config.LocateRequestConfig;
import com.sankuai.meituan.location.core.interfaces.IMTLocationManager;
import com.sankuai.meituan.location.core.lifecycle.LocateLifecycleControl;
import com.sankuai.meituan.location.core.logs.LocateLog;
import com.sankuai.meituan.location.core.utils.CoordinateUtils;
import com.sankuai.meituan.location.core.utils.NativeChecker;
import com.sankuai.meituan.location.old.OldMTLocation;
import com.sankuai.meituan.mapfoundation.soloader.DynLoadSoCallback;
import com.sankuai.meituan.mapfoundation.soloader.SoLoader;

import java.math.BigDecimal;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

public class InnerMTLocationManager implements IMTLocationManager {

    /**
     * Library name handed to SoLoader.b when loadSo loads the engine.
     */
    private static final String LIB_LOCATION_ENGINE = "location_engine";
    /**
     * volatile so that the double-checked locking in instance() never hands out a partly
     * constructed manager.
     */
    private static volatile InnerMTLocationManager manager;
    /**
     * Becomes true only at the end of a successful init; it makes later init calls return early
     * and decides whether setAuthKey pushes the key to native at once.
     */
    private static AtomicBoolean inited = new AtomicBoolean(false);
    /**
     * Holds the latest load outcome, written both by the load callback and by the synchronous
     * return value in loadSo.
     */
    private static AtomicBoolean soLoaded = new AtomicBoolean(false);
    /**
     * Stays -1 until loadSo times a load attempt, then holds its duration in milliseconds.
     */
    private static AtomicLong soLoadTime = new AtomicLong(-1);
    private static AtomicBoolean isDebug = new AtomicBoolean(false);

    /**
     * Shared by all callers; an empty value is sent to native as "unknown", both in init and in
     * setAuthKey.
     */
    private volatile static String AUTH_KEY = "";

    /**
     * Both maps are keyed by the same request object and filled together, so the request's
     * equals/hashCode decides when a second request reuses an existing client.
     */
    private Map<MTLocationRequest, LocationClient> locationClientMap =
            new ConcurrentHashMap<MTLocationRequest, LocationClient>();
    /**
     * Maps each request to the caller's own listener, not the wrapper given to LocationClient, so
     * removeMTLocationUpdates can match by identity.
     */
    private Map<MTLocationRequest, MTLocationListener> locationListenerMap =
            new ConcurrentHashMap<MTLocationRequest, MTLocationListener>();

    private InnerMTLocationManager() {
    }

    /**
     * Forwards one location record field by field to native; it silently does nothing when
     * NativeChecker rejects the call.
     */
    public static void enhanceCacheReGeo(
            int statusCode,
            double latitude,
            double longitude,
            int coordinateType,
            double altitude,
            float bearing,
            float accuracy,
            float speed,
            long timestamp,
            int indoorType,
            float indoorScore,
            String from,
            String provider,
            String source,
            int gpsQuality,
            String extraInfo,
            String traceId) {
        if (!NativeChecker.check("InnerMTLocationManager#enhanceCacheReGeo")) {
            return;
        }
        nativeEnhanceCacheReGeo(
                statusCode,
                latitude,
                longitude,
                coordinateType,
                altitude,
                bearing,
                accuracy,
                speed,
                timestamp,
                indoorType,
                indoorScore,
                from,
                provider,
                source,
                gpsQuality,
                extraInfo,
                traceId);
    }

    /**
     * Passes three snapshots (live, last, last-update), each as latitude, longitude, time and GPS
     * flag, to native; nothing is returned.
     */
    public static void getPrimeCacheTest(double liveLat, double liveLng, long liveTime, boolean liveHasGps, double lastLat, double lastLng,
                                         long lastLiveTime, boolean lastHasGps, double lastUpdateLat, double lastUpdateLng,
                                         long lastUpdateLiveTime, boolean lastUpdateHasGps){
        if (!NativeChecker.check("InnerMTLocationManager#getPrimeCacheTest")) {
            return;
        }
        nativeGetPrimeCacheTest(liveLat, liveLng, liveTime, liveHasGps,
                lastLat, lastLng, lastLiveTime, lastHasGps,
                lastUpdateLat, lastUpdateLng, lastUpdateLiveTime, lastUpdateHasGps);
    }

    private static native void nativeGetPrimeCacheTest(double liveLat,
                                                       double liveLng, long liveTime, boolean liveHasGps,
                                                       double lastLat, double lastLng, long lastLiveTime, boolean lastHasGps,
                                                       double lastUpdateLat, double lastUpdateLng, long lastUpdateLiveTime, boolean lastUpdateHasGps);

    public static native void nativeEnhanceCacheReGeo(
            int statusCode,
            double latitude,
            double longitude,
            int coordinateType,
            double altitude,
            float bearing,
            float accuracy,
            float speed,
            long timestamp,
            int indoorType,
            float indoorScore,
            String from,
            String provider,
            String source,
            int gpsQuality,
            String extraInfo,
            String traceId);

    /**
     * Double-checked locking: the unsynchronized null check keeps the common path lock-free, and
     * the second check inside the lock stops two threads from both constructing.
     */
    public static InnerMTLocationManager instance() {
        if (manager == null) {
            synchronized (InnerMTLocationManager.class) {
                if (manager == null) {
                    manager = new InnerMTLocationManager();
                }
            }
        }
        return manager;
    }

    public static boolean engineLoaded() {
        return soLoaded.get();
    }

    /**
     * Runs under the instance lock. It returns at once when APISwitchConfig forbids loading and
     * does nothing if the library is already loaded. Otherwise it times SoLoader.b and records the
     * result.
     */
    private synchronized void loadSo() {
        try {
            if (!APISwitchConfig.getInstance().canLoadSo()) {
                LocateLog.log(Log.INFO, "定位引擎 so 是否配置加载：false", true);
                return;
            }
            if (!soLoaded.get()) {
                long startTime = System.currentTimeMillis();
                // 可能无法获取最新的soLoaded的状态
                boolean loaded =
                        SoLoader.b(
                                new DynLoadSoCallback() {
                                    @Override
                                    public void loadCallback(boolean success, String msg) {
                                        // On success the callback runs init with the stored
                                        // context; once initialization has finished, init's inited
                                        // check makes any extra call return immediately.
                                        soLoaded.set(success);
                                        if (success) {
                                            LocateLog.log(
                                                    Log.INFO,
                                                    "DynLoader download so failed! msg: " + msg,
                                                    true);
                                            init(ContextProvider.getContext());
                                        } else {
                                            LocateLog.log(
                                                    Log.ERROR,
                                                    "DynLoader download so failed! msg: " + msg,
                                                    true);
                                        }
                                    }
                                },
                                LIB_LOCATION_ENGINE);
                long timeElapse = System.currentTimeMillis() - startTime;
                soLoadTime.set(timeElapse);
                // Written after the call returns, so when the callback has already run, this
                // synchronous result is the last value stored.
                soLoaded.set(loaded);
            }
        } catch (Throwable e) {
            // Any Throwable, including a link error from the native library, marks the engine as
            // not loaded and is reported rather than thrown.
            soLoaded.set(false);
            LocateLog.log(
                    Log.ERROR,
                    "Failed to load native shared library. UnsatisfiedLinkError msg: "
                            + e.getLocalizedMessage(),
                    true);
            LocateLog.reportException(getClass().getName(), e);
        }
        // Logged whichever path was taken, including when configuration skipped the load.
        LocateLog.log(Log.INFO, "定位引擎 so 加载结果：" + soLoaded + ", 加载时间：" + soLoadTime.get(), true);
    }

    public static native void nativeTriggerAutoUpdate(String event, int logLevel);

    /**
     * Uses log level 5 by default; a null event reaches native as an empty string.
     */
    public static void triggerAutoUpdate(String event) {
        triggerAutoUpdate(event, 5);
    }

    public static void triggerAutoUpdate(String event, int logLevel) {
        if (!NativeChecker.check("InnerMTLocationManager#triggerAutoUpdate")) {
            return;
        }
        nativeTriggerAutoUpdate(event == null ? "" : event, logLevel);
    }

    /**
     * When the native check fails, the Java CoordinateUtils conversion is used, before any NaN
     * test. With native available, a NaN coordinate or null type returns (NaN, NaN) without a
     * native call, e.g. latitude NaN → Coordinate(NaN, NaN). Otherwise index 0 and index 1 of the
     * native array become the Coordinate's two values.
     */
    @Override
    public Coordinate coordinateConvert(
            double latitude,
            double longitude,
            @NonNull MTLocation.CoordinateType destCoordinateType) {
        if (!NativeChecker.check("InnerMTLocationManager#distance")) {
            return CoordinateUtils.coordinateConvert(latitude, longitude, destCoordinateType);
        }
        if (Double.isNaN(latitude)
                || Double.isNaN(longitude)
                || destCoordinateType == null) {
            return new Coordinate(Double.NaN, Double.NaN);
        }
        double[] res = nativeCoordinateConvert(latitude, longitude, destCoordinateType.getValue());
        return new Coordinate(res[0], res[1]);
    }

    /**
     * 初始化，加载定位引擎并设置鉴权 key，异常会被捕获
     *
     * @param context android.content.Context
     */
    @Override
    public synchronized void init(@NonNull Context context) {
        if (inited.get()) {
            return;
        }

        // Stored before loading because the load callback reads the context back from
        // ContextProvider.
        ContextProvider.setContext(context);

        if (!soLoaded.get()) {
            loadSo();
        }

        // Returning without setting inited lets a later call retry the whole sequence.
        if (!soLoaded.get()) {
            return;
        }

        try {
            LocateLifecycleControl.getInstance().init();
            // The key is read from the context only when setAuthKey has not already supplied a
            // non-empty one.
            if (TextUtils.isEmpty(AUTH_KEY)) {
                AUTH_KEY = com.sankuai.meituan.location.core.utils.LocationUtils.getLocAuthkey(context);
            }
            nativeSetAuthKey(TextUtils.isEmpty(AUTH_KEY) ? "unknown" : AUTH_KEY);
            inited.set(true);
        } catch (Throwable e) {
            LocateLog.reportException(getClass().getName(), e);
        }
    }

    @Override
    public String locationFingerprint(String packageName, boolean isMain) {
        return locationFingerprint(packageName, isMain, null);
    }

    @Override
    public void removeMTLocationUpdates(@NonNull MTLocationListener mtLocationListener) {
        try {
            if (mtLocationListener == null) {
                return;
            }
            if (locationClientMap.isEmpty()) {
                return;
            }
            Iterator<MTLocationRequest> iterator = locationListenerMap.keySet().iterator();
            MTLocationRequest mtLocationRequest;
            LocationClient locationClient;
            while (iterator.hasNext()) {
                mtLocationRequest = iterator.next();
                if (locationListenerMap.get(mtLocationRequest) == mtLocationListener) {
                    locationClient = locationClientMap.remove(mtLocationRequest);
                    if (locationClient != null) {
                        locationClient.stopLocation();
                    }
                    iterator.remove();
                }
            }
        } catch (Throwable e) {
            LocateLog.reportException(getClass().getName(), e);
        }
    }

    @Override
    public void requestMTLocationUpdates(
            @NonNull MTLocationRequest mtLocationRequest,
            @NonNull final MTLocationListener mtLocationListener,
            Looper looper) {
        if (mtLocationRequest == null) {
            return;
        }
        if (mtLocationListener instanceof AutoLocateMTLocationListener) {
            requestSingleMTLocationUpdate(mtLocationRequest, mtLocationListener, looper);
            return;
        }
        LocationClient locationClient;
        try {
            LocateLog.log(Log.INFO, "LocationManager#requestMTLocationUpdates", true);
            // ConcurrentHashMap holds no null values, so a null from get here means the entry was
            // removed concurrently after containsKey; a new client is then built.
            if (locationClientMap.containsKey(mtLocationRequest)) {
                locationClient = locationClientMap.get(mtLocationRequest);
                if (locationClient != null) {
                    LocateLog.log(
                            Log.INFO, "LocationManager#requestMTLocationUpdates 实例已存在，直接发起定位", true);
                    locationClient.startLocation();
                    return;
                }
            }

            TrackingLocationOption locationOption =
                    new TrackingLocationOption(mtLocationRequest.getPrivacyToken());
            locationOption.setCacheValidTime(
                    LocateRequestConfig.getInstance()
                            .getCacheValidTime(mtLocationRequest.getPrivacyToken()));
            locationOption.setNeedReGeo(mtLocationRequest.isNeedExtraInfo());
            locationOption.setGpsFirstWaitTime(
                    LocateRequestConfig.getInstance()
                            .getGpsWaitTime(mtLocationRequest.getPrivacyToken()));
            locationOption.setTimeout(
                    LocateRequestConfig.getInstance()
                            .getTimeout(mtLocationRequest.getPrivacyToken()));
            locationOption.setLocationScene(
                    mtLocationRequest.getLocationScene());
            locationOption.setGpsMinTimeInterval(
                    mtLocationRequest.getMinTimeInterval());
            locationOption.setGpsMinDistanceInterval(
                    mtLocationRequest.getMinDistanceInterval());

            // The listener is wrapped instead of passed directly, so the client always holds the
            // wrapper, while the map keeps the caller's listener for identity matching on removal.
            locationClient =
                    new LocationClient(
                            locationOption,
                            new MTLocationListener() {
                                @Override
                                public void onMTLocationChanged(MTLocation location) {
                                    if (mtLocationListener != null) {
                                        mtLocationListener.onMTLocationChanged(location);
                                    }
                                }
                            },
                            looper);
            if (mtLocationListener != null) {
                locationClientMap.put(mtLocationRequest, locationClient);
                locationListenerMap.put(mtLocationRequest, mtLocationListener);
            }
            LocateLog.log(Log.INFO, "LocationManager#requestMTLocationUpdates#启动定位", true);
            locationClient.startLocation();
        } catch (Throwable e) {
            LocateLog.reportException(getClass().getName(), e);
        }
    }

    @Override
    public void requestSingleMTLocationUpdate(
            @NonNull MTLocationRequest mtLocationRequest,
            @NonNull final MTLocationListener mtLocationListener,
            Looper looper) {
        if (mtLocationRequest == null) {
            return;
        }
        LocationClient locationClient;
        try {
            LocateLog.log(Log.INFO, "LocationManager#requestSignleMTLocationUpdate", true);
            if (locationClientMap.containsKey(mtLocationRequest)) {
                locationClient = locationClientMap.get(mtLocationRequest);
                if (locationClient != null) {
                    LocateLog.log(
                            Log.INFO,
                            "LocationManager#requestSignleMTLocationUpdate " + "实例已存在，直接发起定位",
                            true);
                    locationClient.startLocation();
                    return;
                } else {
                    // This branch is reached only if the entry vanished between containsKey and
                    // get; it logs and falls through to build a fresh client.
                    LocateLog.log(
                            Log.ERROR,
                            "LocationManager#requestSignleMTLocationUpdate " + "locationClient == null",
                            true);
                }
            }

            SingleLocationOption singleLocationOption =
                    new SingleLocationOption(mtLocationRequest.getPrivacyToken());
            if (mtLocationListener instanceof AutoLocateMTLocationListener) {
                singleLocationOption.setCacheValidTime(
                        LocateRequestConfig.getInstance().getAutoCacheTime());
                singleLocationOption.setForceFastLocate(
                        ((AutoLocateMTLocationListener) mtLocationListener).needFastLocate());
                singleLocationOption.setTimeout(LocateRequestConfig.getInstance().getAutoTimeout());
                singleLocationOption.setDecisionId(
                        ((AutoLocateMTLocationListener) mtLocationListener).getDecisionId());
            } else {
                singleLocationOption.setCacheValidTime(
                        LocateRequestConfig.getInstance()
                                .getCacheValidTime(mtLocationRequest.getPrivacyToken()));
            }
            singleLocationOption.setNeedReGeo(mtLocationRequest.isNeedExtraInfo());
            singleLocationOption.setGpsFirstWaitTime(
                    LocateRequestConfig.getInstance()
                            .getGpsWaitTime(mtLocationRequest.getPrivacyToken()));
            singleLocationOption.setLocationScene(mtLocationRequest.getLocationScene());
            // Example: a configured timeout of 15000 sets the option to 15000 whatever the request
            // asks for, while a configured 60000 makes the option use the request's own timeout.
            int configTimeout =
                    LocateRequestConfig.getInstance()
                            .getTimeout(
                                    mtLocationRequest.getPrivacyToken());
            // When the configured timeout equals 60000, the request's own timeout is used. Any
            // other configured value overrides the request. Auto-locate requests keep the auto
            // timeout set above.
            if (!(mtLocationListener instanceof AutoLocateMTLocationListener)) {
                if (configTimeout == 60000) {
                    // timeout采用api参数
                    singleLocationOption.setTimeout(mtLocationRequest.getTimeout());
                } else {
                    // 采用配置的超时时长
                    singleLocationOption.setTimeout(configTimeout);
                }
            }
            locationClient =
                    new LocationClient(
                            singleLocationOption,
                            new MTLocationListener() {
                                @Override
                                public void onMTLocationChanged(MTLocation location) {
                                    if (mtLocationListener != null) {
                                        LocateLog.log(
                                                Log.INFO,
                                                "LocationManager#requestSignleMTLocationUpdate#回调定位",
                                                true);
                                        mtLocationListener.onMTLocationChanged(location);
                                    }
                                }
                            },
                            looper);
            if (mtLocationListener != null) {
                locationClientMap.put(mtLocationRequest, locationClient);
                locationListenerMap.put(mtLocationRequest, mtLocationListener);
            }
            LocateLog.log(Log.INFO, "LocationManager#requestSignleMTLocationUpdate#启动定位", true);
            locationClient.startLocation();
        } catch (Throwable e) {
            LocateLog.reportException(getClass().getName(), e);
        }
    }

    /**
     * The key is always stored, but it is pushed to native only after init; before that, init
     * sends it itself and skips reading one from the context. Example: setAuthKey("") after init
     * sends "unknown".
     */
    @Override
    public void setAuthKey(@NonNull String key) {
        AUTH_KEY = key;
        if (inited.get()) {
            nativeSetAuthKey(TextUtils.isEmpty(AUTH_KEY) ? "unknown" : AUTH_KEY);
        }
    }

    @Override
    public void setLanguage(String language) {
        if (!inited.get()) {
            init(ContextProvider.getContext());
        }
        if (!NativeChecker.check("InnerMTLocationManager#setLanguage")) {
            return;
        }
        nativeSetLanguage(TextUtils.isEmpty(language) ? "" : language);
    }

    @Override
    public void setUUID(@NonNull LocationConstants.CHANNEL channel, @NonNull String uuid) {
        if (!inited.get()) {
            init(ContextProvider.getContext());
        }
        if (!NativeChecker.check("InnerMTLocationManager#setUUID")) {
            return;
        }
        nativeSetUUID(
                channel == null ? "" : channel.getUuidChannel(), TextUtils.isEmpty(uuid) ? "" : uuid);
    }

    @Override
    public void setUserID(@NonNull LocationConstants.CHANNEL channel, @NonNull String userId) {
        if (!inited.get()) {
            init(ContextProvider.getContext());
        }
        if (!NativeChecker.check("InnerMTLocationManager#setUserId")) {
            return;
        }
        nativeSetUserId(
                channel == null ? "" : channel.getUserIDChannel(), TextUtils.isEmpty(userId) ? "" : userId);
    }

    /**
     * Pushes an old-format location into the native cache only when the location allows it. Enum
     * fields are sent as their int values and null strings as empty strings. Any failure is logged
     * with its stack trace and reported.
     */
    public static void updateNewLastLocation(OldMTLocation location) {
        if (!NativeChecker.check("InnerMTLocationManager#updateNewLastLocation")) {
            return;
        }

        if (location != null && location.allowUpdateNewCache()) {
            try {
                LocateLog.log(Log.INFO, "老版本点更新，通知新版本更新");
                nativeUpdateNewLastLocation(
                        location.getStatusCode().getValue(),
                        location.getLatitude(),
                        location.getLongitude(),
                        location.getCoordinateType().getValue(),
                        location.getAltitude(),
                        location.getBearing(),
                        location.getAccuracy(),
                        location.getSpeed(),
                        location.getTimestamp(),
                        location.getIndoorType().getValue(),
                        location.getIndoorScore(),
                        location.getFrom() == null ? "" : location.getFrom(),
                        location.getProvider() == null ? "" : location.getProvider(),
                        location.getSource() == null ? "" : location.getSource(),
                        location.getGpsQuality(),
                        location.getExtraInfo() == null ? "" : location.getExtraInfo(),
                        location.getTraceId() != null ? location.getTraceId() : "");
            } catch (Throwable e) {
                LocateLog.log(
                        Log.ERROR,
                        "新版本同步老版本缓存点失败，" + e.getLocalizedMessage() + "\n" + Log.getStackTraceString(e),
                        true);
                LocateLog.reportException("InnerMTLocationManager", e);
            }
        }
    }

    public static void updateNewGzipFingerPrintMsg(String gzipFingerPrintMsg, long compressedSize) {
        // Non-positive sizes are dropped even before the native check.
        if (compressedSize <= 0) {
            return;
        }
        if (!NativeChecker.check("InnerMTLocationManager#updateNewGzipFingerPrintMsg")) {
            return;
        }
        nativeUpdateNewGzipFingerPrintMsg(
                gzipFingerPrintMsg == null ? "" : gzipFingerPrintMsg, compressedSize);
    }

    /**
     * Writes a location into the older cache through LocationUtils.updateLocationCache, with the
     * parameter order that call expects. Any exception, including a null from rejected by
     * convertToOldProvider, is reported and swallowed.
     */
    private static void updateOldLastLocation(
            String from,
            double latitude,
            double longitude,
            int statusCode,
            int coordinateType,
            double altitude,
            float bearing,
            float accuracy,
            float speed,
            long timestamp,
            int indoorType,
            float indoorScore,
            String provider,
            int gpsQuality,
            String source,
            String extra,
            String traceId) {
        try {
            // Converting through the float's decimal string keeps its printed value: 0.1f becomes
            // 0.1 rather than 0.10000000149011612.
            BigDecimal tempIndoorScore = new BigDecimal(String.valueOf(indoorScore));
            LocationUtils.updateLocationCache(
                    convertToOldProvider(from),
                    latitude,
                    longitude,
                    statusCode,
                    coordinateType,
                    altitude,
                    bearing,
                    accuracy,
                    speed,
                    timestamp,
                    indoorType,
                    tempIndoorScore.doubleValue(),
                    provider,
                    gpsQuality,
                    source,
                    extra,
                    traceId);
        } catch (Throwable e) {
            LocateLog.reportException("InnerMTLocationManager", e);
        }
    }

    private static void updateOldGzipFingerPrintMsg(String gzipFingerPrintMsg, long compressedSize) {
        PerceptionFingerPrintUtils.updateGzipFingerPrintMsg(gzipFingerPrintMsg, compressedSize);
    }

    public static void setDebug(boolean isEnable) {
    }

    // 是否处于测试环境
    public static boolean isDebug() {
        return isDebug.get();
    }

    /**
     * -1 means no load attempt was timed, for example when configuration disabled loading.
     */
    public static long soLoadTime() {
        return soLoadTime.get();
    }

    /**
     * Throws NullPointerException on null. Each listed name maps to itself, as does the default
     * case, so any non-null input is returned unchanged.
     */
    private static String convertToOldProvider(String from) {
        switch (Objects.requireNonNull(from)) {
            case "mars":
                return "mars";
            case "fused":
                return "fused";
            case "gears":
                return "gears";
            case "network":
                return "network";
            default:
                return from;
        }
    }

    private static native void nativeSetAuthKey(String authKey);

    private static native void nativeSetUUID(String channel, String uuid);

    private static native void nativeSetUserId(String channel, String userId);

    public static native void nativeSetLanguage(String language);

    public static native void nativeUpdateNewGzipFingerPrintMsg(
            String gzipFingerPrintMsg, long compressedSize);

    public static native void nativeUpdateNewLastLocation(
            int statusCode,
            double latitude,
            double longitude,
            int coordinateType,
            double altitude,
            float bearing,
            float accuracy,
            float speed,
            long timestamp,
            int indoorType,
            float indoorScore,
            String from,
            String provider,
            String source,
            int gpsQuality,
            String extraInfo, String traceId);

    private static native double[] nativeCoordinateConvert(
            double latitude, double longitude, int destCoordinateType);

    private static native long nativeDistance(
            double latitude1, double longitude1, double latitude2, double longitude2);

    @Override
    public long distance(double latitude1, double longitude1, double latitude2, double longitude2) {
        if (!NativeChecker.check("InnerMTLocationManager#distance")) {
            return -1;
        }
        return nativeDistance(latitude1, longitude1, latitude2, longitude2);
    }

    private static native String nativeLocationFingerprint(String packageName, boolean isMainProcess);

    @Override
    public String locationFingerprint(
            @NonNull String packageName, boolean isMainProcess, Map<String, String> babelParam) {
        if (!NativeChecker.check("InnerMTLocationManager#locationFingerprint")) {
            return "";
        }
        if (isMainProcess) {
            return nativeLocationEncryptFingerprintCache(
                    TextUtils.isEmpty(packageName) ? "" : packageName);
        }
        if (babelParam != null) {
            String[] babelKeys = new String[babelParam.size()];
            String[] babelValues = new String[babelParam.size()];

            int index = 0;
            for (Map.Entry<String, String> tmp : babelParam.entrySet()) {
                babelKeys[index] = tmp.getKey();
                babelValues[index] = tmp.getValue();
                index++;
            }
            return nativeLocationFingerprintWithBabel(
                    TextUtils.isEmpty(packageName) ? "" : packageName, true, babelKeys, babelValues);
        }

        return nativeLocationFingerprint(TextUtils.isEmpty(packageName) ? "" : packageName, true);
    }

    private static native String nativeLocationEncryptFingerprintCache(String packageName);

    private static native String nativeLocationFingerprintWithBabel(
            String packageName, boolean isMainProcess, String[] keys, String[] values);

    private static native void nativeInit();

    @Override
    public MTLocation getLastMTorSystemLocation(String source) {
        return getMTLocation(source);
    }

    @Override
    public MTLocation getMTLocation(String source) {
        return MtLocationCache.a().d(source);
    }
}

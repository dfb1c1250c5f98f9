/*
 * Filters and corrects each incoming location fix, then logs the decision. fuseLocation does the
 * work. It records mars points to judge GPS stability and turns GNSS status listening on or off.
 * It classifies the point as indoor or outdoor and asks KalmanFilter whether to reject it. An
 * accepted point may get an enlarged accuracy in its extras. A rejected point is replaced by an
 * earlier accepted one. A first point, or a point after a large time gap, with poor accuracy opens
 * a delay window that a later, more accurate and moved point can close. All state lives in one
 * shared instance: rolling history queues, the last input/output pair, delay flags, and config
 * values read once at construction.
 */
package com.meituan.android.common.locate.fusionlocation;

import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Pair;

import com.veltefen.reader.o;
import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.common.locate.controller.IndoorClassifier;
import com.meituan.android.common.locate.controller.LocateController2;
import com.meituan.android.common.locate.fusionlocation.bean.LocationPair;
import com.meituan.android.common.locate.fusionlocation.controller.FusionController;
import com.meituan.android.common.locate.fusionlocation.featues.FeatureCache;
import com.meituan.android.common.locate.fusionlocation.strategy.GpsStabilityDetector;
import com.meituan.android.common.locate.fusionlocation.strategy.KalmanFilter;
import com.meituan.android.common.locate.fusionlocation.utils.DistanceUtils;
import com.meituan.android.common.locate.fusionlocation.utils.FixedSizeQueue;
import com.meituan.android.common.locate.fusionlocation.utils.LocationFormatUtils;
import com.meituan.android.common.locate.loader.LocationStrategy;
import com.meituan.android.common.locate.loader.strategy.NaviInstant;
import com.meituan.android.common.locate.loader.strategy.Timer;
import com.meituan.android.common.locate.platform.babel.BabelReporter;
import com.meituan.android.common.locate.platform.logs.LocateLogger;
import com.meituan.android.common.locate.provider.AppContextProvider;
import com.meituan.android.common.locate.provider.DeviceInfo2;
import com.meituan.android.common.locate.reporter.FusionLocationConfig;
import com.meituan.android.common.locate.util.LocationUtils;
import com.meituan.android.common.locate.util.LogUtils;
import com.meituan.android.common.locate.util.ToastUtils2;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 融合定位：对输入定位点做过滤、延时放行与精度修正，并输出融合日志。
 */
public class FusionLocationManager2 {
    /**
     * Lazily created shared instance; volatile so the double-checked locking in getInstance
     * publishes a fully constructed object to other threads.
     */
    public static volatile FusionLocationManager2 instance;

    public static FusionLocationManager2 getInstance() {
        if (instance == null) {
            synchronized (FusionLocationManager2.class) {
                // The second null check inside the lock stops two threads that both passed the
                // first check from each building a manager.
                if (instance == null) {
                    instance = new FusionLocationManager2();
                }
            }
        }
        return instance;
    }


    public static final String deviceManufacturer = Build.MANUFACTURER;
    public static final String deviceModel = Build.MODEL;
    /**
     * startSession replaces session and appends it to sessions; nothing in this class removes
     * entries from the list.
     */
    public FusionSession session;
    public CopyOnWriteArrayList<FusionSession> sessions = new CopyOnWriteArrayList<>();
    /**
     * Set at the end of every successful pass through fuseLocation to the raw input, whether it
     * was filtered or not.
     */
    public MtLocation lastLocation;
    /**
     * Besides the capacity of 6, entries older than historyWindowMillis are pruned after each
     * accepted point; the best-accuracy fallback needs at least 5 entries.
     */
    public FixedSizeQueue<Pair<Long, MtLocation>> fusedHistory = new FixedSizeQueue<>(6); // 未被滤掉的输入点
    /**
     * Pruned to historyWindowMillis before every GpsStabilityDetector.detect call, so detection
     * only sees recent mars points.
     */
    public FixedSizeQueue<Pair<Long, MtLocation>> marsHistory = new FixedSizeQueue<>(6); // mars点，用于GPS稳定性判断
    /**
     * computeSpaceSpeedStats only reports valid statistics once 30 entries lie within
     * windowMillis.
     */
    public FixedSizeQueue<Pair<Long, MtLocation>> speedHistory = new FixedSizeQueue<>(30); // 用于空间速度计算
    /**
     * primary is compared by object identity, so only the very same MtLocation instance counts as
     * a repeat.
     */
    public LocationPair state = new LocationPair(); // 上次输入点及其输出结果
    /**
     * The point that opened the current delay window; a later point must beat its accuracy and
     * differ in both latitude and longitude to be released.
     */
    public MtLocation lastDelayedLocation; // 延时点状态管理
    public int pendingCount = 0;
    public int droppedCount = 0;
    /**
     * Reset to -1 for every new valid point; -1 means no mars point this time or not stable, and
     * any other value closes GNSS status listening.
     */
    public int gpsStability = -1;

    // 状态管理
    /**
     * 上次处理的定位点的时间戳
     */
    public long lastTimestamp = System.currentTimeMillis();

    /**
     * Wall-clock arrival time; all history queues and delay timing are keyed by it, not by the
     * location's own time.
     */
    public long clientTime; // 收到点的时间
    /**
     * Start of the delay window, set only when a delay opens; the remaining delay is measured from
     * it.
     */
    public long lastAcceptTime;
    /**
     * Counts new valid inputs, not repeats, so a value of 1 marks the global first point.
     */
    public int pointCount = 0; // 从定位开始计算
    /**
     * Cleared only when a better point is released inside the window.
     */
    public boolean delayPending = false; // 是否处于延迟窗口内
    /**
     * Both first-point flags are set when a delay opens and cleared on release, only to label the
     * log entry.
     */
    public boolean globalFirstPoint = false; // 全局首点修正
    public boolean backgroundFirstPoint = false; // 后台首点修正

    // 配置值缓存
    public long windowMillis = FusionLocationConfig.getInstance(AppContextProvider.getContext()).historyWindowMillis;
    /**
     * When a point is rejected and fusedHistory holds 5 or more entries, the most accurate entry
     * is returned instead of the latest.
     */
    public boolean useBestAccuracy = FusionLocationConfig.getInstance(AppContextProvider.getContext()).useBestAccuracy;
    /**
     * delayEnabled gates both opening a delay window and releasing points from it.
     */
    public boolean delayEnabled = FusionLocationConfig.getInstance(AppContextProvider.getContext()).delayEnabled;
    public long maxDelayMillis = FusionLocationConfig.getInstance(AppContextProvider.getContext()).maxDelayMillis;
    /**
     * Mars points with accuracy at or above this value open a delay window on a first point or
     * after a large time gap.
     */
    public int marsAccThreshold = FusionLocationConfig.getInstance(AppContextProvider.getContext()).marsAccThreshold;
    // gears室内、室外分别使用不同阈值
    public int gearsOnlineThreshold = FusionLocationConfig.getInstance(AppContextProvider.getContext()).gearsIndoorAccThreshold;
    /**
     * Outdoor threshold for gears points; gearsOnlineThreshold holds the indoor one, chosen by the
     * classifier result.
     */
    public int gearsOfflineThreshold = FusionLocationConfig.getInstance(AppContextProvider.getContext()).gearsOutdoorAccThreshold;

    // 空间速度配置
    public boolean spaceSpeedEnabled = FusionLocationConfig.getInstance(AppContextProvider.getContext()).spaceSpeedEnabled;
    /**
     * Both thresholds are only checked in adjustAccuracy and only for mars points with valid
     * space-speed statistics.
     */
    public double speedVarianceThreshold = FusionLocationConfig.getInstance(AppContextProvider.getContext()).speedVarianceThreshold;
    public double speedDiffThreshold = FusionLocationConfig.getInstance(AppContextProvider.getContext()).speedDiffThreshold;

    // 精度调整控制
    public double accModifyMax = FusionLocationConfig.getInstance(AppContextProvider.getContext()).accModifyMax;
    /**
     * accModifyFactor feeds DistanceUtils.accuracyFactor, and accModifyMax caps the enlarged
     * accuracy.
     */
    public double accModifyFactor = FusionLocationConfig.getInstance(AppContextProvider.getContext()).accModifyFactor;
    public boolean accModified = false; // 是否已修改精度
    /**
     * Start of the current enlargement run; the factor grows with seconds elapsed since it, and
     * the run resets after 15 seconds.
     */
    public long lastModifyTime = System.currentTimeMillis();
    /**
     * Passed to GpsStabilityDetector.detect on every mars point.
     */
    public final boolean enabled = FusionLocationConfig.getInstance(AppContextProvider.getContext()).stabilityCheckEnabled;

    /**
     * Starts clientTime and lastAcceptTime at construction time, so timing before the first point
     * is measured from then.
     */
    public FusionLocationManager2() {
        System.currentTimeMillis();
        clientTime = System.currentTimeMillis();
        System.currentTimeMillis();
        lastAcceptTime = System.currentTimeMillis();
    }

    /**
     * Returns the input, an earlier accepted point, or null when the input is rejected and nothing
     * has been accepted yet; NaviInstant callers get the input itself. The location must be
     * non-null because its extras are read before any check.
     */
    public final MtLocation fuseLocation(MtLocation location, LocationStrategy locationStrategy, String bizName, String token) {
        JSONObject logJson = new JSONObject();
        // Later steps write delay and accuracy keys into extras unguarded, so a Bundle must exist
        // first.
        if (location.getExtras() == null) {
            location.setExtras(new Bundle());
        }
        // isFilterGps stays true on every path, so is_filter reduces to whether the output object
        // differs from the input.
        boolean isFilterGps = true;
        MtLocation mtLocation = null;
        // Invalid coordinates skip all processing, clear the stored pair and leave the output
        // null.
        if (LocationUtils.isValidLatLon(location)) {
            // 同一输入点再次到来时直接复用上次结果
            if (state.primary != null && state.primary == location && state.secondary != null) {
                // The same object delivered again reuses the stored output without counting,
                // filtering or touching any history.
                mtLocation = state.secondary;
            } else {
                SystemClock.elapsedRealtime();
                // Recorded before processing so a second delivery of this object is recognised as
                // a repeat.
                state.primary = location;
                if (LocationUtils.isValidLatLon(location)) {
                    isFilterGps = true;
                    try {
                        // One timestamp per point; every queue entry and delay calculation below
                        // uses this value.
                        clientTime = System.currentTimeMillis();
                        pointCount += 1;
                        logJson.put("fusionVersion", "v9");
                        logJson.put("model", deviceModel);
                        logJson.put("carrier", deviceManufacturer);
                        logJson.put("clientTS", clientTime);
                        logJson.put("点类型", location.getProvider());
                        logJson.put("点序列", pointCount);

                        StringBuilder inputLocationSb = new StringBuilder();
                        // Coordinates are only written to the log when logLatLng is on; the other
                        // fields are always logged.
                        if (FusionLocationConfig.getInstance(AppContextProvider.getContext()).logLatLng) {
                            inputLocationSb.append("lat-").append(LocationFormatUtils.formatCoordinate(location.getLatitude())).append("|lng-")
                                    .append(LocationFormatUtils.formatCoordinate(location.getLongitude()));
                        }
                        inputLocationSb.append("|provider-").append(location.getProvider())
                                .append("|orgtime-")
                                .append(location.getTime())
                                .append("|acc-")
                                .append(location.getAccuracy())
                                .append("|speed-")
                                .append(LocationFormatUtils.formatDecimal(location.getSpeed()))
                                .append("|bear-")
                                .append(LocationFormatUtils.formatDecimal(location.getBearing()))
                                .append("|from-")
                                .append(location.getFrom());
                        logJson.put("inputLocation", inputLocationSb);
                        logJson.put("isAllowHighQuality", LocateController2.getInstance().isAllowHighQuality());
                        // Runs for every new valid point before filtering, so speedHistory also
                        // includes points that end up rejected.
                        HashMap<String, Object> spaceSpeedMetrics = computeSpaceSpeedStats(location);
                        gpsStability = -1;
                        // Only mars points enter marsHistory; for other providers gpsStability
                        // stays -1.
                        if ("mars".equals(location.getProvider())) {
                            marsHistory.add(new Pair<Long, MtLocation>(clientTime, location));
                            long gpsScorePeriod = FusionLocationConfig.getInstance(AppContextProvider.getContext()).historyWindowMillis;
                            // 丢弃超出时间窗口的点
                            long t = marsHistory.get(0).first;
                            // The new point was just added with age 0, so the loop stops at it.
                            // Example: window 10000, clientTime 25000, entries at 12000, 16000 and
                            // 25000; 12000 is dropped (age 13000) and 16000 is kept (age 9000).
                            while (true) {
                                if (clientTime - t > gpsScorePeriod) {
                                    marsHistory.removeFirst();
                                    if (marsHistory.size() <= 0) break;
                                } else {
                                    break;
                                }
                                t = marsHistory.get(0).first;
                            }
                            gpsStability = GpsStabilityDetector.detect(marsHistory, logJson, enabled);
                        }
                        logJson.put("gpsStabilityResult", gpsStability);
                        // When high quality is allowed and gnssSwitchEnabled is set, listening
                        // follows GPS stability; otherwise it is only ever closed here.
                        if (LocateController2.getInstance().isAllowHighQuality()) {
                            if (FusionLocationConfig.getInstance(AppContextProvider.getContext()).gnssSwitchEnabled) {
                                // Each branch only calls setGpsListenerState when the current
                                // state differs, so it isn't toggled again on every point.
                                if (gpsStability != -1) { // GPS点稳定
                                    if (FusionController.getInstance().gnssStatusOpen) {
                                        LogUtils.log("fusion::setGpsListenerState close");
                                        FusionController.getInstance().setGpsListenerState(false);
                                        logJson.put("GnssStatus状态", "已关闭，室外稳定状态");
                                    }
                                } else {
                                    if (!FusionController.getInstance().gnssStatusOpen) { // gnssStatus是关闭的则重启
                                        LogUtils.log("fusion::setGpsListenerState open");
                                        FusionController.getInstance().setGpsListenerState(true);
                                        logJson.put("GnssStatus状态", "已重启，GPS点目前不稳定");
                                    }
                                }
                            }
                        } else {
                            if (FusionController.getInstance().gnssStatusOpen) {
                                LogUtils.log("fusion::setGpsListenerState close");
                                FusionController.getInstance().setGpsListenerState(false);
                                logJson.put("GnssStatus状态", "已关闭，离开打车首页");
                            }
                        }
                        logJson.put("gnssStatusIsOpen", FusionController.getInstance().gnssStatusOpen);
                        // The listener is replaced on each new point so that classify writes its
                        // bias and wifiRssi into this point's log.
                        IndoorClassifier.getInstance().classifierListener = (input) -> {
                            try {
                                logJson.put("分类器bias", input.bias);
                                logJson.put("分类器wifiRssi", input.wifiRssi);
                            } catch (JSONException ignored) {
                                // 仅用于日志，写入失败可忽略
                            }
                        };

                        // The second value of the classifier pair is cast to Double; a score of
                        // 0.5 or more counts as indoor.
                        boolean isInBuilding = (Double) IndoorClassifier.getInstance().classify(location).second >= 0.5;
                        logJson.put("融合室内外", isInBuilding);
                        if (location.getExtras() == null) {
                            location.setExtras(new Bundle());
                        }
                        // These defaults reach output even when nothing changes; adjustAccuracy
                        // and the delay logic overwrite them.
                        location.getExtras().putLong("fusion_delay_time", 0);
                        location.getExtras().putInt("is_modified_acc", 0);
                        location.getExtras().putFloat("modify_acc", location.getAccuracy());

                        // 判断该点是否被滤掉
                        boolean modify = KalmanFilter.filterPoint(location, isInBuilding, logJson, instance);

                        // A true result means the point is rejected: it stays out of fusedHistory,
                        // and the output falls back to an earlier accepted point.
                        if (!modify) {
                            // Accuracy enlargement is only applied to points that passed the
                            // filter.
                            adjustAccuracy(location, logJson, spaceSpeedMetrics);
                            // Pruned the same way as marsHistory, so only points inside
                            // historyWindowMillis remain as fallbacks.
                            fusedHistory.add(new Pair<Long, MtLocation>(clientTime, location));
                            long gpsScorePeriod = FusionLocationConfig.getInstance(AppContextProvider.getContext()).historyWindowMillis;
                            // 丢弃超出时间窗口的点
                            long t = fusedHistory.get(0).first;
                            while (true) {
                                if (clientTime - t > gpsScorePeriod) {
                                    fusedHistory.removeFirst();
                                    if (fusedHistory.size() <= 0) break;
                                } else break;
                                t = fusedHistory.get(0).first;
                            }
                            mtLocation = location;
                        } else if (fusedHistory.size() >= 1) {
                            // Without best-accuracy selection, the most recent accepted point is
                            // reused.
                            if (!useBestAccuracy) {
                                MtLocation previouslyAcceptedPoint = fusedHistory.get(fusedHistory.size() - 1).second;
                                mtLocation = previouslyAcceptedPoint;
                            } else {
                                // With fewer than 5 entries the latest is used. Because of <=,
                                // ties go to the later entry: accuracies 20, 15, 15, 30, 18 pick
                                // the third entry.
                                if (fusedHistory.size() >= 5) {
                                    // 选取精度最好的历史点
                                    mtLocation = null;
                                    double bestAccuracy = Double.MAX_VALUE;
                                    for (int i = 0; i < fusedHistory.size(); i++) {
                                        Pair<Long, MtLocation> item = fusedHistory.get(i);
                                        MtLocation dummy = item.second;
                                        if (dummy.getAccuracy() <= bestAccuracy) {
                                            mtLocation = dummy;
                                            bestAccuracy = dummy.getAccuracy();
                                        }
                                    }
                                    logJson.put("选点策略", true);
                                } else {
                                    MtLocation previouslyAcceptedPoint = fusedHistory.get(fusedHistory.size() - 1).second;
                                    mtLocation = previouslyAcceptedPoint;
                                }
                            }
                            // This writes into the extras of the earlier point object, clearing
                            // any delay it carried.
                            mtLocation.getExtras().putLong("fusion_delay_time", 0);
                        } else {
                            // No accepted point yet, so a rejected input yields null.
                            mtLocation = null;
                        }

                        // A delay can only open on the global first point or when KalmanFilter
                        // flags a large time gap.
                        if (delayEnabled && (
                                pointCount == 1 || KalmanFilter.isTimeGapLarge)
                        ) {
                            // 首点、后台首点 精度达到延时点条件的标记为延时
                            globalFirstPoint = false;
                            // Both labels are cleared first so only the cause of this delay is
                            // recorded.
                            backgroundFirstPoint = false;
                            // Mars uses marsAccThreshold; gears uses the indoor or outdoor
                            // threshold depending on isInBuilding; other providers never open a
                            // delay.
                            if (("mars".equals(location.getProvider()) && location.getAccuracy() >= marsAccThreshold)
                                    || ("gears".equals(location.getProvider()) && isInBuilding && location.getAccuracy() >= gearsOnlineThreshold)
                                    || ("gears".equals(location.getProvider()) && !isInBuilding && location.getAccuracy() >= gearsOfflineThreshold)) {
                                // 命中延时点粒度，标记设置为延时，更新计时
                                delayPending = true;
                                // pointCount == 1 takes precedence, so a first point after a time
                                // gap is labelled global.
                                if (pointCount == 1) {
                                    globalFirstPoint = true;
                                } else if (KalmanFilter.isTimeGapLarge) {
                                    backgroundFirstPoint = true;
                                }
                                // The opening point goes out with the full delay, even if the
                                // filter rejected it.
                                location.getExtras().putLong("fusion_delay_time", maxDelayMillis);
                                // The window starts at this point's arrival, so the strict > check
                                // below skips the opening point itself.
                                lastAcceptTime = clientTime;
                                lastDelayedLocation = location;
                                mtLocation = location;
                            }
                        }

                        // Example: maxDelayMillis 3000 and window opened at 10000; a point at
                        // 12000 with accuracy 12 against 40 and new coordinates is released, while
                        // a point at 14000 is past the window and changes nothing.
                        if (delayEnabled && delayPending) {
                            // 计时未超，且精度更优则放行
                            if (clientTime > lastAcceptTime
                                    && (clientTime - lastAcceptTime) <= maxDelayMillis) {

                                // Both coordinates must change; a point that repeats either
                                // latitude or longitude is treated as not moved.
                                if (location.getAccuracy() < lastDelayedLocation.getAccuracy()
                                        && location.getLatitude() != lastDelayedLocation.getLatitude()
                                        && location.getLongitude() != lastDelayedLocation.getLongitude()
                                ) {
                                    delayPending = false;
                                    mtLocation = location;
                                    // A released point that the filter rejected still joins
                                    // fusedHistory, without time pruning, so later fallbacks can
                                    // use it.
                                    if (modify) {
                                        // 滤掉的点也放进队列里，后面判卡点的时候要用
                                        fusedHistory.add(new Pair<Long, MtLocation>(clientTime, location));
                                        logJson.put("飘点放行", true);
                                    }
                                    if (globalFirstPoint) {
                                        logJson.put("首点修正", "全局" + pointCount);
                                        globalFirstPoint = false;
                                    } else if (backgroundFirstPoint) {
                                        logJson.put("首点修正", "后台" + pointCount);
                                        backgroundFirstPoint = false;
                                    }
                                } else {
                                    // 不更新计时，只更新剩余延时
                                    location.getExtras().putLong("fusion_delay_time", maxDelayMillis - (clientTime - lastAcceptTime));
                                    // Example: maxDelayMillis 3000 and 1200 ms since the window
                                    // opened leave 1800; accepted points carry it, rejected ones
                                    // keep their fallback output.
                                    if (!modify) {
                                        mtLocation = location;
                                    }
                                }

                            }
                        }
                        // Output fields are logged only when something is returned.
                        if (mtLocation != null){
                            StringBuilder outputLocationSb = new StringBuilder();
                            if (FusionLocationConfig.getInstance(AppContextProvider.getContext()).logLatLng) {
                                outputLocationSb.append("lat-").append(LocationFormatUtils.formatCoordinate(mtLocation.getLatitude())).append("|lng-")
                                        .append(LocationFormatUtils.formatCoordinate(mtLocation.getLongitude()));
                            }
                            outputLocationSb.append("|provider-").append(mtLocation.getProvider())
                                    .append("|orgtime-")
                                    .append(mtLocation.getTime())
                                    .append("|acc-")
                                    .append(mtLocation.getAccuracy())
                                    .append("|speed-")
                                    .append(LocationFormatUtils.formatDecimal(mtLocation.getSpeed()))
                                    .append("|bear-")
                                    .append(LocationFormatUtils.formatDecimal(mtLocation.getBearing()))
                                    .append("|from-")
                                    .append(mtLocation.getFrom()
                                    );
                            // Delay and accuracy flags are read from the output point, which may
                            // be an earlier point rather than the input.
                            if(mtLocation.getExtras()!=null){
                                logJson.put("fusion_delay_time", mtLocation.getExtras().getLong("fusion_delay_time", 0));
                                logJson.put("is_modified_acc", mtLocation.getExtras().getInt("is_modified_acc", 0));
                            }
                            logJson.put("outputLocation", outputLocationSb);
                        }
                        logJson.put("returnTS", System.currentTimeMillis());

                        // lastTimestamp and lastLocation are updated for rejected points as well.
                        lastTimestamp = clientTime;
                        lastLocation = location;

                        DeviceInfo2.getInstance(AppContextProvider.getContext());
                        // For that one package, the raw input is always returned, carrying the
                        // filter decision and the log text in its extras.
                        if ("com.meituan.mars.compareapp".equals(DeviceInfo2.getPackageName())) {
                            location.getExtras().putBoolean("isFilterGpsPoint", modify);
                            location.getExtras().putString("fusion_toast", LocationFormatUtils.toToastString(logJson));
                            mtLocation = location;
                        }

                    } catch (Exception e) {
                        // Any failure above returns the raw input; logJson keeps whatever was
                        // written before the failure.
                        o.s(e, new StringBuilder("fusionLocationMain:"), 3);
                        mtLocation = location;
                    }
                }
                // Stored so that a repeat delivery of this object returns the same output.
                if (mtLocation != null) {
                    state.secondary = mtLocation;
                }
            }
        }
        else {
            // An invalid point clears the pair, so a later valid point is never treated as a
            // repeat.
            state.primary = null;
            state.secondary = null;
        }
        // 导航策略返回原始点并标记是否被滤掉，其他策略返回融合结果
        MtLocation result = mtLocation;
        try {
            // Navigation callers get the raw input, and is_filter marks whether fusion would have
            // returned something else; other strategies get the fused result.
            if (locationStrategy instanceof NaviInstant) {
                result = location;
                location.getExtras().putBoolean("is_filter", location != mtLocation && isFilterGps);
                logJson.put("mAdopter", "NaviInstant");

            } else if (locationStrategy instanceof Timer) {
                logJson.put("mAdopter", "Timer");
            }
            logJson.put("bizName", bizName);
            // An empty or null token is logged as an empty string.
            logJson.put("token", TextUtils.isEmpty(token)?"":token);
        } catch (JSONException e) {
            LocateLogger.log(new StringBuilder("fusionLocationMain:").append(e.getMessage()).toString(), 3);
        }
        // The toast string is built on every call but shown only for that one package.
        String toast = LocationFormatUtils.toToastString(logJson);
        if ("com.meituan.mars.compareapp".equals(DeviceInfo2.getPackageName())) {
            LogUtils.log("FusionLocationManager\ttoast\t" + toast);
            ToastUtils2.show(toast);
        }
        // Local logging and remote reporting are switched independently by config.
        if (FusionLocationConfig.getInstance(AppContextProvider.getContext()).logEnabled) {
            LocateLogger.log(logJson.toString(), 2);
        }
        if (FusionLocationConfig.getInstance(AppContextProvider.getContext()).reportEnabled) {
            FusionLogReporter reporter = FusionLogReporter.InstanceHolder.INSTANCE;
            String fusionData = logJson.toString();
            try {
                ConcurrentHashMap<String, String> reportParams = new ConcurrentHashMap<>();
                // Common parameters are added first; fusion_data then carries the full JSON log.
                reporter.addCommonParams(reportParams);
                reportParams.put("fusion_data", fusionData);
                BabelReporter.report(reportParams);
            } catch (Exception e) {
                o.s(e, new StringBuilder("LogFusionReporter::exception"), 3);
            }
        }
        return result;
    }

    /**
     * 空间速度特征异常时放大mars点的精度
     */
    public final void adjustAccuracy(
            MtLocation location,
            JSONObject logJson,
            HashMap<String, Object> spaceSpeedMetrics)
            throws JSONException {
        // Disabled space speed skips every adjustment, and accModified is then never reset here.
        if (spaceSpeedEnabled) {
            // Example: a run that started at 10000 is reset at clientTime 25001 (gap 15001), so
            // the next enlargement starts again from zero duration.
            if (accModified && 15000 < (clientTime - lastModifyTime)) {
                accModified = false;
            }
            // Statistics are only valid once computeSpaceSpeedStats has seen 30 points in the
            // window.
            if (LocationFormatUtils.toBoolean(spaceSpeedMetrics.get("spaceSpeedIsValid"))) {
                double spaceSpeedMax = LocationFormatUtils.toDouble(spaceSpeedMetrics.get("spaceSpeedMax"), -1.0);
                double spaceSpeedMin = LocationFormatUtils.toDouble(spaceSpeedMetrics.get("spaceSpeedMin"), -1.0);
                double spaceSpeedMean = LocationFormatUtils.toDouble(spaceSpeedMetrics.get("spaceSpeedMean"), -1.0);
                double spaceSpeedVariance = LocationFormatUtils.toDouble(spaceSpeedMetrics.get("spaceSpeedVariance"), -1.0);

                // 输出特征
                logJson.put("spaceSpeedMax", LocationFormatUtils.formatStat(spaceSpeedMax));
                logJson.put("spaceSpeedMin", LocationFormatUtils.formatStat(spaceSpeedMin));
                logJson.put("spaceSpeedMean", LocationFormatUtils.formatStat(spaceSpeedMean));
                logJson.put("spaceSpeedVariance", LocationFormatUtils.formatStat(spaceSpeedVariance));

                // Only mars points are enlarged, though statistics are logged for every provider.
                if ("mars".equals(location.getProvider())) {
                    // Any one condition is enough: high speed variance, max far from mean, filter
                    // speed more than 10 off the point's speed, a specific filter reject reason,
                    // or a high gnssStatusScore while GNSS status is open.
                    if (spaceSpeedVariance > speedVarianceThreshold
                            || Math.abs(spaceSpeedMax - spaceSpeedMean) > speedDiffThreshold
                            || Math.abs(KalmanFilter.speed - location.getSpeed()) > 10.0
                            || "放-主流程连续卡点>60".equals(KalmanFilter.rejectReason)
                            || (FusionController.getInstance().gnssStatusOpen && LocationFormatUtils.toDouble(FeatureCache.getInstance().get("gnssStatusScore"), 10.0) >= 4.5)
                    ) {
                        float modifyAcc;
                        float accuracy = location.getAccuracy();
                        double expectedAcc = accuracy;
                        // The first trigger of a run uses a duration of 0 and starts the run;
                        // later triggers use seconds since the run start. Example: if factor times
                        // accuracy gives 80 and accModifyMax is 50, the stored value is 50.
                        if (!accModified) {
                            // 首次修改从零时长开始计算放大系数
                            modifyAcc = (float)Math.min(DistanceUtils.accuracyFactor(0.0, accModifyFactor) * expectedAcc, accModifyMax);
                            lastModifyTime = clientTime;
                            accModified = true;
                        } else {
                            modifyAcc = (float)Math.min(DistanceUtils.accuracyFactor(Math.abs(clientTime - lastModifyTime) / 1000.0, accModifyFactor) * expectedAcc, accModifyMax);
                        }

                        // Only the extras change; getAccuracy still returns the raw value.
                        location.getExtras().putFloat("modify_acc", modifyAcc);
                        location.getExtras().putInt("is_modified_acc", 1);
                        logJson.put("modify_acc", LocationFormatUtils.formatAccuracy(accuracy) + "->" + LocationFormatUtils.formatAccuracy(modifyAcc));
                    }
                }
            }

        }
    }

    /**
     * 根据时间窗口内的点计算相邻点间空间速度的最大、最小、均值和方差
     */
    public final HashMap<String, Object> computeSpaceSpeedStats(MtLocation location) {
        // Returned as-is when space speed is disabled, carrying only the invalid flag.
        HashMap<String, Object> stats = new HashMap<>();
        stats.put("spaceSpeedIsValid", Boolean.FALSE);
        if (spaceSpeedEnabled) {
            // Every new valid point is appended before pruning, so the current point is always in
            // the window.
            Pair<Long, MtLocation> current = new Pair<>(clientTime, location);
            speedHistory.add(current);
            // 丢弃超出时间窗口的点
            do {
                long t = speedHistory.get(0).first;
                // Removes from the front until the oldest entry is within windowMillis of
                // clientTime; the new entry has age 0, so at least one remains.
                if (clientTime - t <= windowMillis) {
                    break;
                }
                speedHistory.removeFirst();
            } while (speedHistory.size() > 0);
            FixedSizeQueue<Pair<Long, MtLocation>> history = speedHistory;
            stats = new HashMap<>();
            // Kept at 100000 when statistics are invalid, so spaceSpeedMin is only meaningful when
            // spaceSpeedIsValid is true.
            double minSpeed = 100000.0;
            double variance;
            boolean isValid;
            double meanSpeed;
            double maxSpeed;
            // Needs 30 entries in the window, giving 29 consecutive speeds.
            if (history != null && history.size() >= 30) {
                Pair<Long, MtLocation> previous = history.get(0);
                LinkedList<Double> speeds = new LinkedList<>();
                maxSpeed = -1.0;
                for (int i = 1; i < history.size(); i++) {
                    Pair<Long, MtLocation> next = history.get(i);
                    // Distance between consecutive points divided by their arrival-time gap in
                    // milliseconds, times 1000 to give a per-second speed.
                    double speed = DistanceUtils.distance(previous.second.getLongitude(), previous.second.getLatitude(),
                            next.second.getLongitude(), next.second.getLatitude())
                            / (next.first - previous.first) * 1000.0;
                    if (speed > maxSpeed) {
                        maxSpeed = speed;
                    }
                    if (speed < minSpeed) {
                        minSpeed = speed;
                    }
                    speeds.add(speed);
                    previous = next;
                }
                meanSpeed = DistanceUtils.mean(speeds);
                if (speeds.size() == 0) {
                    variance = -1.0;
                } else {
                    double sum = 0.0;
                    for (int i = 0; i < speeds.size(); i++) {
                        double diff = speeds.get(i) - meanSpeed;
                        sum += diff * diff;
                    }
                    // Population variance over the consecutive speeds. Example: speeds 2, 4 and 6
                    // have mean 4 and variance (4 + 0 + 4) / 3, about 2.67.
                    variance = sum / speeds.size();
                }
                isValid = true;
            } else {
                isValid = false;
                maxSpeed = -1.0;
                variance = -1.0;
                meanSpeed = -1.0;
            }
            // Keys match the ones adjustAccuracy reads back.
            stats.put("spaceSpeedMax", maxSpeed);
            stats.put("spaceSpeedMin", minSpeed);
            stats.put("spaceSpeedMean", meanSpeed);
            stats.put("spaceSpeedVariance", variance);
            stats.put("spaceSpeedIsValid", isValid);
            return stats;
        }
        return stats;
    }


    /**
     * The arguments are not used; each call creates a new session, makes it current and adds it to
     * sessions.
     */
    public final void startSession(long currentTimeInMillis, float speed) {
        if (session != null) {
            System.currentTimeMillis();
        }
        session = new FusionSession();
        sessions.add(session);
    }


    /**
     * Holds no fields; each instance is only an entry in sessions.
     */
    public static class FusionSession {
        public FusionSession() {
            System.currentTimeMillis();
        }
    }
}

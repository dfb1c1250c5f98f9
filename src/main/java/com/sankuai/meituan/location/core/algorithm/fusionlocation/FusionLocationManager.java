/*
 * Runs each incoming location point through a chain of filters and returns a handle to the point
 * that callers should use, and it does this through one lazily created shared instance.
 * fusionLocationMain builds a JSON log record and passes the point to removeRepeatFusionLocation.
 * That method returns the earlier result when the same object arrives again, and otherwise calls
 * fusionLocation. fusionLocation keeps time-windowed caches and runs GPS stability detection. It
 * also switches the GNSS status listener, asks the indoor predictor, and then lets
 * KalmanFilterFusionEngine.enter decide between returning the current point and returning a cached
 * one. A first-point delay strategy can override that choice afterwards. The instance itself is
 * handed to enter, so its public counters, timestamps and last points are shared state.
 */
package com.sankuai.meituan.location.core.algorithm.fusionlocation;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.sankuai.meituan.location.core.InnerMTLocation;
import com.sankuai.meituan.location.core.algorithm.controller.IndoorPredictController;
import com.sankuai.meituan.location.core.algorithm.fusionlocation.bean.MtFusionBean;
import com.sankuai.meituan.location.core.algorithm.fusionlocation.controller.GpsStateController;
import com.sankuai.meituan.location.core.algorithm.fusionlocation.featues.GnssFeature;
import com.sankuai.meituan.location.core.algorithm.fusionlocation.strategy.GpsStabilityDetection;
import com.sankuai.meituan.location.core.algorithm.fusionlocation.strategy.KalmanFilterFusionEngine;
import com.sankuai.meituan.location.core.algorithm.fusionlocation.strategy.SpacePositionStability;
import com.sankuai.meituan.location.core.algorithm.fusionlocation.utils.FusionUtils;
import com.sankuai.meituan.location.core.algorithm.fusionlocation.utils.MathUtils;
import com.sankuai.meituan.location.core.algorithm.fusionlocation.utils.SizeLimitedList;
import com.sankuai.meituan.location.core.config.FusionLocationConfig;
import com.sankuai.meituan.location.core.logs.LocateLog;
import com.sankuai.meituan.location.core.logs.LogManager;
import com.sankuai.meituan.location.core.utils.LocationUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class FusionLocationManager {

    /**
     * Written into every log record under "fusionVersion".
     */
    private static final String FUSION_LOCATION_VERSION = "v9";
    private static final String TAG = "FusionLocationManager ";
    /**
     * Read once when the class loads and logged on every call. carrier holds Build.MANUFACTURER,
     * not a network operator.
     */
    private static final String model = Build.MODEL;
    private static final String carrier = Build.MANUFACTURER;
    /**
     * These keys serve both as location extras and as JSON log keys. DELAY_TIME holds the
     * remaining delay in milliseconds as a string, IS_MODIFIED_ACC holds "0" or "1", and
     * MODIFY_ACC holds the accuracy to report.
     */
    private static final String MODIFY_ACC = "modify_acc";
    private static final String IS_MODIFIED_ACC = "is_modified_acc";
    private static final String IS_FILTER = "is_filter";
    private static final String DELAY_TIME = "fusion_delay_time";
    private static final String NAVI_INSTANT_TAG = "navi_instant";
    private static final String GNSS_STATUS_SCORE = "gnssStatusScore";

    /**
     * Holds (arrival time in system millis, point) pairs for points that fusionLocation returned
     * or released. It is created with limit LOCATION_NUM and pruned to the configured time window
     * on each add.
     */
    private SizeLimitedList<Pair<Long, InnerMTLocation>> validMtLocation;
    /**
     * Holds only "mars" points, pruned to the time window, and feeds GpsStabilityDetection.
     */
    private SizeLimitedList<Pair<Long, InnerMTLocation>> allGpsMtLocation;
    /**
     * Holds every valid point while the modify-accuracy strategy is on. It is created with limit
     * CACHE_POOL_SIZE and feeds SpacePositionStability.
     */
    private SizeLimitedList<Pair<Long, InnerMTLocation>> allMtLocation;

    /**
     * Remembers the last original input and its fused result, so that a repeated input object can
     * be answered without fusing it again.
     */
    private MtFusionBean mFusionBean = new MtFusionBean();

    /**
     * This file only sets it to 0. It is public so that code given this instance can use it.
     */
    public int consecutivePassPointCounter;
    //连续卡点次数
    public int consecutiveFilterPointCounter;

    /**
     * -1 means no result. It is reset to -1 on every fused point and set only for "mars" points.
     * The indoor predictor reads it through the registered listener.
     */
    public int gpsStabilityDetectionResult;

    /**
     * All four start at construction time. The current pair is set during fusionLocation and
     * copied into the last pair only when fusionLocation completes without an exception.
     */
    public long mLastInputPointTime;
    public long mLastOutputPointTime;
    public long mCurrentInputPointTime;
    public long mCurrentOutputPointTime;

    /**
     * 第一个位置点对应的系统时间
     */
    private long mFirstLocationTime;
    /**
     * 位置序号
     */
    public int locationSequenceNumber;
    /**
     * 是否需要启动位置点延迟的策略
     */
    private boolean locationDelayStrategyIsValid;
    /**
     * 是否需要全局的首点延迟的策略
     */
    private boolean globalFirstPointDelay;
    /**
     * 是否需要后台的首点延迟的策略
     */
    private boolean backGroundFirstPointDelay;


    // 从config获取参数，当前均为全局使用
    private long timeWindowDuration;
    /**
     * Copied from FusionLocationConfig once in the constructor, so later config changes do not
     * reach this instance. The GPS and valid-point windows in fusionLocation re-read the time
     * window from config on each call, but getSpaceSpeedStability uses the copied
     * timeWindowDuration.
     */
    private boolean isOpenChoosePointStrategy;
    private boolean isOpenFilteringStrategy;
    private long locationGeneralDelayTimeThreshold;
    private int marsLocationDelayByAccThreshold;
    private int gearsIndoorLocationDelayByAccThreshold;
    private int gearsOutdoorLocationDelayByAccThreshold;
    private boolean isOpenModifyAccStrategy;
    private double modifyAccSpeedVarianceThreshold;
    private double modifyAccSpeedMaxMeanDiffThreshold;
    private double modifyAccUpperBound;
    private double exponentialDecayInitialValue;
    /**
     * Read once when the instance is created and passed to GpsStabilityDetection on each "mars"
     * point.
     */
    private final boolean startOptimizedVer = FusionLocationConfig.getInstance().getStartOptimizedVer();

    // 是否修改精度 true：是
    private boolean currentIsModifiedAcc;
    // 上一次的修正时间
    private long modifyAccTime;

    /**
     * volatile so that getInstance's double-checked locking publishes a fully constructed object
     * to other threads.
     */
    private static volatile FusionLocationManager mFusionLocationManager;

    private static int CACHE_POOL_SIZE = 30;
    private static int LOCATION_NUM = 6;

    /**
     * The point that opened the current delay window. Accuracy and coordinates of later points are
     * compared against it. It is only read while locationDelayStrategyIsValid is true, and that
     * flag is set in the same step that assigns this field.
     */
    private InnerMTLocation mFirstInputLocation;

    public InnerMTLocation mLastInputLocation;

    public InnerMTLocation mLastOutputLocation;

    /**
     * Loads every threshold from config and starts all timestamps, including modifyAccTime and
     * mFirstLocationTime, at the creation time.
     */
    private FusionLocationManager() {
        timeWindowDuration = FusionLocationConfig.getInstance().getTimeWindowDuration();
        isOpenChoosePointStrategy = FusionLocationConfig.getInstance().isOpenChoosePointStrategy();
        isOpenFilteringStrategy = FusionLocationConfig.getInstance().isOpenFilteringStrategy();
        locationGeneralDelayTimeThreshold = FusionLocationConfig.getInstance().getLocationGeneralDelayTimeThreshold();
        marsLocationDelayByAccThreshold = FusionLocationConfig.getInstance().getMarsLocationDelayByAccThreshold();
        gearsIndoorLocationDelayByAccThreshold = FusionLocationConfig.getInstance().getGearsIndoorLocationDelayByAccThreshold();
        gearsOutdoorLocationDelayByAccThreshold = FusionLocationConfig.getInstance().getGearsOutdoorLocationDelayByAccThreshold();
        isOpenModifyAccStrategy = FusionLocationConfig.getInstance().isOpenModifyAccStrategy();
        modifyAccSpeedVarianceThreshold = FusionLocationConfig.getInstance().getModifyAccSpeedVarianceThreshold();
        modifyAccSpeedMaxMeanDiffThreshold = FusionLocationConfig.getInstance().getModifyAccSpeedMaxMeanDiffThreshold();
        modifyAccUpperBound = FusionLocationConfig.getInstance().getModifyAccUpperBound();
        exponentialDecayInitialValue = FusionLocationConfig.getInstance().getExponentialDecayInitialValue();

        validMtLocation = new SizeLimitedList<>(LOCATION_NUM);
        allGpsMtLocation = new SizeLimitedList<>(LOCATION_NUM);
        allMtLocation = new SizeLimitedList<>(CACHE_POOL_SIZE);

        consecutivePassPointCounter = 0;
        consecutiveFilterPointCounter = 0;
        gpsStabilityDetectionResult = -1;

        mLastInputPointTime = System.currentTimeMillis();
        mLastInputLocation = null;
        mLastOutputPointTime = System.currentTimeMillis();
        mLastOutputLocation = null;
        mCurrentInputPointTime = System.currentTimeMillis();
        mCurrentOutputPointTime = System.currentTimeMillis();

        mFirstLocationTime = System.currentTimeMillis();

        locationSequenceNumber = 0;
        locationDelayStrategyIsValid = false;
        globalFirstPointDelay = false;
        backGroundFirstPointDelay = false;

        currentIsModifiedAcc = false;
        modifyAccTime = System.currentTimeMillis();

    }

    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * creating an instance.
     */
    public static FusionLocationManager getInstance() {
        if (mFusionLocationManager == null) {
            synchronized (FusionLocationManager.class) {
                if (mFusionLocationManager == null) {
                    mFusionLocationManager = new FusionLocationManager();
                }
            }
        }
        return mFusionLocationManager;
    }

    /**
     * Returns null for a null point or invalid coordinates. If anything throws, it reports the
     * exception and returns the input point unchanged, and the last input/output fields are not
     * updated. Otherwise it returns the current point, a cached point, or null when the cache is
     * empty and no delay applies.
     */
    private InnerMTLocation fusionLocation(InnerMTLocation mMtlocation, JSONObject logJsonObject, boolean isAllowHighQuality) {
        InnerMTLocation mLocation4Return = mMtlocation;
        if (mMtlocation == null || !LocationUtils.isValidLatLon(mMtlocation)) {
            return null;
        }
        try{

            // The sequence number counts only points that reach this point in the code. Its value
            // 1 triggers the global first-point delay further down.
            mCurrentInputPointTime = System.currentTimeMillis();
            locationSequenceNumber += 1;

            //输出算法版本号
            logJsonObject.put("fusionVersion", FUSION_LOCATION_VERSION);
            //输出机型信息
            logJsonObject.put("model", model);
            logJsonObject.put("carrier", carrier);
            //输出当前系统时间
            logJsonObject.put("clientTS", mCurrentInputPointTime);
            //输出当前位置点类型
            logJsonObject.put("点类型", mMtlocation.getProvider());
            //输出当前位置点序号
            logJsonObject.put("点序列", locationSequenceNumber);

            //输出当前位置
            StringBuilder inputLocationContent = new StringBuilder();
            // Latitude and longitude are logged only when config allows it. Provider, time,
            // accuracy, speed, bearing and source are always logged.
            if (FusionLocationConfig.getInstance().isUploadLocInfo()) {
                inputLocationContent.append("lat-")
                        .append(FusionUtils.getFormatStr6(mMtlocation.getLatitude()))
                        .append("|lng-")
                        .append(FusionUtils.getFormatStr6(mMtlocation.getLongitude()));
            }
            inputLocationContent.append("|provider-")
                    .append(mMtlocation.getProvider())
                    .append("|orgtime-")
                    .append(mMtlocation.getTimestamp())
                    .append("|acc-")
                    .append(mMtlocation.getAccuracy())
                    .append("|speed-")
                    .append(FusionUtils.getFormatStr2(mMtlocation.getSpeed()))
                    .append("|bear-")
                    .append(FusionUtils.getFormatStr2(mMtlocation.getBearing()))
                    .append("|from-")
                    .append(mMtlocation.getFrom());
            logJsonObject.put("inputLocation", inputLocationContent);


            //1、输入参数是否允许高精
            logJsonObject.put("isAllowHighQuality", isAllowHighQuality);

            //2、判断当前GpsStability，-1 表示无结果
            HashMap<String, Object> spaceSpeedStability = getSpaceSpeedStability(mMtlocation);
            // Reset on every call, so non-"mars" points log and report -1.
            gpsStabilityDetectionResult = -1;
            // The loop drops entries from the head while they are older than the window. For
            // example, with a window of 10000 ms, entries at 0 and 4000, and a new point at 12000:
            // 12000−0 > 10000 removes the first entry, and 12000−4000 = 8000 keeps the rest. The
            // size check stops get(0) from being called on an empty list.
            if ("mars".equals(mMtlocation.getProvider())) {
                allGpsMtLocation.add(new Pair<Long, InnerMTLocation>(mCurrentInputPointTime, mMtlocation));
                long timeDelta = FusionLocationConfig.getInstance().getTimeWindowDuration();
                long timeStampStart = allGpsMtLocation.get(0).first;
                while ((mCurrentInputPointTime - timeStampStart) > timeDelta) {
                    allGpsMtLocation.remove(0);
                    if (allGpsMtLocation.size() <= 0) {
                        break;
                    }

                    timeStampStart = allGpsMtLocation.get(0).first;
                }
                gpsStabilityDetectionResult = GpsStabilityDetection.gpsStabilityDetection(allGpsMtLocation, logJsonObject, startOptimizedVer);
            }
            logJsonObject.put("gpsStabilityResult", gpsStabilityDetectionResult);

            //3、GnssStatus的开启和关闭
            if (isAllowHighQuality) {
                if (FusionLocationConfig.getInstance().isSmartCloseGnssStatus()) {
                    if (gpsStabilityDetectionResult != -1) {
                        if (GpsStateController.getInstance().isGpsStateRunning()) {
                            LocateLog.d("fusion::setGpsListenerState close");
                            GpsStateController.getInstance().setGpsListenerState(false);
                            logJsonObject.put("GnssStatus状态", "已关闭，室外稳定状态");
                        }
                    } else {
                        if (!GpsStateController.getInstance().isGpsStateRunning()) {
                            LocateLog.d("fusion::setGpsListenerState open");
                            GpsStateController.getInstance().setGpsListenerState(true);
                            logJsonObject.put("GnssStatus状态", "已重启，GPS点目前不稳定");
                        }
                    }
                }
            } else {
                if (GpsStateController.getInstance().isGpsStateRunning()) {
                    LocateLog.d("fusion::setGpsListenerState close");
                    GpsStateController.getInstance().setGpsListenerState(false);
                    logJsonObject.put("GnssStatus状态", "已关闭，离开打车首页");
                }
            }

            logJsonObject.put("gnssStatusIsOpen", GpsStateController.getInstance().isGpsStateRunning());

            //4、进入融合模型
            //4.1 获取是否室内的判断
            IndoorPredictController.getInstance().registerIndoorPredictListener(new IndoorPredictController.IndoorPredictListener() {
                @Override
                public void putLog(String key, Object value) {
                    try {
                        logJsonObject.put(key, value);
                    } catch (Throwable e) {
                        LocateLog.reportException(getClass().getName(), e);
                    }
                }

                @Override
                public int gpsStabilityDetectionResult() {
                    return mFusionLocationManager.gpsStabilityDetectionResult;
                }
            });
            // The point counts as indoor when the second value is at least 0.5. For example, 0.62
            // means indoor and 0.3 means outdoor.
            Pair<Integer, Double> outDoorJudgeResultAndValue = IndoorPredictController.getInstance().indoorPredict(mMtlocation,
                    isAllowHighQuality, false);
            boolean isIndoorLocation = outDoorJudgeResultAndValue.second >= 0.5 ? true : false;
            logJsonObject.put("融合室内外", isIndoorLocation);
            // 4.2 设置延迟和精度的逻辑，每次设置时，都要把延迟和精度设置为默认值，防止被之前的状态影响
            mMtlocation.setExtras(FusionLocationManager.DELAY_TIME, "0");
            mMtlocation.setExtras(FusionLocationManager.IS_MODIFIED_ACC, "0");
            // MODIFY_ACC defaults to the raw accuracy, so consumers see the raw value unless
            // modifyAcc overrides it.
            mMtlocation.setExtras(FusionLocationManager.MODIFY_ACC, String.valueOf(mMtlocation.getAccuracy()));

            // 3.3 kalman内部进行缓存点的判断
            boolean locationIsValid = KalmanFilterFusionEngine.enter(mMtlocation, isIndoorLocation,
                    logJsonObject, mFusionLocationManager, isAllowHighQuality);

            // 3.4 enter 返回 false：修正精度，缓存当前点并返回当前点
            if (!locationIsValid) {
                // modifyAcc runs before the point is cached, so the cached pair refers to the same
                // object that now carries the adjusted-accuracy extras.
                modifyAcc(mMtlocation, logJsonObject, spaceSpeedStability, isAllowHighQuality);
                validMtLocation.add(new Pair<>(mCurrentInputPointTime, mMtlocation));
                long timeDelta = FusionLocationConfig.getInstance().getTimeWindowDuration();
                long timeStampStart = validMtLocation.get(0).first;
                while ((mCurrentInputPointTime - timeStampStart) > timeDelta) {
                    validMtLocation.remove(0);
                    if (validMtLocation.size() <= 0) {
                        break;
                    }
                    timeStampStart = validMtLocation.get(0).first;
                }
                mLocation4Return = mMtlocation;
            }
            // enter 返回 true：从缓存中取点返回
            else {
                // With the choose-point strategy off, or fewer than 5 cached entries, the newest
                // cached point is returned. With 5 or more entries, the lowest accuracy value
                // wins, and because of <= a tie goes to the later entry. For example, accuracies
                // 20, 15, 30, 15, 40 select index 3. An empty cache yields null.
                if (validMtLocation.size() >= 1) {
                    // 不需要选点策略
                    if (!isOpenChoosePointStrategy) {
                        mLocation4Return = validMtLocation.get(validMtLocation.size() - 1).second;
                    }
                    // 需要选点策略
                    else {
                        // 缓存资源超过阈值，选最好的点返回
                        if (validMtLocation.size() >= 5) {
                            double tempCurrentBestAcc = Double.MAX_VALUE;
                            mLocation4Return = null;
                            for (int i = 0; i < validMtLocation.size(); i++) {
                                Pair<Long, InnerMTLocation> currentPair = validMtLocation.get(i);
                                double acc = currentPair.second.getAccuracy();
                                if (acc <= tempCurrentBestAcc) {
                                    mLocation4Return = currentPair.second;
                                    tempCurrentBestAcc = acc;
                                }
                            }
                            logJsonObject.put("选点策略", true);
                        }
                        // 缓存资源不超过阈值，拿当前点返回
                        else {
                            mLocation4Return = validMtLocation.get(validMtLocation.size() - 1).second;
                        }
                    }
                } else {
                    mLocation4Return = null;
                }

                // 点返回赋值
                if (mLocation4Return != null) {
                    // A cached point may still carry a delay from when it was stored, so its delay
                    // is cleared before it is handed out.
                    mLocation4Return.setExtras(FusionLocationManager.DELAY_TIME, "0");
                }
            }


            //4.3、位置点延迟策略
            if (isOpenFilteringStrategy) {
                // The strategy opens on the first point ever or after the Kalman engine reports a
                // timeout. For example, with a "mars" threshold of 100, a point with accuracy 150
                // opens a window. That point is returned with DELAY_TIME set to the full
                // threshold. If the accuracy is below the threshold, only the two first-point
                // flags are cleared, and a window that is already open keeps running.
                if (locationSequenceNumber == 1 || KalmanFilterFusionEngine.isTimeOut) {
                    globalFirstPointDelay = false;
                    backGroundFirstPointDelay = false;
                    //若需要延时：mars点/室内gears点/室外gears点
                    if (("mars".equals(mMtlocation.getProvider()) && mMtlocation.getAccuracy() >= marsLocationDelayByAccThreshold)
                            || ("gears".equals(mMtlocation.getProvider()) && isIndoorLocation && mMtlocation.getAccuracy() >= gearsIndoorLocationDelayByAccThreshold)
                            || ("gears".equals(mMtlocation.getProvider()) && !isIndoorLocation && mMtlocation.getAccuracy() >= gearsOutdoorLocationDelayByAccThreshold)) {
                        locationDelayStrategyIsValid = true;
                        //若是全局首点，打标签
                        if (locationSequenceNumber == 1) {
                            globalFirstPointDelay = true;
                        } else if (KalmanFilterFusionEngine.isTimeOut) {
                            backGroundFirstPointDelay = true;
                        }
                        //附加上标签
                        mMtlocation.setExtras(FusionLocationManager.DELAY_TIME, String.valueOf(locationGeneralDelayTimeThreshold));
                        mFirstLocationTime = mCurrentInputPointTime;
                        //赋值点方便判断精度
                        mFirstInputLocation = mMtlocation;
                        mLocation4Return = mMtlocation;
                    }
                }
                //判断其他的点是否可以启动延时策略
                if (locationDelayStrategyIsValid) {
                    // On the call that opens a window, the input time equals mFirstLocationTime,
                    // so this block waits for a later point. Once the elapsed time exceeds the
                    // threshold, the block is skipped, but the flag stays set until an early
                    // release or a new trigger.
                    if (mCurrentInputPointTime > mFirstLocationTime && (mCurrentInputPointTime - mFirstLocationTime) <= locationGeneralDelayTimeThreshold) {
                        //若点质量大于首点质量，提前返回
                        if (mMtlocation.getAccuracy() < mFirstInputLocation.getAccuracy() &&
                                (mMtlocation.getLatitude() != mFirstInputLocation.getLatitude() && mMtlocation.getLongitude() != mFirstInputLocation.getLongitude())) {
                            locationDelayStrategyIsValid = false;
                            mLocation4Return = mMtlocation;
                            // A point that enter held back was not cached yet, so it is cached
                            // here as well so that later cache picks can return it.
                            if (locationIsValid) {
                                validMtLocation.add(new Pair<>(mCurrentInputPointTime, mMtlocation));
                                logJsonObject.put("飘点放行", true);
                            }
                            //打出log记录
                            if (globalFirstPointDelay) {
                                logJsonObject.put("首点修正", "全局" + locationSequenceNumber);
                                globalFirstPointDelay = false;
                            } else if (backGroundFirstPointDelay) {
                                logJsonObject.put("首点修正", "后台" + locationSequenceNumber);
                                backGroundFirstPointDelay = false;
                            }
                        } else {
                            //否则修改剩余延迟值
                            mMtlocation.setExtras(FusionLocationManager.DELAY_TIME, String.valueOf(locationGeneralDelayTimeThreshold - (mCurrentInputPointTime - mFirstLocationTime)));
                            if (!locationIsValid) {
                                mLocation4Return = mMtlocation;
                            }
                        }
                    }
                }
            }

            // 输出结果不为null时，记录输出点
            if (mLocation4Return != null) {
                StringBuilder outputLocationContent = new StringBuilder();
                if (FusionLocationConfig.getInstance().isUploadLocInfo()) {
                    outputLocationContent.append("lat-")
                            .append(FusionUtils.getFormatStr6(mLocation4Return.getLatitude()))
                            .append("|lng-")
                            .append(FusionUtils.getFormatStr6(mLocation4Return.getLongitude()));
                }
                outputLocationContent.append("|provider-")
                        .append(mLocation4Return.getProvider())
                        .append("|orgtime-")
                        .append(mLocation4Return.getTimestamp())
                        .append("|acc-")
                        .append(mLocation4Return.getAccuracy())
                        .append("|speed-")
                        .append(FusionUtils.getFormatStr2(mLocation4Return.getSpeed()))
                        .append("|bear-")
                        .append(FusionUtils.getFormatStr2(mLocation4Return.getBearing()))
                        .append("|from-")
                        .append(mLocation4Return.getFrom());

                // The delay and modified-accuracy flags are logged from the point actually
                // returned, which can differ from the input point.
                logJsonObject.put(DELAY_TIME, mLocation4Return.getExtras(DELAY_TIME));
                logJsonObject.put(IS_MODIFIED_ACC, mLocation4Return.getExtras(IS_MODIFIED_ACC));
                logJsonObject.put("outputLocation", outputLocationContent);
            }

            mCurrentOutputPointTime = System.currentTimeMillis();
            logJsonObject.put("returnTS", mCurrentOutputPointTime);

            mLastInputPointTime = mCurrentInputPointTime;
            mLastInputLocation = mMtlocation;
            mLastOutputPointTime = mCurrentOutputPointTime;
            mLastOutputLocation = mLocation4Return;
        } catch (Throwable e) {
            LocateLog.reportException(getClass().getName(), e);
            // Falls back to the raw input so that the caller still receives a location after an
            // error.
            return mMtlocation;
        }
        return mLocation4Return;
    }


    /**
     * 获得重复的点
     */
    private InnerMTLocation getRepeatFusionLocation(InnerMTLocation mLocation) {
        // Compares object identity with ==, not content, so only the very same instance passed
        // again reuses the stored result.
        if (mFusionBean.originalLocation != null && mFusionBean.originalLocation == mLocation && mFusionBean.fusionLocation != null) {
            return mFusionBean.fusionLocation;
        }
        return null;
    }


    /**
     * 轨迹时空稳定性判断
     */
    private HashMap<String, Object> getSpaceSpeedStability(InnerMTLocation mMtlocation) {
        // When the strategy is off, the map holds only spaceSpeedIsValid = false, and modifyAcc
        // then does nothing. Points of every provider are added to the window here.
        HashMap<String, Object> spaceSpeedStabilityMap = new HashMap<>();
        spaceSpeedStabilityMap.put("spaceSpeedIsValid", Boolean.FALSE);
        if (isOpenModifyAccStrategy) {
            Pair<Long, InnerMTLocation> currentPair = new Pair<>(mCurrentInputPointTime, mMtlocation);
            allMtLocation.add(currentPair);
            long timeDelta = timeWindowDuration;
            long timeStampStart = allMtLocation.get(0).first;
            while ((mCurrentInputPointTime - timeStampStart) > timeDelta) {
                allMtLocation.remove(0);
                if (allMtLocation.size() <= 0) {
                    break;
                }
                timeStampStart = allMtLocation.get(0).first;
            }
            spaceSpeedStabilityMap = SpacePositionStability.getSpacePositionStability(allMtLocation);
        }
        return spaceSpeedStabilityMap;
    }

    /**
     * 设置修正后的精度
     */
    private void modifyAcc(InnerMTLocation mMtlocation, JSONObject logJsonObject, HashMap<String, Object> spaceSpeedStabilityMap, boolean isAllowHighQuality) throws JSONException {
        if (isOpenModifyAccStrategy) {
            if (currentIsModifiedAcc && (mCurrentInputPointTime - modifyAccTime) > 15 * 1000) {
                currentIsModifiedAcc = false;
            }
            if (FusionUtils.getBooleanValue(spaceSpeedStabilityMap.get("spaceSpeedIsValid"), false)) {
                double speedMax = FusionUtils.getDoubleValue(spaceSpeedStabilityMap.get("spaceSpeedMax"), -1.0);
                double speedMin = FusionUtils.getDoubleValue(spaceSpeedStabilityMap.get("spaceSpeedMin"), -1.0);
                double speedMean = FusionUtils.getDoubleValue(spaceSpeedStabilityMap.get("spaceSpeedMean"), -1.0);
                double speedVariance = FusionUtils.getDoubleValue(spaceSpeedStabilityMap.get("spaceSpeedVariance"), -1.0);
                logJsonObject.put("spaceSpeedMax", FusionUtils.getFormatStr2(speedMax));
                logJsonObject.put("spaceSpeedMin", FusionUtils.getFormatStr2(speedMin));
                logJsonObject.put("spaceSpeedMean", FusionUtils.getFormatStr2(speedMean));
                logJsonObject.put("spaceSpeedVariance", FusionUtils.getFormatStr2(speedVariance));

                //若为mars点且满足以下任一条件则修正精度
                if (("mars".equals(mMtlocation.getProvider())) &&
                        (speedVariance > modifyAccSpeedVarianceThreshold ||
                                Math.abs(speedMax - speedMean) > modifyAccSpeedMaxMeanDiffThreshold ||
                                (Math.abs(KalmanFilterFusionEngine.speedBetween2Points - mMtlocation.getSpeed()) > 10.0) ||
                                "放-主流程连续卡点>60".equals(KalmanFilterFusionEngine.mCurrentPointIsFlyingReason) ||
                                (GpsStateController.getInstance().isGpsStateRunning() && FusionUtils.getDoubleValue(GnssFeature.getGnssFeature(isAllowHighQuality).get(GNSS_STATUS_SCORE), 10.0f) >= 4.5))) {
                    double tempAcc = mMtlocation.getAccuracy();
                    float newAcc;
                    if (currentIsModifiedAcc) {
                        double timeTemp = Math.abs(mCurrentInputPointTime - modifyAccTime) / 1000.0;
                        // The new accuracy is the decay factor times the raw accuracy, capped at
                        // modifyAccUpperBound. For example, a factor of 2.0 with a raw accuracy of
                        // 30 gives min(60, cap).
                        newAcc = (float) Math.min(MathUtils.exponentialDecay(timeTemp, exponentialDecayInitialValue, 15, 1) * tempAcc, modifyAccUpperBound);
                    } else {
                        modifyAccTime = mCurrentInputPointTime;
                        currentIsModifiedAcc = true;
                        newAcc = (float) Math.min(MathUtils.exponentialDecay(0, exponentialDecayInitialValue, 15, 1) * tempAcc, modifyAccUpperBound);
                    }
                    mMtlocation.setExtras(MODIFY_ACC, String.valueOf(newAcc));
                    mMtlocation.setExtras(IS_MODIFIED_ACC, "1");
                    logJsonObject.put(MODIFY_ACC, FusionUtils.getFormatStr6(tempAcc) + "->" + FusionUtils.getFormatStr6(newAcc));
                }
            }
        }

    }

    /**
     * 融合输出的LOG打印到Toast&bable
     */
    private void printToastAndUpload2Babal(JSONObject logJsonObject) {
        // The record is always kept as a toast-format fusion log and written to debug output.
        // Config flags add a second debug copy and a send through LogFusionReporter.
        LogManager.getInstance().recordLog(LogManager.LogType.FUSION_LOG, FusionUtils.getToastContent(logJsonObject));
        LocateLog.d(TAG + logJsonObject.toString());
        if (FusionLocationConfig.getInstance().isUploadLogan()) {
            LocateLog.d(logJsonObject.toString());
        }
        if (FusionLocationConfig.getInstance().isUploadSniffer()) {
            LogFusionReporter.getInstance().report(logJsonObject.toString());
        }
    }

    /**
     * 去除重复
     */
    private InnerMTLocation removeRepeatFusionLocation(InnerMTLocation mLocation, JSONObject logJsonObject, boolean isAllowHighQuality) {
        // Invalid coordinates clear the remembered pair and skip fusion entirely, so neither the
        // sequence number nor the caches advance. A repeated instance returns the stored result
        // without adding anything to the log record.
        if (!LocationUtils.isValidLatLon(mLocation)) {
            mFusionBean.clear();
            return null;
        }
        InnerMTLocation repeatFusionLocation = getRepeatFusionLocation(mLocation);
        if (repeatFusionLocation != null) {
            return repeatFusionLocation;
        } else {
            // The pair is recorded before fusing. The fused result is stored only when it is not
            // null.
            mFusionBean.init(mLocation);
            InnerMTLocation fusionLocation = fusionLocation(mLocation, logJsonObject, isAllowHighQuality);
            if (fusionLocation != null) {
                mFusionBean.fusionLocation = fusionLocation;
            }
            return fusionLocation;
        }
    }

    /**
     * 融合主方法
     */
    public long fusionLocationMain(InnerMTLocation mLocation, final int source, boolean isAllowHighQuality, String token) {
        JSONObject logJsonObject = new JSONObject();
        Log.d(TAG, "fusionLocationMain: loc:" + mLocation.getProvider() + "," + mLocation.getLatitude() + "," + mLocation.getLongitude());
        InnerMTLocation fusionLocation = removeRepeatFusionLocation(mLocation, logJsonObject, isAllowHighQuality);
        // source 为 1 时返回输入点本身，其余情况返回融合结果
        InnerMTLocation resultLocation = fusionLocation;
        try {
            if (source == 1) {
                // IS_FILTER on the input point is "FALSE" when the fused output equals the input
                // and "TRUE" when fusion replaced or dropped it.
                mLocation.setExtras(IS_FILTER, mLocation.equal(fusionLocation) ? "FALSE" : "TRUE");
                resultLocation = mLocation;
                logJsonObject.put("mAdopter", "NaviInstant");
            } else if (source == 2) {
                logJsonObject.put("mAdopter", "Timer");
            }
            logJsonObject.put("token", TextUtils.isEmpty(token) ? "" : token);
        } catch (Throwable throwable) {
            LocateLog.reportException(getClass().getName(), throwable);
        }
        printToastAndUpload2Babal(logJsonObject);
        if (resultLocation == null) {
            return 0;
        } else {
            return resultLocation.getLocationHandle();
        }
    }

}

/*
 * Decides for each incoming location fix whether to hold it back as a drifting point. One signal
 * is a four-state extended Kalman filter over planar position, heading and speed. enter drives
 * each fix: it re-initialises through init on the first fix or after a long gap, and otherwise
 * runs predict, observe and update, converts the filtered state back to latitude and longitude,
 * and tests it and the raw step speed against a cascade of thresholds. Filter matrices, origin and
 * last verdict are static, so every call builds on the previous one, and init must run before the
 * other filter methods. Counters on the passed-in manager cap how long fixes stay held.
 */
package com.sankuai.meituan.location.core.algorithm.fusionlocation.strategy;

import android.util.Pair;

import com.sankuai.meituan.location.core.InnerMTLocation;
import com.sankuai.meituan.location.core.algorithm.fusionlocation.FusionLocationManager;
import com.sankuai.meituan.location.core.algorithm.fusionlocation.controller.GpsStateController;
import com.sankuai.meituan.location.core.algorithm.fusionlocation.featues.GnssFeature;
import com.sankuai.meituan.location.core.algorithm.fusionlocation.featues.MotionStateFeature;
import com.sankuai.meituan.location.core.algorithm.fusionlocation.matrix.Matrix;
import com.sankuai.meituan.location.core.algorithm.fusionlocation.utils.FusionUtils;
import com.sankuai.meituan.location.core.algorithm.fusionlocation.utils.MathUtils;
import com.sankuai.meituan.location.core.config.FusionLocationConfig;
import com.sankuai.meituan.location.core.logs.LocateLog;
import com.sankuai.meituan.location.core.utils.LocationUtils;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * @Description: kalman filter处理输入的原始位置
 *
 */
public class KalmanFilterFusionEngine {

    /**
     * State size: x, y, heading in radians, speed; every matrix here is 4×4 or a 1×4 row.
     */
    private static final int dim = 4;
    /**
     * Origin of the local flat frame, taken from the fix passed to init; x and y in mX are offsets
     * from it, so each re-init moves the origin and zeroes x and y.
     */
    private static double mLlo_lat, mLlo_lon;
    /**
     * A 1×4 row vector, read as get(0, k) with k = 0 x, 1 y, 2 heading, 3 speed.
     */
    private static Matrix mX = new Matrix(1, dim); // 状态向量[x,y,phi,v]'
    /**
     * After init and after every predict this names the same Matrix object as mX, so a write
     * through either one is seen through both.
     */
    private static Matrix mX_predict = new Matrix(1, dim); // 预测[x,y,phi,v]'
    private static Matrix mY = new Matrix(1, dim); // 观测向量[x,y,phi,v]'
    /**
     * Only entries (0,2), (0,3), (1,2) and (1,3) are written, on the outdoor path of predict; the
     * indoor path swaps in a fresh identity.
     */
    private static Matrix mJ = Matrix.identity(dim, dim); //Jacobian
    /**
     * Posterior covariance: init resets its diagonal, predict inflates it and update shrinks it.
     */
    private static Matrix P = Matrix.identity(dim, dim); // 协方差矩阵
    private static Matrix P_predict = Matrix.identity(dim, dim);
    /**
     * Process noise added once per predict, whatever the value of dTms.
     */
    private static Matrix Q = Matrix.identity(dim, dim); // 系统噪声
    /**
     * Rebuilt as identity by every observe; for "gears" fixes the heading and speed diagonal
     * entries are zeroed so those components give no innovation.
     */
    private static Matrix mH = Matrix.identity(dim, dim); // 观测矩阵
    /**
     * Measurement noise, rebuilt by every observe from provider, indoor flag, accuracy and GNSS
     * data.
     */
    private static Matrix R = Matrix.identity(dim, dim);

    /**
     * A gap above 60,000 ms between input fixes makes enter re-initialise instead of filtering.
     */
    private static final long mResetTimeOut = 60 * 1000l;

    /**
     * Milliseconds between the current and previous input fix; it keeps its last value when no
     * previous time exists, and predict scales motion by it.
     */
    public static long dTms = 1000;
    /**
     * Verdict of the previous call; it relaxes the 20 m/s and indoor 5 m/s rules and decides
     * whether the held-point timer starts or is checked.
     */
    public static boolean mLastPointIsFlying = false;
    /**
     * Straight-line distance to the previous input fix divided by dTms, in metres per second.
     */
    public static double speedBetween2Points = 0;

    /**
     * Fresh per-call result flags; enter clears them on entry so an earlier verdict cannot leak
     * into this one.
     */
    public static boolean isTimeOut = false;
    public static boolean mCurrentPointIsFlying = false;
    public static String mCurrentPointIsFlyingReason = "默认非飘点";
    // ---------------------------可调参数
    private static double scaleFactorPosition = 10.0;  //measure covariance matrix scale factor.
    /**
     * These thresholds are read once when the class loads, so later config changes reach them only
     * on reload, unlike the consecutive-hold limits read inside enter on each call.
     */
    private static double indoorGnssThreshold = FusionLocationConfig.getInstance().getIndoorGnssScore();
    private static double outdoorGnssThreshold = FusionLocationConfig.getInstance().getOutdoorGnssScore();
    private static int networkFilterByAccThreshold = FusionLocationConfig.getInstance().getGearsFilterByAcc();
    //室内static network点的速度限制
    private static double indoorJingzhiNetworkSpeedLimit = FusionLocationConfig.getInstance().getStaticGearsSpeedLimit();
    //室内static gps点的速度限制
    private static double indoorJingzhiGpsSpeedLimit = FusionLocationConfig.getInstance().getStaticGpsSpeedLimit();
    //室内的预测和观测距离限制
    private static double indoorKfUpdateAndObserveDistance = FusionLocationConfig.getInstance().getIndoorKfUpdateAndObserveDistanceThreshold();
    //室外的预测和观测距离限制
    private static double outdoorKfUpdateAndObserveDistance = FusionLocationConfig.getInstance().getOutdoorKfUpdateAndObserveDistanceThreshold();
    // -------------------json key
    private static String GNSS_STATUS_TIMESTAMP = "gnssStatusTimestamp";
    /**
     * Keys into the map returned by GnssFeature.getGnssFeature.
     */
    private static String GNSS_STATUS_SCORE = "gnssStatusScore";
    private static String TOTAL_SATE_COUNT = "totalSateCount";
    private static String USED_GPS_SATE_COUNT = "usedGpsSateCount";
    private static String NAVI_INSTANT_TAG = "navi_instant";
    /**
     * Wall-clock time at which the current run of held fixes began; reset to 0 when the time cap
     * releases a fix.
     */
    private static long firstFilterTime = 0;

    /**
     * Returns true when the fix is held back as drifting. It expects the manager's current and
     * last input times to describe this fix, and it writes diagnostic keys into routInfo as it
     * goes. A fix without valid coordinates returns true at once, leaving the filter and counters
     * untouched.
     */
    public static boolean enter(InnerMTLocation location, Boolean indoor, JSONObject routInfo,
                                FusionLocationManager manger, boolean isLowPower_flag) {
        if (!LocationUtils.isValidLatLon(location)) {
            return true;
        }

        double deltaDis = 0;
        isTimeOut = false;
        mCurrentPointIsFlying = false;
        mCurrentPointIsFlyingReason = "默认非飘点";
        try {
            // A last time of 0 means no previous fix, so dTms keeps its earlier value and no
            // timeout is possible.
            if (manger.mLastInputPointTime != 0) {
                dTms = manger.mCurrentInputPointTime - manger.mLastInputPointTime;  //计算当前点和上一个点的时间间隔
                isTimeOut = dTms > mResetTimeOut;
                routInfo.put("时间间隔", dTms);
            }
            // Same timestamp as the previous fix: repeat that verdict with no filter step and no
            // counter change; this also keeps a zero dTms out of the speed division below.
            if (manger.mCurrentInputPointTime == manger.mLastInputPointTime) {
                mCurrentPointIsFlyingReason = "和上一个点为同一个点";
                routInfo.put("当前点是否飘点", mLastPointIsFlying);
                routInfo.put("判断原因", mCurrentPointIsFlyingReason);
                return mLastPointIsFlying;
            } else if (manger.locationSequenceNumber == 1 || isTimeOut) {  //如果是第一个点，或者间隔时间太长则重新初始化
                init(location);
                mCurrentPointIsFlyingReason = isTimeOut ? "放-后台返回,距上一个点:" + FusionUtils.getFormatStr2(dTms / 1000.0) + "s" : "放-主流程首点冷启动";
                routInfo.put("当前点是否飘点", mCurrentPointIsFlying);
                routInfo.put("判断原因", mCurrentPointIsFlyingReason);
                mLastPointIsFlying = mCurrentPointIsFlying;

                manger.consecutivePassPointCounter++;
                manger.consecutiveFilterPointCounter = 0;
                return mCurrentPointIsFlying;
            }

            // An empty string stands in when the motion-state feature has no value.
            String motionState = FusionUtils.getStringValue(MotionStateFeature.getMotionStateFeature().get("motionState"), "");
            routInfo.put("动静", motionState);
            routInfo.put("室内静止", "静止".equals(motionState) && indoor);

            // Order matters: predict advances the state by dTms, observe fills mY, mH and R from
            // this fix, and update fuses the two.
            predict(indoor);
            observe(location, indoor, motionState, isLowPower_flag);

            //计算与上一个点的距离
            if (manger.mLastInputLocation != null) {
                // Arguments go longitude first; with no previous input location the distance stays
                // 0, and so does the step speed.
                deltaDis = MathUtils.haversine(location.getLongitude(), location.getLatitude(), manger.mLastInputLocation.getLongitude(), manger.mLastInputLocation.getLatitude());
            }
            // Example: 30 m in 1500 ms gives 30 / 1500 × 1000 = 20 m/s.
            speedBetween2Points = deltaDis / dTms * 1000;

            routInfo.put("前后点距离", FusionUtils.getFormatStr2(deltaDis));
            routInfo.put("前后点速度", FusionUtils.getFormatStr2(speedBetween2Points));

            update();
            // y is passed before x, mirroring the swapped pair order in observe; the result's
            // first element is latitude and its second is longitude.
            Pair<Double, Double> mars = MathUtils.flatTolla(mX.get(0, 1), mX.get(0, 0), mLlo_lat, mLlo_lon, 0);
            double mFusionMarsLat = mars.first;
            double mFusionMarsLon = mars.second;
            // Metres between the filtered position and the raw fix, used by the first rule below.
            double kfUpdateAndObserveDistance = MathUtils.haversine(mFusionMarsLon, mFusionMarsLat, location.getLongitude(), location.getLatitude());

            routInfo.put("mFusionMarsLat", FusionUtils.getFormatStr6(mFusionMarsLat));
            routInfo.put("mFusionMarsLon", FusionUtils.getFormatStr6(mFusionMarsLon));
            routInfo.put("kfUpdateAndObserveDistance", FusionUtils.getFormatStr2(kfUpdateAndObserveDistance));

            //如果融合和观测的差距距离大于5公里，记录卡尔曼滤波的内部矩阵
            if (kfUpdateAndObserveDistance > 5 * 1000) {
                // Any failure while dumping the matrices is swallowed so the classification below
                // still runs.
                try {
                    String info = "mX" + mX.toString() + "mY" + mY.toString() + "mH" + mH.toString() + "P" + P.toString() + "R" + R.toString();
                    routInfo.put("Kalman Matrix", info);
                } catch (Exception e) {

                }
            }

            //增加游走卡点逻辑
            if (!indoor && kfUpdateAndObserveDistance >= outdoorKfUpdateAndObserveDistance) {
                // From here through the indoor GPS speed rule runs one else-if chain, so only the
                // first matching rule holds the fix and names the reason; a filter estimate far
                // from the raw fix outranks every later test.
                mCurrentPointIsFlying = true;
                mCurrentPointIsFlyingReason = "卡-室外预测和观测距离" + FusionUtils.getFormatStr2(kfUpdateAndObserveDistance) + "ge" + outdoorKfUpdateAndObserveDistance + "米";
            } else if (indoor && kfUpdateAndObserveDistance >= indoorKfUpdateAndObserveDistance) {
                mCurrentPointIsFlying = true;
                mCurrentPointIsFlyingReason = "卡-室内预测和观测距离" + FusionUtils.getFormatStr2(kfUpdateAndObserveDistance) + "ge" + indoorKfUpdateAndObserveDistance + "米";
            }
            //network卡点
            else if (location.getAccuracy() >= networkFilterByAccThreshold && "gears".equals(location.getProvider())) {
                mCurrentPointIsFlying = true;
                mCurrentPointIsFlyingReason = "卡-network-acc" + FusionUtils.getFormatStr2(location.getAccuracy()) + "-ge" + networkFilterByAccThreshold;
                // Besides holding it, a coarse "gears" fix is tagged with the navi_instant extra
                // set to "1".
                location.setExtras(NAVI_INSTANT_TAG, "1");
            } else if (speedBetween2Points >= 20 && !mLastPointIsFlying) {
                // Example: 25 m in 1000 ms gives 25 m/s and holds the fix, unless the previous fix
                // was held.
                mCurrentPointIsFlying = true;
                mCurrentPointIsFlyingReason = "卡-前后两点间speed" + FusionUtils.getFormatStr2(speedBetween2Points) + "-ge20m/s";
            }
            // 前后两点间隔不足1秒且距离大于等于20米，认为是飘点
            else if (deltaDis >= 20 && dTms < 1000) {
                // Only reached when the rule above did not fire; 20 m in under 1000 ms is always
                // over 20 m/s, so this catches fast jumps that follow a held fix.
                mCurrentPointIsFlying = true;
                mCurrentPointIsFlyingReason = "卡-前后两点间dis" + FusionUtils.getFormatStr2(deltaDis) + "-ge20米";
            }
            // 上一个点不是飘点室内放宽5m/s
            else if (indoor && speedBetween2Points >= 5 && !mLastPointIsFlying) {
                mCurrentPointIsFlying = true;
                mCurrentPointIsFlyingReason = "卡-室内点speed-ge5m/s";
            } else if (indoor && speedBetween2Points >= indoorJingzhiNetworkSpeedLimit && "gears".equals(location.getProvider())) {
                // The limit comes from config; the number in the reason text is fixed.
                mCurrentPointIsFlying = true;
                mCurrentPointIsFlyingReason = "卡-室内网络点speed-ge15m/s";
            } else if (indoor && speedBetween2Points >= indoorJingzhiGpsSpeedLimit && "mars".equals(location.getProvider())) {
                mCurrentPointIsFlying = true;
                mCurrentPointIsFlyingReason = "卡-室内gps点speed-ge20m/s";
            }

            // 如果是gps点，研究与spped一致性
            if ("mars".equals(location.getProvider()) && Math.abs(speedBetween2Points - location.getSpeed()) >= 5) {
                // A second chain runs after the first and can overturn it for "mars" fixes.
                // Example: step speed 12 against reported 5 gives a gap of 7 and holds the fix;
                // step 5 against reported 0.5 gives a gap of 4.5, which the next branch catches
                // instead.
                mCurrentPointIsFlying = true;
                mCurrentPointIsFlyingReason = "卡-前后两点间speed和gps速度差异-ge5m/s";
            } else if ("mars".equals(location.getProvider()) && location.getSpeed() < 1 && speedBetween2Points >= 5) {
                mCurrentPointIsFlying = true;
                mCurrentPointIsFlyingReason = "卡-gps自身0速度但空间速度大于5";
            } else if ("mars".equals(location.getProvider()) && location.getSpeed() >= 1 && Math.abs(speedBetween2Points - location.getSpeed()) < 5) {
                // This branch clears the hold, including holds set by the distance and accuracy
                // rules above.
                mCurrentPointIsFlying = false;
                mCurrentPointIsFlyingReason = "放-gps-speed=gt1-absdiff小于5m/s";
            }

            //如果是gps点，则再结合gps可信度判断 或者gnss score 判断
            if ("mars".equals(location.getProvider()) && !mCurrentPointIsFlying && GpsStateController.getInstance().isGpsStateRunning()) {
                // GNSS scoring is consulted only for "mars" fixes not yet held while the GPS state
                // is running.
                HashMap<String, Object> gnssMap = GnssFeature.getGnssFeature(isLowPower_flag);
                int totalSatCount = FusionUtils.getIntValue(gnssMap.get(TOTAL_SATE_COUNT), 0);
                long gnssTimeStamp = FusionUtils.getLongValue(gnssMap.get(GNSS_STATUS_TIMESTAMP), 0);
                // A missing score reads as 10; the fix passes only when the score is at or below
                // the indoor or outdoor threshold.
                double gnssScore = FusionUtils.getDoubleValue(gnssMap.get(GNSS_STATUS_SCORE), 10);
                routInfo.put(GNSS_STATUS_SCORE, FusionUtils.getFormatStr2(gnssScore));
                //判断gnss时间戳是否在阈值范围内  10秒
                if (totalSatCount > 0 && ((System.currentTimeMillis() - gnssTimeStamp) <= 10 * 1000)) {
                    if (indoor) {
                        if (gnssScore <= indoorGnssThreshold) {
                            mCurrentPointIsFlyingReason = "放-室内gnss" + FusionUtils.getFormatStr2(gnssScore) + "-le" + indoorGnssThreshold;
                        } else {
                            mCurrentPointIsFlying = true;
                            mCurrentPointIsFlyingReason = "卡-室内gnss" + FusionUtils.getFormatStr2(gnssScore) + "-gt" + indoorGnssThreshold;
                        }
                    } else {
                        if (gnssScore <= outdoorGnssThreshold) {
                            mCurrentPointIsFlyingReason = "放-室外gnss" + FusionUtils.getFormatStr2(gnssScore) + "-le" + outdoorGnssThreshold;
                        } else {
                            mCurrentPointIsFlying = true;
                            mCurrentPointIsFlyingReason = "卡-室外gnss" + FusionUtils.getFormatStr2(gnssScore) + "-gt" + outdoorGnssThreshold;
                        }
                    }
                }
            }

            // A stability result other than -1 releases any "mars" fix, whatever the checks above
            // decided.
            if ("mars".equals(location.getProvider()) && manger.gpsStabilityDetectionResult != -1) {
                mCurrentPointIsFlying = false;
                mCurrentPointIsFlyingReason = "放-驾车或步行";
            }


            // The pass and hold counters reset each other, so at most one of them is non-zero
            // after each call.
            if (mCurrentPointIsFlying) {
                manger.consecutivePassPointCounter = 0;
                manger.consecutiveFilterPointCounter++;

                //增加连续卡点次数判断
                int threshold = FusionLocationConfig.getInstance().getContinuousFilterPointNum();
                // Example with a threshold of 3: the third held fix in a row is released and both
                // counters restart.
                if (manger.consecutiveFilterPointCounter >= threshold) {
                    mCurrentPointIsFlying = false;
                    mCurrentPointIsFlyingReason = "放-主流程连续卡点>" + threshold;

                    manger.consecutivePassPointCounter++;
                    manger.consecutiveFilterPointCounter = 0;
                }

                //增加连续卡点时间判断
                if (!mLastPointIsFlying) {
                    // The first held fix after a passed one starts the timer; each later held fix
                    // compares elapsed wall time, not fix time, with getMaxFilterTime.
                    firstFilterTime = System.currentTimeMillis();
                } else {
                    long timeThreshold = FusionLocationConfig.getInstance().getMaxFilterTime();
                    long duration = System.currentTimeMillis() - firstFilterTime;
                    if (duration >= timeThreshold) {
                        mCurrentPointIsFlying = false;
                        mCurrentPointIsFlyingReason = "放-主流程连续卡点时间>" + timeThreshold;

                        manger.consecutivePassPointCounter++;
                        manger.consecutiveFilterPointCounter = 0;

                        firstFilterTime = 0;
                    }
                }

            } else {
                manger.consecutivePassPointCounter++;
                manger.consecutiveFilterPointCounter = 0;
            }

            // Stored for the next call's rules and for the repeat-timestamp shortcut.
            mLastPointIsFlying = mCurrentPointIsFlying;
            routInfo.put("连续放点个数", manger.consecutivePassPointCounter);
            routInfo.put("连续卡点个数", manger.consecutiveFilterPointCounter);
            routInfo.put("当前点是否飘点", mCurrentPointIsFlying);
            routInfo.put("判断原因", mCurrentPointIsFlyingReason);
            return mCurrentPointIsFlying;
        } catch (Throwable e) {
            // Any Throwable is logged and reported, and the verdict reached so far is returned
            // without updating mLastPointIsFlying or the counters.
            LocateLog.d("fusionLocation:"+e.getMessage());
            LocateLog.reportException("KalmanFilterFusionEngine", e);
        }
        return mCurrentPointIsFlying;
    }

    /**
     * Anchors the flat frame at this fix and resets state, covariance and process noise; R and mH
     * stay as observe last left them.
     */
    public static void init(InnerMTLocation location) {
        mLlo_lat = location.getLatitude();   //这里使用第一个点的经纬度，作为mlatlng0的值
        mLlo_lon = location.getLongitude();
        //设定属性向量:x(shape=4*1)
        mX.set(0, 0, 0);
        mX.set(0, 1, 0);
        // Compass bearing in degrees, clockwise from north, becomes a heading counterclockwise
        // from the x axis: bearing 90 gives π/2 − π/2 = 0 and bearing 0 gives π/2.
        mX.set(0, 2, MathUtils.normalizeAngleRad(Math.PI / 2 - MathUtils.toRadians(location.getBearing())));//bearing顺时针rad方向单位是rad
        mX.set(0, 3, location.getSpeed());
        // Aliases mX, as predict does again on every call.
        mX_predict = mX;

        //设定最小协防差矩阵P
        P = Matrix.identity(dim, dim);
        // Diagonal variances, meaning standard deviations of 500 m in position, π in heading and
        // 50 m/s in speed, so the first fused fixes lean on the measurements.
        P.set(0, 0, 500 * 500); //x
        P.set(1, 1, 500 * 500); //y
        P.set(2, 2, Math.PI * Math.PI); //heading
        P.set(3, 3, 50 * 50); //v

        P_predict = P;

        Q = Matrix.identity(dim, dim);
        // Per-step process noise: 8 m in position, π/4 in heading, 8 m/s in speed.
        Q.set(0, 0, 8 * 8); //x
        Q.set(1, 1, 8 * 8); //y
        Q.set(2, 2, (Math.PI / 4) * (Math.PI / 4)); //heading
        Q.set(3, 3, 8 * 8);   //v

    }

    /**
     * Builds the measurement vector mY, observation matrix mH and noise R for this fix. Each
     * branch trades trust in position, heading and speed on provider, indoor flag, reported
     * accuracy and GNSS quality, and a later branch overwrites what an earlier one set.
     */
    public static void observe(InnerMTLocation location, boolean indoor, String motionState, boolean isLowPower_flag) {
        Pair<Double, Double> flat = MathUtils.llaToFlat(location.getLatitude(), location.getLongitude(), mLlo_lat, mLlo_lon, 0);
        // The pair's second element becomes x and its first becomes y, the reverse of the order
        // passed to flatTolla in enter.
        mY.set(0, 0, flat.second);
        mY.set(0, 1, flat.first);
        // Same bearing-to-heading conversion as init, so the heading innovation in update compares
        // like with like.
        mY.set(0, 2, MathUtils.normalizeAngleRad(Math.PI / 2 - MathUtils.toRadians(location.getBearing())));
        mY.set(0, 3, location.getSpeed());

        // Rebuilt every call so the entries a "gears" fix zeroes do not carry over to the next
        // fix.
        mH = Matrix.identity(dim, dim);
        //设置测量的协方差矩阵
        R = Matrix.identity(dim, dim);
        if (indoor) {
            // For "gears" fixes the heading and speed rows are zeroed in mH and mY and given
            // variance 1e15, so only position informs the update.
            if ("gears".equals(location.getProvider())) {
                R.set(0, 0, 50 * 50); //x
                R.set(1, 1, 50 * 50); //y
                mH.set(2, 2, 0); //heading
                mY.set(0, 2, 0); //heading
                R.set(2, 2, 1e15); //heading
                mH.set(3, 3, 0); //v
                mY.set(0, 3, 0); //v
                R.set(3, 3, 1e15); //v
            } else if (GpsStateController.getInstance().isGpsStateRunning()) {
                // Position variance is accuracy squared times the GNSS score, with
                // scaleFactorPosition passed as the default: accuracy 10 and score 2 give 200 m².
                R.set(0, 0, location.getAccuracy() * location.getAccuracy() * FusionUtils.getDoubleValue(GnssFeature.getGnssFeature(isLowPower_flag).get(GNSS_STATUS_SCORE), scaleFactorPosition)); //x
                R.set(1, 1, location.getAccuracy() * location.getAccuracy() * FusionUtils.getDoubleValue(GnssFeature.getGnssFeature(isLowPower_flag).get(GNSS_STATUS_SCORE), scaleFactorPosition)); //y
                R.set(2, 2, Math.PI * Math.PI); //heading  似乎可以低一点
                R.set(3, 3, 500 * 500); //v
            } else {
                R.set(0, 0, location.getAccuracy() * location.getAccuracy() * scaleFactorPosition); //x
                R.set(1, 1, location.getAccuracy() * location.getAccuracy() * scaleFactorPosition); //y
                R.set(2, 2, Math.PI * Math.PI); //heading  似乎可以低一点
                R.set(3, 3, 500 * 500); //v
            }

            //如果速度大于静止阈值
            if ("静止".equals(motionState) && location.getSpeed() > 3) {
                R.set(0, 0, 50 * 50); //x
                R.set(1, 1, 50 * 50); //y
                mY.set(0, 3, 0); //v
                R.set(3, 3, 1e15); //v
            } else if (location.getSpeed() > 5) {
                R.set(0, 0, 500 * 500); //x
                R.set(1, 1, 500 * 500); //y
                mY.set(0, 3, 0); //v
                R.set(3, 3, 1e30); //v
            }
        } else {
            if ("gears".equals(location.getProvider())) {
                R.set(0, 0, 500 * 500); //x
                R.set(1, 1, 500 * 500); //y
                mH.set(2, 2, 0); //heading
                mY.set(0, 2, 0); //heading
                R.set(2, 2, 1e15); //heading
                mH.set(3, 3, 0); //v
                mY.set(0, 3, 0); //v
                R.set(3, 3, 1e15); //v
            } else if (GpsStateController.getInstance().isGpsStateRunning() && FusionUtils.getDoubleValue(GnssFeature.getGnssFeature(isLowPower_flag).get(GNSS_STATUS_SCORE), scaleFactorPosition) <= 3) {
                //gps 分数比较好的时候
                R.set(0, 0, location.getAccuracy() * location.getAccuracy() * FusionUtils.getDoubleValue(GnssFeature.getGnssFeature(isLowPower_flag).get(GNSS_STATUS_SCORE), scaleFactorPosition)); //x
                R.set(1, 1, location.getAccuracy() * location.getAccuracy() * FusionUtils.getDoubleValue(GnssFeature.getGnssFeature(isLowPower_flag).get(GNSS_STATUS_SCORE), scaleFactorPosition)); //y
                // A fast fix (at least 3 m/s) trusts its heading to π/9, about 20 degrees; slower
                // fixes get π, which carries almost no heading information.
                R.set(2, 2, location.getSpeed() >= 3 ? (Math.PI / 9) * (Math.PI / 9) : Math.PI * Math.PI); //heading
                R.set(3, 3, location.getSpeed() >= 3 ? 3 * 3 : 10 * 10);
            } else {
                // Fallback outdoors: accuracy 10 gives 100 × 10 / 2 = 500 m².
                R.set(0, 0, location.getAccuracy() * location.getAccuracy() * scaleFactorPosition / 2.0); //x
                R.set(1, 1, location.getAccuracy() * location.getAccuracy() * scaleFactorPosition / 2.0); //y
                R.set(2, 2, location.getSpeed() >= 3 ? (Math.PI / 9) * (Math.PI / 9) : Math.PI * Math.PI / 2); //heading
                R.set(3, 3, location.getSpeed() >= 3 ? 3 * 3 : 10 * 10);
            }
        }

        //gps用卫星数目降低置信度
        if ("mars".equals(location.getProvider())) {
            //gps 可用卫星数目比较少, 那就放大
            if (GpsStateController.getInstance().isGpsStateRunning() && FusionUtils.getIntValue(GnssFeature.getGnssFeature(isLowPower_flag).get(USED_GPS_SATE_COUNT), 0) < 4) {
                // While the GPS state is running, this block overwrites all four variances set
                // above for "mars" fixes, indoor ones included; fewer than 4 used satellites, or a
                // missing count read as 0, doubles the position variance to accuracy squared times
                // 10.
                R.set(0, 0, location.getAccuracy() * location.getAccuracy() * scaleFactorPosition); //x
                R.set(1, 1, location.getAccuracy() * location.getAccuracy() * scaleFactorPosition); //y
                R.set(2, 2, location.getSpeed() >= 3 ? (Math.PI / 6) * (Math.PI / 6) : (Math.PI / 2) * (Math.PI / 2)); //heading
                R.set(3, 3, location.getSpeed() >= 3 ? 10 * 10 : 50 * 50);
            } else if (GpsStateController.getInstance().isGpsStateRunning()) {
                R.set(0, 0, location.getAccuracy() * location.getAccuracy() * scaleFactorPosition / 2.0); //x
                R.set(1, 1, location.getAccuracy() * location.getAccuracy() * scaleFactorPosition / 2.0); //y
                R.set(2, 2, location.getSpeed() >= 3 ? (Math.PI / 9) * (Math.PI / 9) : Math.PI * Math.PI / 2); //heading
                R.set(3, 3, location.getSpeed() >= 3 ? 3 * 3 : 10 * 10);
            }
        }
    }

    /**
     * Advances mX and P by dTms before observe and update run. Indoors the position is held and
     * the speed divided by 10 with an identity Jacobian; outdoors the position moves along the
     * heading at constant speed.
     */
    public static void predict(boolean indoor) {
        if (indoor) {
            // 状态预测：室内保持位置，速度衰减
            mX_predict = mX;
            mX.set(0, 3, mX.get(0, 3) / 10);
            mJ = Matrix.identity(dim, dim); //Jacobian
        } else {
            mX_predict = mX;
            double xk = mX_predict.get(0, 0);//x
            double yk = mX_predict.get(0, 1);//y
            double phik = mX_predict.get(0, 2); //heading
            double vk = mX_predict.get(0, 3); //速度

            // 状态预测
            mX_predict.set(0, 0, xk + vk * Math.cos(phik) * dTms / 1000.0);  //更新x
            mX_predict.set(0, 1, yk + vk * Math.sin(phik) * dTms / 1000.0);  //更新y
            // 计算雅克比矩阵
            double y1 = -vk * Math.sin(phik) * dTms / 1000.0;
            double y2 = Math.cos(phik) * dTms / 1000.0;
            mJ.set(0, 2, y1);
            mJ.set(0, 3, y2);

            double y3 = vk * Math.cos(phik) * dTms / 1000.0;
            double y4 = Math.sin(phik) * dTms / 1000.0;
            mJ.set(1, 2, y3);
            mJ.set(1, 3, y4);
        }

        // P = J P Jᵀ + Q, the linearised covariance prediction.
        P_predict = mJ.times(P).times(mJ.transpose()).plus(Q);//协防差矩阵的更新

        // Makes the prediction the prior that update corrects.
        mX = mX_predict;
        P = P_predict;
    }

    /**
     * State and observation are 1×4 row vectors, so products are written row-first, as
     * mX.times(mH) and yi.times(K.transpose()).
     */
    public static void update() {
        //误差计算
        Matrix yi = mY.minus(mX.times(mH));

        // The heading innovation is wrapped into −π to π: for example 3.5 becomes 3.5 − 2π ≈
        // −2.78, so a turn across the wrap point is not read as a near-full circle.
        if (yi.get(0, 2) > Math.PI) {
            yi.set(0, 2, yi.get(0, 2) - 2 * Math.PI);
        }
        if (yi.get(0, 2) < -Math.PI) {
            yi.set(0, 2, yi.get(0, 2) + 2 * Math.PI);
        }

        // Innovation covariance S = H P Hᵀ + R; the huge R entries from observe make the matching
        // gain entries close to zero.
        Matrix S = mH.times(P).times(mH.transpose()).plus(R);

        //计算卡尔曼增益
        Matrix K = P.times(mH.transpose()).times(S.inverse());

        //计算后验X
        mX = mX.plus(yi.times(K.transpose()));
        // The posterior heading is renormalised because the gain step can push it past the wrap
        // range.
        mX.set(0, 2, MathUtils.normalizeAngleRad(mX.get(0, 2)));
        // Joseph-form update, (I − K H) P (I − K H)ᵀ + K R Kᵀ, keeps P symmetric and positive
        // semidefinite against rounding.
        Matrix I = Matrix.identity(dim, dim);

        //后验协方差矩阵
        P = (I.minus(K.times(mH)).times(P)).times(I.minus(K.times(mH)).transpose()).plus(K.times(R).times(K.transpose()));//Joseph更新
    }
}

/*
 * Runs a Kalman filter over incoming MtLocation fixes and decides whether each fix is a drift
 * point to hold back. filterPoint is the entry point. On the first point, or after a gap over 60
 * s, it restarts the filter through initState. Otherwise it calls predictState, then
 * updateNoiseMatrices, then kalmanUpdate, and judges the fix by the gap between filtered and raw
 * position, by spatial speed, accuracy, GPS speed and cached satellite features. All matrices, the
 * planar origin and the bad-run bookkeeping are public static fields, so every caller shares one
 * filter and each verdict depends on earlier calls and on the counters kept on
 * FusionLocationManager2.
 */
package com.meituan.android.common.locate.fusionlocation.strategy;

import android.util.Pair;

import com.veltefen.reader.ReaderUtils;
import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.common.locate.fusionlocation.FusionLocationManager2;
import com.meituan.android.common.locate.fusionlocation.controller.FusionController;
import com.meituan.android.common.locate.fusionlocation.featues.FeatureCache;
import com.meituan.android.common.locate.fusionlocation.featues.MotionFeatureSource;
import com.meituan.android.common.locate.fusionlocation.matrix.LUDecomposition;
import com.meituan.android.common.locate.fusionlocation.matrix.Matrix;
import com.meituan.android.common.locate.fusionlocation.matrix.QRDecomposition;
import com.meituan.android.common.locate.fusionlocation.utils.DistanceUtils;
import com.meituan.android.common.locate.fusionlocation.utils.LocationFormatUtils;
import com.meituan.android.common.locate.platform.logs.LocateLogger;
import com.meituan.android.common.locate.provider.AppContextProvider;
import com.meituan.android.common.locate.reporter.FusionLocationConfig;
import com.meituan.android.common.locate.util.LocationUtils;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * All members are static; the filter state lives in the class itself, not in instances.
 */
public class KalmanFilter {

    // 状态矩阵 x = [经度,纬度,航向角,速度]
    public static Matrix stateMatrix = new Matrix(1, 4);

    // 预测状态
    public static Matrix predictedState = new Matrix(1, 4);

    //观测矩阵
    public static Matrix observationMatrix = new Matrix(1, 4);

    // 状态转移矩阵
    public static Matrix stateJacobian = Matrix.identity(4, 4);

    // 误差协方差矩阵
    public static Matrix errorCovariance = Matrix.identity(4, 4);

    // 过程噪声协方差矩阵
    public static Matrix processNoise = Matrix.identity(4, 4);

    // 观测矩阵
    public static Matrix measurementMatrix = Matrix.identity(4, 4);

    // 观测噪声协方差矩阵
    public static Matrix measurementNoise = Matrix.identity(4, 4);

    /**
     * Origin of the east/north meter frame that stateMatrix uses; in this class it is set only by
     * initState, so it stays fixed until the filter restarts, and both updateNoiseMatrices and
     * filterPoint convert relative to it.
     */
    public static double lastLatitude; // 上一次的纬度
    public static double lastLongitude; // 上一次的经度
    /**
     * Milliseconds between this fix and the previous one, set by filterPoint and used by
     * predictState as the time step; it keeps its earlier value when the manager has no last
     * timestamp.
     */
    public static long updateIntervalMs = 1000; // 刷新时间间隔

    /**
     * The previous verdict; returned again for a repeated timestamp, and it switches off the two
     * speed rules that test !lastBadFlag right after a rejected point.
     */
    public static boolean lastBadFlag = false; // 上一个点是否是毛刺点
    /**
     * Distance over updateIntervalMs times 1000; e.g. 30 m over 1500 ms gives 20 m/s, which trips
     * the 20 m/s rule.
     */
    public static double speed = 0; // 前后两个点之间的速度 单位是m/s
    /**
     * These three are reset at the start of each filterPoint call; reasons beginning with 放 go
     * with an accepted point and those beginning with 卡 with a rejected one.
     */
    public static boolean isTimeGapLarge = false; // 当前点与上一点时间间隔是否超过1分钟
    public static boolean isBadPoint = false; // 当前点是否被判定为毛刺点
    public static String rejectReason = "默认非飘点"; // 判断当前点为飘点的原因

    //--------------------------阈值-------------------------------

    public static double accuracyFactor = 10.0;
    /**
     * Thresholds are read from FusionLocationConfig once, when the class is initialized, so later
     * config changes reach them only if these fields are reassigned. A GNSS score above the
     * matching threshold rejects a fresh "mars" fix.
     */
    public static double indoorGnssThreshold = FusionLocationConfig.getInstance(AppContextProvider.getContext()).indoorGnssThreshold;
    public static double outdoorGnssThreshold = FusionLocationConfig.getInstance(AppContextProvider.getContext()).outdoorGnssThreshold;
    /**
     * A "gears" fix whose accuracy is at or above this value is rejected and tagged with
     * navi_instant in its extras.
     */
    public static int networkAccuracyThreshold = FusionLocationConfig.getInstance(AppContextProvider.getContext()).networkAccuracyThreshold;

    /**
     * Speed limits in the same m/s as speed, applied only indoors, to "gears" and "mars" fixes
     * respectively.
     */
    public static double indoorNetworkSpeedThreshold = FusionLocationConfig.getInstance(AppContextProvider.getContext()).indoorNetworkSpeedThreshold;
    public static double indoorGpsSpeedThreshold = FusionLocationConfig.getInstance(AppContextProvider.getContext()).indoorGpsSpeedThreshold;

    /**
     * Largest distance in meters allowed between the filtered position and the raw fix, indoors
     * and outdoors.
     */
    public static double indoorDistanceThreshold = FusionLocationConfig.getInstance(AppContextProvider.getContext()).indoorDistanceThreshold;
    public static double outdoorDistanceThreshold = FusionLocationConfig.getInstance(AppContextProvider.getContext()).outdoorDistanceThreshold;

    /**
     * Keys into the FeatureCache feature map; navi_instant is instead written into the location
     * extras.
     */
    public static String gnssStatusTimeKey = "gnssStatusTimeStamp";
    public static String gnssScoreKey = "gnssStatusScore";
    public static String totalSatelliteKey = "totalSateCount";
    public static String usedGpsSatelliteKey = "usedGpsSateCount";
    public static String naviInstantKey = "navi_instant";

    /**
     * Wall-clock time when the current run of rejected points began; once the run lasts
     * maxConsecutiveBadMillis the point is accepted and this returns to 0.
     */
    public static long lastBadStartMillis = 0;

    public KalmanFilter() {
    }

    /**
     * Measurement step with a row-vector state: innovation = z - x·H, gain K = P·Hᵀ·S⁻¹ with S =
     * H·P·Hᵀ + R, then x += innovation·K and P is updated in Joseph form. It reads
     * observationMatrix, measurementMatrix and measurementNoise, so updateNoiseMatrices must run
     * first, and predictState before that to advance x and P. A non-invertible S throws, and
     * filterPoint catches it.
     */
    public static void kalmanUpdate() {
        // 更新 stateMatrix 和 errorCovariance 根据观测到的location
        Matrix innovation = observationMatrix.subtract(stateMatrix.multiply(measurementMatrix));
        // 处理角度的范围
        if (innovation.get(0, 2) > Math.PI) {
            // Wraps the heading residual into [-π, π]; e.g. observed 3.0 rad against state -3.0
            // gives 6.0, which becomes about -0.28, so the update turns the short way round.
            innovation.set(0, 2, innovation.get(0, 2) - 2 * Math.PI);
        }
        if (innovation.get(0, 2) < -Math.PI) {
            innovation.set(0, 2, innovation.get(0, 2) + 2 * Math.PI);
        }
        // First half of the gain, P·Hᵀ; it is multiplied by S⁻¹ once the inverse below is built.
        Matrix kGain = errorCovariance.multiply(measurementMatrix.transpose());

        // 计算增益矩阵
        Matrix residualCovariance = measurementMatrix
                .multiply(errorCovariance)
                .multiply(measurementMatrix.transpose())
                .add(measurementNoise);
        // 求逆：方阵用LU分解，否则用QR分解求最小二乘解
        Matrix identity = Matrix.identity(residualCovariance.rows, residualCovariance.rows);
        // Builds S⁻¹ by solving S·X = I. S is square whenever H, P and R are 4x4, as this class
        // sets them, so the LU branch is the path taken here; the QR branch gives a least-squares
        // solution for a non-square S.
        Matrix inverse;
        if (residualCovariance.rows == residualCovariance.cols) {
            LUDecomposition luDecomposition = new LUDecomposition(residualCovariance);
            if (identity.rows != luDecomposition.rows) {
                throw new IllegalArgumentException("Matrix row dimensions must agree.");
            }
            // A zero on U's diagonal means S has no inverse; the exception ends the update, and
            // filterPoint's catch returns the verdict reached so far.
            boolean nonsingular = true;
            for (int col = 0; col < luDecomposition.cols; col++) {
                if (luDecomposition.lu[col][col] == 0.0) {
                    nonsingular = false;
                    break;
                }
            }
            if (!nonsingular) {
                throw new RuntimeException("Matrix is singular.");
            }
            // Copies the identity with its rows reordered by the LU pivot, so the triangular
            // solves below work on the row permutation the factorization used.
            int columnCount = identity.cols;
            int[] pivot = luDecomposition.pivot;
            inverse = new Matrix(pivot.length, columnCount);
            double[][] x = inverse.data;
            try {
                for (int row = 0; row < pivot.length; row++) {
                    for (int col = 0; col < columnCount; col++) {
                        x[row][col] = identity.data[pivot[row]][col];
                    }
                }
            } catch (ArrayIndexOutOfBoundsException e) {
                throw new ArrayIndexOutOfBoundsException("Submatrix indices");
            }
            // 解 L*Y = B(pivot,:)
            for (int k = 0; k < luDecomposition.cols; k++) {
                // Forward substitution with L; there is no division because L's diagonal is taken
                // as 1.
                for (int row = k + 1; row < luDecomposition.cols; row++) {
                    for (int col = 0; col < columnCount; col++) {
                        x[row][col] -= x[k][col] * luDecomposition.lu[row][k];
                    }
                }
            }
            // 解 U*X = Y
            for (int k = luDecomposition.cols - 1; k >= 0; k--) {
                for (int col = 0; col < columnCount; col++) {
                    // Back substitution: row k is divided by U's diagonal and then removed from
                    // the rows above; after both passes x, which is inverse's own data array,
                    // holds S⁻¹.
                    x[k][col] /= luDecomposition.lu[k][k];
                }
                for (int row = 0; row < k; row++) {
                    for (int col = 0; col < columnCount; col++) {
                        x[row][col] -= x[k][col] * luDecomposition.lu[row][k];
                    }
                }
            }
        } else {
            // Non-square branch: factors S by QR and refuses a rank-deficient S before solving.
            QRDecomposition qrDecomposition = new QRDecomposition(residualCovariance);
            if (identity.rows != qrDecomposition.rows) {
                throw new IllegalArgumentException("Matrix row dimensions must agree.");
            }
            boolean fullRank = true;
            for (int col = 0; col < qrDecomposition.cols; col++) {
                if (qrDecomposition.rDiag[col] == 0.0) {
                    fullRank = false;
                    break;
                }
            }
            if (!fullRank) {
                throw new RuntimeException("Matrix is rank deficient.");
            }
            int columnCount = identity.cols;
            double[][] x = identity.copyData();
            // 计算 Y = transpose(Q)*B
            for (int k = 0; k < qrDecomposition.cols; k++) {
                // Applies each stored Householder reflection to every column of the identity,
                // giving Qᵀ·I.
                for (int col = 0; col < columnCount; col++) {
                    double sum = 0.0;
                    for (int row = k; row < qrDecomposition.rows; row++) {
                        sum += qrDecomposition.qr[row][k] * x[row][col];
                    }
                    sum = -sum / qrDecomposition.qr[k][k];
                    for (int row = k; row < qrDecomposition.rows; row++) {
                        x[row][col] += sum * qrDecomposition.qr[row][k];
                    }
                }
            }
            // 解 R*X = Y
            for (int k = qrDecomposition.cols - 1; k >= 0; k--) {
                // Back substitution with R, whose diagonal is kept separately in rDiag.
                for (int col = 0; col < columnCount; col++) {
                    x[k][col] /= qrDecomposition.rDiag[k];
                }
                for (int row = 0; row < k; row++) {
                    for (int col = 0; col < columnCount; col++) {
                        x[row][col] -= x[k][col] * qrDecomposition.qr[row][k];
                    }
                }
            }
            // Keeps only the first cols rows of the solution, so the result has S's column count
            // as rows and its row count as columns.
            int rowCount = qrDecomposition.cols;
            Matrix solution = new Matrix(x, rowCount, columnCount);
            inverse = new Matrix(rowCount, columnCount);
            double[][] target = inverse.data;
            try {
                for (int row = 0; row < rowCount; row++) {
                    for (int col = 0; col < columnCount; col++) {
                        target[row][col] = solution.data[row][col];
                    }
                }
            } catch (ArrayIndexOutOfBoundsException e) {
                throw new ArrayIndexOutOfBoundsException("Submatrix indices");
            }
        }
        // Completes K = P·Hᵀ·S⁻¹.
        kGain = kGain.multiply(inverse);

        //更新
        stateMatrix = stateMatrix.add(innovation.multiply(kGain));
        // 处理角度的范围
        stateMatrix.set(0, 2, DistanceUtils.normalizeAngle(stateMatrix.get(0, 2)));
        // Joseph form (I-KH)·P·(I-KH)ᵀ + K·R·Kᵀ, which keeps P symmetric under rounding better
        // than the shorter (I-KH)·P.
        Matrix id = Matrix.identity(4, 4);
        errorCovariance = id.subtract(kGain.multiply(measurementMatrix)).multiply(errorCovariance).multiply((id.subtract(kGain.multiply(measurementMatrix))).transpose()).add(kGain.multiply(measurementNoise).multiply(kGain.transpose()));
    }

    /**
     * Builds the observation z and its noise R for one fix. Position becomes east/north meters
     * from the lastLatitude/lastLongitude origin, bearing becomes a math angle, and speed is used
     * as reported. The variances then depend on indoor or outdoor, provider, motion state and GNSS
     * features. Later blocks overwrite earlier ones, so when fusion is enabled the "mars" block at
     * the end has the last word.
     */
    public static void updateNoiseMatrices(MtLocation location,
                                           boolean isIndoor, String currentMotionState) {
        double latitude = location.getLatitude();
        double longitude = location.getLongitude();
        double originLatitude = lastLatitude;
        double originLongitude = lastLongitude;
        // 将经纬度差转换为以初始点为原点的平面坐标(米)
        double originLatRad = DistanceUtils.toRadians(originLatitude);
        double sinLat = Math.sin(originLatRad);
        double w = 1.0 - sinLat * sinLat * 0.0066943799901413165;
        double primeVerticalRadius = 6.378137E06 / Math.sqrt(w);
        // Each divisor is the degrees spanned by one meter at the origin latitude, so north and
        // east come out in meters; the east divisor includes cos(origin latitude) because
        // meridians converge.
        double north = (latitude - originLatitude) / DistanceUtils.toDegrees(Math.atan(1.0
                / (0.9933056200098587 * primeVerticalRadius / w)));
        double east = (longitude - originLongitude)
                / DistanceUtils.toDegrees(Math.atan(1.0 / primeVerticalRadius / Math.cos(originLatRad)));
        // The rotation angle is 0, so rotatedX is the east offset and rotatedY the north offset,
        // unchanged.
        Double rotatedX = Math.cos(0.0) * east + Math.sin(0.0) * north;
        Double rotatedY = -Math.sin(0.0) * east + Math.cos(0.0) * north;
        // first holds the east offset and second the north offset, matching state slots 0 and 1.
        Pair<Double, Double> latLon = new Pair<>(rotatedX, rotatedY);

        observationMatrix.set(0, 0, latLon.first);
        observationMatrix.set(0, 1, latLon.second);
        // Bearing is degrees clockwise from north, and π/2 minus it is a counterclockwise angle
        // from east, as predictState's cos/sin expect; e.g. bearing 90° gives 0 rad and bearing 0°
        // gives π/2.
        observationMatrix.set(0, 2, DistanceUtils.normalizeAngle(Math.PI / 2 - DistanceUtils.toRadians(location.getBearing())));
        observationMatrix.set(0, 3, location.getSpeed());
        // H is reset to identity on every call, so the zeros written for a "gears" fix do not
        // persist into the next fix.
        measurementMatrix = Matrix.identity(4, 4);
        // 测量噪声
        measurementNoise = Matrix.identity(4, 4);
        if (isIndoor) {
            // A "gears" fix contributes position only: zeroed H entries for heading and speed,
            // plus variances of 1e15, remove those parts from the update. Indoors its position
            // variance of 2500 m² is a 50 m deviation.
            if ("gears".equals(location.getProvider())) {
                measurementNoise.set(0, 0, 2500);
                measurementNoise.set(1, 1, 2500);
                measurementMatrix.set(2, 2, 0);
                observationMatrix.set(0, 2, 0);
                measurementNoise.set(2, 2, 1e15);

                measurementMatrix.set(3, 3, 0);
                observationMatrix.set(0, 3, 0);
                measurementNoise.set(3, 3, 1e15);
            } else {
                // With fusion enabled, position variance is accuracy² times the cached GNSS score,
                // with accuracyFactor as parseDouble's default; e.g. accuracy 20 m and no score
                // gives 400·10 = 4000 m².
                if (FusionController.getInstance().enabled) {
                    measurementNoise.set(0, 0, location.getAccuracy() * location.getAccuracy() * LocationFormatUtils.parseDouble(FeatureCache.getFeatures().get(gnssScoreKey), accuracyFactor));
                    measurementNoise.set(1, 1, location.getAccuracy() * location.getAccuracy() * LocationFormatUtils.parseDouble(FeatureCache.getFeatures().get(gnssScoreKey), accuracyFactor));
                } else {
                    measurementNoise.set(0, 0, location.getAccuracy() * location.getAccuracy() * accuracyFactor);
                    measurementNoise.set(1, 1, location.getAccuracy() * location.getAccuracy() * accuracyFactor);
                }
                measurementNoise.set(2, 2, Math.PI * Math.PI); // 朝向角度(弧度)
                // A speed variance of 500² gives the reported indoor speed almost no weight.
                measurementNoise.set(3, 3, 500 * 500);//速度
            }
            // 判断静止和速度的函数（如果识别为静止且速度大于3m/s，此时速度观测不可信）
            if ("静止".equals(currentMotionState) && location.getSpeed() > 3.0) {
                // When the fix is marked 静止 but reports over 3 m/s, the speed observation becomes
                // 0 with variance 1e15 and the position deviation is fixed at 50 m.
                measurementNoise.set(0, 0, 2500);
                measurementNoise.set(1, 1, 2500);
                observationMatrix.set(0, 3, 0);
                measurementNoise.set(3, 3, 1e15);
            } else if (location.getSpeed() > 5.0) {
                // Faster than 5 m/s without 静止: the position deviation widens to 500 m and the
                // speed observation is dropped the same way.
                measurementNoise.set(0, 0, 500 * 500);
                measurementNoise.set(1, 1, 500 * 500);
                observationMatrix.set(0, 3, 0);
                measurementNoise.set(3, 3, 1e30);
            }
        } else {
            if ("gears".equals(location.getProvider())) {
                // Outdoor "gears" fixes get the same treatment as indoors, but with a 500 m
                // position deviation.
                measurementNoise.set(0, 0, 500 * 500);
                measurementNoise.set(1, 1, 500 * 500);
                measurementMatrix.set(2, 2, 0);
                observationMatrix.set(0, 2, 0);
                measurementNoise.set(2, 2, 1e15);

                measurementMatrix.set(3, 3, 0);
                observationMatrix.set(0, 3, 0);
                measurementNoise.set(3, 3, 1e15);
            } else {
                // The GNSS score path applies only with fusion enabled and a score of at most 3;
                // otherwise position variance is half the accuracyFactor product, e.g. accuracy 10
                // m gives 100·10/2 = 500 m².
                if (FusionController.getInstance().enabled && LocationFormatUtils.parseDouble(FeatureCache.getFeatures().get(gnssScoreKey), accuracyFactor) <= 3) {
                    measurementNoise.set(0, 0, location.getAccuracy() * location.getAccuracy() * LocationFormatUtils.parseDouble(FeatureCache.getFeatures().get(gnssScoreKey), accuracyFactor));
                    measurementNoise.set(1, 1, location.getAccuracy() * location.getAccuracy() * LocationFormatUtils.parseDouble(FeatureCache.getFeatures().get(gnssScoreKey), accuracyFactor));

                    // At 3 m/s or more, heading deviation is π/9 and speed deviation 3 m/s; slower
                    // fixes get π heading deviation and 10 m/s speed deviation.
                    measurementNoise.set(2, 2, location.getSpeed() >= 3 ? (Math.PI * Math.PI / 81.0) : Math.PI * Math.PI); // 朝向角度(弧度)
                    measurementNoise.set(3, 3, location.getSpeed() >= 3 ? 9 : 100);
                } else {
                    measurementNoise.set(0, 0, location.getAccuracy() * location.getAccuracy() * accuracyFactor / 2);
                    measurementNoise.set(1, 1, location.getAccuracy() * location.getAccuracy() * accuracyFactor / 2);
                    measurementNoise.set(2, 2, location.getSpeed() >= 3 ? (Math.PI * Math.PI / 81.0) : Math.PI * Math.PI / 2); // 朝向角度(弧度)
                    measurementNoise.set(3, 3, location.getSpeed() >= 3 ? 9 : 100); // 速度
                }

            }
        }
        // GPS定位点调整观测噪声
        if ("mars".equals(location.getProvider())) {
            // Fewer than 4 used satellites, including a missing count read as 0, widens position
            // to accuracy²·accuracyFactor, heading to π/6 or π/2 and speed to 10 or 50 m/s
            // deviation.
            if (FusionController.getInstance().enabled && LocationFormatUtils.parseInt(FeatureCache.getFeatures().get(usedGpsSatelliteKey), 0) < 4) {


                measurementNoise.set(0, 0, location.getAccuracy() * location.getAccuracy() * accuracyFactor);
                measurementNoise.set(1, 1, location.getAccuracy() * location.getAccuracy() * accuracyFactor);
                measurementNoise.set(2, 2, location.getSpeed() >= 3 ? (Math.PI * Math.PI / 36.0) : Math.PI * Math.PI / 4); // 朝向角度(弧度)
                measurementNoise.set(3, 3, location.getSpeed() >= 3 ? 100 : 2500); // 速度


            } else if (FusionController.getInstance().enabled) {
                // With enough satellites the outdoor fallback values apply, indoors too, replacing
                // any indoor speed overrides set above.
                measurementNoise.set(0, 0, location.getAccuracy() * location.getAccuracy() * accuracyFactor / 2);
                measurementNoise.set(1, 1, location.getAccuracy() * location.getAccuracy() * accuracyFactor / 2);
                measurementNoise.set(2, 2, location.getSpeed() >= 3 ? (Math.PI * Math.PI / 81.0) : Math.PI * Math.PI / 2); // 朝向角度(弧度)
                measurementNoise.set(3, 3, location.getSpeed() >= 3 ? 9 : 100); // 速度
            }
        }


    }

    /**
     * 飘点处理
     *
     * @param location
     */
    public static boolean filterPoint(MtLocation location, Boolean isIndoor, JSONObject logMessage, FusionLocationManager2 fusionLocationManager2) {

        // Invalid coordinates are reported as a drift point without touching any filter state or
        // counters.
        if (!LocationUtils.isValidLatLon(location)) {
            return true;
        }
        isTimeGapLarge = false;
        isBadPoint = false;
        rejectReason = "默认非飘点";
        try {
// 对开机首位和返回位进行判断，求出两点之间的时间间隔，超60s触发
            if (fusionLocationManager2.lastTimestamp != 0) {
                // Gap between this fix's client time and the previous one; above 60000 ms the
                // filter restarts below.
                updateIntervalMs = fusionLocationManager2.clientTime - fusionLocationManager2.lastTimestamp;
                logMessage.put("时间间隔", updateIntervalMs);
                isTimeGapLarge = updateIntervalMs > 60000;
            }
            // 如果上次当前时间和上次观测时间一样
            if (fusionLocationManager2.clientTime == fusionLocationManager2.lastTimestamp) {
                // A repeated timestamp repeats the previous verdict, so the same fix is not fed
                // through the filter twice.
                rejectReason = "和上一个点为同一个点";
                logMessage.put("当前点是否飘点", lastBadFlag);
                logMessage.put("判断原因", rejectReason);
                return lastBadFlag;
            }
            // 卡尔曼初始化
            if (fusionLocationManager2.pointCount == 1 || isTimeGapLarge) {
                // A restart anchors the planar origin at this fix, and the point is always
                // accepted.
                initState(location);
                rejectReason = isTimeGapLarge ? "放-后台返回,距上一个点:"+LocationFormatUtils.formatDouble(updateIntervalMs / 1000.0)+"s" : "放-主流程首点冷启动";
                logMessage.put("当前点是否飘点", isBadPoint);
                logMessage.put("判断原因", rejectReason);
                lastBadFlag = isBadPoint;
                // pendingCount counts consecutive accepted points and droppedCount consecutive
                // rejected ones; each verdict increments one and zeroes the other.
                fusionLocationManager2.pendingCount += 1;
                fusionLocationManager2.droppedCount = 0;
                return lastBadFlag;
            }
            // 获取当前运动状态
            String currentMotionState = LocationFormatUtils.parseString(MotionFeatureSource.getFeatures().get("motionState"));

            logMessage.put("动静", currentMotionState);
            logMessage.put("室内静止", "静止".equals(currentMotionState) && isIndoor);

            // 卡尔曼预测更新
            predictState(isIndoor);
            //卡尔曼测量更新观测噪声
            updateNoiseMatrices(location, isIndoor, currentMotionState);

            // 获取前后点之间的距离
            double dis = 0;
            // Without a previous location dis stays 0, so the spatial speed is 0 as well.
            if (fusionLocationManager2.lastLocation != null)
                dis = DistanceUtils.distance(location.getLongitude(),
                        location.getLatitude(),
                        fusionLocationManager2.lastLocation.getLongitude(),
                        fusionLocationManager2.lastLocation.getLatitude());
            // Example: 30 m in 1500 ms gives 20 m/s.
            speed = dis / updateIntervalMs * 1000.0;
            logMessage.put("前后点距离", LocationFormatUtils.formatDouble(dis));
            logMessage.put("前后点速度", LocationFormatUtils.formatDouble(speed));

            // 使用纬度和经度以及观测矩阵来更新状态向量。
            kalmanUpdate();

            // Converts the filtered meters back to latitude (first) and longitude (second) around
            // the same origin as the observation.
            Pair<Double, Double> mFusionMarsLatLon = DistanceUtils.toLatLon(stateMatrix.get(0, 0), stateMatrix.get(0, 1), lastLatitude, lastLongitude);
            // 判断预测点和观测点的距离

            double kfUpdateAndObserveDistance = DistanceUtils.distance(
                    mFusionMarsLatLon.second, mFusionMarsLatLon.first,
                    location.getLongitude(), location.getLatitude()
            );
            logMessage.put("mFusionMarsLat", LocationFormatUtils.formatCoordinate(mFusionMarsLatLon.first));
            logMessage.put("mFusionMarsLon", LocationFormatUtils.formatCoordinate(mFusionMarsLatLon.second));
            logMessage.put("kfUpdateAndObserveDistance", LocationFormatUtils.formatDouble(kfUpdateAndObserveDistance));
            // A gap of more than 5 km also writes every filter matrix into the log.
            if (kfUpdateAndObserveDistance > 5000) {
                try {
                    String kmInfo = "mX" + stateMatrix.toString() + "mY" + observationMatrix.toString() + "mH" + measurementMatrix.toString() + "P" + errorCovariance.toString() + "R" + measurementNoise.toString();
                    logMessage.put("Kalman Matrix", kmInfo);
                } catch (Exception e) {
                    LocateLogger.log("fusionLocationError: " + e.getMessage(), 3);
                }
            }
            // 判断当前点的条件
            if (!isIndoor && kfUpdateAndObserveDistance >= outdoorDistanceThreshold) {
                // Only the first matching rule in this chain applies; the rules that test
                // !lastBadFlag do not fire right after a rejected point.
                isBadPoint = true;
                rejectReason = "卡-室外预测和观测距离" + LocationFormatUtils.formatDouble(kfUpdateAndObserveDistance) + "ge" + outdoorDistanceThreshold + "米";
            } else if (isIndoor && kfUpdateAndObserveDistance >= indoorDistanceThreshold) {
                isBadPoint = true;
                rejectReason = "卡-室内预测和观测距离" + LocationFormatUtils.formatDouble(kfUpdateAndObserveDistance) + "ge" + indoorDistanceThreshold + "米";
            } else if (location.getAccuracy() >= networkAccuracyThreshold && "gears".equals(location.getProvider())) {
                isBadPoint = true;
                rejectReason = "卡-network-acc" + LocationFormatUtils.formatFloat(location.getAccuracy()) + "-ge" + networkAccuracyThreshold;
                // A rejected low-accuracy "gears" fix is also marked with navi_instant = 1 in its
                // extras.
                location.getExtras().putInt(naviInstantKey, 1);
            } else if (speed >= 20.0 && !lastBadFlag) {
                isBadPoint = true;
                rejectReason = "卡-前后两点间speed" + LocationFormatUtils.formatDouble(speed) + "-ge20m/s";
            } else if (dis >= 20.0 && updateIntervalMs < 1000) {
                // The distance rule applies only when fixes are under 1 s apart; e.g. 25 m within
                // 800 ms is rejected.
                isBadPoint = true;
                rejectReason = "卡-前后两点间dis" + LocationFormatUtils.formatDouble(dis) + "-ge20米";
            } else if (isIndoor && speed >= 5 && !lastBadFlag) {
                isBadPoint = true;
                rejectReason = "卡-室内点speed-ge5m/s";
            } else if (isIndoor && speed >= indoorNetworkSpeedThreshold && "gears".equals(location.getProvider())) {
                isBadPoint = true;
                rejectReason = "卡-室内网络点speed-ge15m/s";
            } else if (isIndoor && speed >= indoorGpsSpeedThreshold && "mars".equals(location.getProvider())) {
                isBadPoint = true;
                rejectReason = "卡-室内gps点speed-ge20m/s";
            }
            // For "mars" fixes this chain can override the one above. A spatial speed 5 m/s or
            // more away from the GPS speed rejects. A GPS speed under 1 with a spatial speed of at
            // least 5 rejects. Otherwise a GPS speed of at least 1 within 5 m/s accepts, even a
            // point rejected above.
            if ("mars".equals(location.getProvider()) && (Math.abs(speed - location.getSpeed()) >= 5)) {
                isBadPoint = true;
                rejectReason = "卡-前后两点间speed和gps速度差异-ge5m/s";
            } else if ("mars".equals(location.getProvider()) && (location.getSpeed() < 1) && (speed >= 5)) {
                isBadPoint = true;
                rejectReason = "卡-gps自身0速度但空间速度大于5";
            } else if ("mars".equals(location.getProvider()) && (location.getSpeed() >= 1) && (Math.abs(speed - location.getSpeed()) < 5)) {
                isBadPoint = false;
                rejectReason = "放-gps-speed=gt1-absdiff小于5m/s";
            }
            // The GNSS score check runs only for "mars" fixes still accepted with fusion enabled,
            // and only when the satellite status is under 10 s old and counts at least one
            // satellite.
            if ("mars".equals(location.getProvider()) && !isBadPoint && FusionController.getInstance().enabled) {
                HashMap<String, Object> Satelitecontent = FeatureCache.getFeatures();
                int totalSatelliteCount = LocationFormatUtils.parseInt(Satelitecontent.get(totalSatelliteKey), 0);
                long gnssStatusTime = LocationFormatUtils.parseLong(Satelitecontent.get(gnssStatusTimeKey));
                double gnssScore = LocationFormatUtils.parseDouble(Satelitecontent.get(gnssScoreKey), 10);
                logMessage.put(gnssScoreKey, LocationFormatUtils.formatDouble(gnssScore));
                if (totalSatelliteCount > 0 && System.currentTimeMillis() - gnssStatusTime <= 10 * 1000) {
                    if (isIndoor) {
                        if (gnssScore <= indoorGnssThreshold) {
                            rejectReason = "放-室内gnss" + LocationFormatUtils.formatDouble(gnssScore) + "-le" + indoorGnssThreshold;
                        } else {
                            isBadPoint = true;
                            rejectReason = "卡-室内gnss" + LocationFormatUtils.formatDouble(gnssScore) + "-gt" + indoorGnssThreshold;
                        }
                    } else {
                        if (gnssScore <= outdoorGnssThreshold) {
                            rejectReason = "放-室外gnss" + LocationFormatUtils.formatDouble(gnssScore) + "-le" + outdoorGnssThreshold;
                        } else {
                            isBadPoint = true;
                            rejectReason = "卡-室外gnss" + LocationFormatUtils.formatDouble(gnssScore) + "-gt" + outdoorGnssThreshold;
                        }
                    }
                }
            }
            // A "mars" fix is accepted whenever gpsStability is not -1, overriding every rule
            // above.
            if ("mars".equals(location.getProvider())) {
                if (fusionLocationManager2.gpsStability != -1) {
                    isBadPoint = false;
                    rejectReason = "放-驾车或步行";
                }
            }
            // Run limits: when droppedCount reaches maxConsecutiveBadPoints the point is accepted
            // anyway and the counters flip; e.g. with a limit of 3, the third rejection in a row
            // passes.
            if (isBadPoint) {
                fusionLocationManager2.pendingCount = 0;
                fusionLocationManager2.droppedCount += 1;
                LocateLogger.logLocation(location, "bad_point", "", 1);
                int maxBadCount = FusionLocationConfig.getInstance(AppContextProvider.getContext()).maxConsecutiveBadPoints;
                if (fusionLocationManager2.droppedCount >= maxBadCount) {
                    isBadPoint = false;
                    rejectReason = "放-主流程连续卡点>" + maxBadCount;
                    fusionLocationManager2.pendingCount += 1;
                    fusionLocationManager2.droppedCount = 0;
                }
                // The first rejection of a run stamps its start time; later rejections in the run
                // are accepted once the run has lasted maxConsecutiveBadMillis.
                if (!lastBadFlag) {
                    lastBadStartMillis = System.currentTimeMillis();
                } else {
                    long second_limit = FusionLocationConfig.getInstance(AppContextProvider.getContext()).maxConsecutiveBadMillis;
                    long currentTime = System.currentTimeMillis();
                    if (currentTime - lastBadStartMillis >= second_limit) {
                        isBadPoint = false;
                        rejectReason = "放-主流程连续卡点时间>" + second_limit;
                        fusionLocationManager2.pendingCount += 1;
                        fusionLocationManager2.droppedCount = 0;
                        lastBadStartMillis = 0;
                    }
                }
            } else {
                fusionLocationManager2.pendingCount += 1;
                fusionLocationManager2.droppedCount = 0;
            }
            // Kept for the next call's repeated-timestamp check and its speed rules.
            lastBadFlag = isBadPoint;
            logMessage.put("连续放点个数", fusionLocationManager2.pendingCount);
            logMessage.put("连续卡点个数", fusionLocationManager2.droppedCount);
            logMessage.put("当前点是否飘点", isBadPoint);
            logMessage.put("判断原因", rejectReason);
            return isBadPoint;
        } catch (Exception e) {
            // Any exception lands here, such as a non-invertible matrix from kalmanUpdate or a
            // failed JSONObject put. lastBadFlag and the counters stay unchanged, and the partly
            // computed isBadPoint is returned: false unless a rule had already fired.
            ReaderUtils.logWithLevel(e, new StringBuilder("fusionLocation:"), 3);
        }
        return isBadPoint;
    }

    /**
     * Restarts the filter at a fix. The fix becomes the planar origin, so position is (0, 0);
     * heading and speed are taken from the fix, and P and Q get fresh diagonal values.
     * predictedState becomes the same object as stateMatrix.
     */
    public static void initState(MtLocation location) {
        // 初始化状态向量和误差协方差矩阵
        lastLatitude = location.getLatitude();
        lastLongitude = location.getLongitude();

        // [x0,x1,x2,x3] = [经度,纬度,航向角,速度]
        stateMatrix.set(0, 0, 0);
        stateMatrix.set(0, 1, 0);
        stateMatrix.set(0, 2, DistanceUtils.normalizeAngle(Math.PI / 2 - DistanceUtils.toRadians(location.getBearing())));
        stateMatrix.set(0, 3, location.getSpeed());

        predictedState = stateMatrix;
        errorCovariance = Matrix.identity(4, 4); // 用一个单位矩阵初始化误差协方差矩阵
        // A starting position uncertainty of 500 m per axis lets the first updates follow the
        // observations closely.
        errorCovariance.set(0, 0, 500 * 500); // 经度
        errorCovariance.set(1, 1, 500 * 500); // 纬度
        errorCovariance.set(2, 2, Math.PI * Math.PI); // 航向角度(弧度)
        errorCovariance.set(3, 3, 50 * 50); // 速度

        processNoise = Matrix.identity(4, 4);//过程噪声协方差矩阵
        // Each prediction adds 8 m position deviation, 8 m/s speed deviation and π/4 heading
        // deviation, whatever the time step.
        processNoise.set(0, 0, 8 * 8);
        processNoise.set(1, 1, 8 * 8); //位置噪声
        processNoise.set(2, 2, Math.PI * Math.PI / 16); //航向角噪声*p
        processNoise.set(3, 3, 8 * 8); //速度噪声
    }

    /**
     * Time update. predictedState is assigned the same Matrix object as stateMatrix, so the sets
     * below change stateMatrix directly and the final assignment keeps that object. P then becomes
     * F·P·Fᵀ + Q.
     */
    public static void predictState(boolean isIndoor) {
        // 使用当前状态向量预测新的状态向量
        predictedState = stateMatrix;
        if (isIndoor) {
            // Indoors the position is not moved, the speed estimate drops to a tenth on each
            // prediction (e.g. 4 m/s becomes 0.4), and F is the identity.
            predictedState.set(0, 3, predictedState.get(0, 3) / 10);
            stateJacobian = Matrix.identity(4, 4);
        } else {

            // Read before the sets below, because those write into the same matrix.
            double lon = stateMatrix.get(0, 0);
            double lat = stateMatrix.get(0, 1);
            double bearing = stateMatrix.get(0, 2);
            double speed = stateMatrix.get(0, 3);
            // Constant-velocity step with dt = updateIntervalMs/1000; e.g. 10 m/s, heading 0 and
            // 1000 ms move the position 10 m east.
            predictedState.set(0, 0, lon + speed * updateIntervalMs * Math.cos(bearing) / 1000);
            predictedState.set(0, 1, lat + speed * updateIntervalMs * Math.sin(bearing) / 1000);

            // Derivatives of the two position updates with respect to heading and speed; the
            // diagonal stays 1 from the identity that stateJacobian starts as or is reset to
            // indoors.
            stateJacobian.set(0, 2, -Math.sin(bearing) * speed * updateIntervalMs / 1000);
            stateJacobian.set(0, 3, updateIntervalMs * Math.cos(bearing) / 1000);
            stateJacobian.set(1, 2, Math.cos(bearing) * speed * updateIntervalMs / 1000);
            stateJacobian.set(1, 3, updateIntervalMs * Math.sin(bearing) / 1000);
        }

        // P grows by Q on every prediction, and kalmanUpdate then weighs it against R.
        errorCovariance = stateJacobian.multiply(errorCovariance).multiply(stateJacobian.transpose()).add(processNoise);

        // 更新状态向量和协方差矩阵
        stateMatrix = predictedState;
    }
}

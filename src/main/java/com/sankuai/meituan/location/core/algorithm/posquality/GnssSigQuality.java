/*
 * Scores how far a GNSS fix can be trusted as one multiplicative scale factor, where larger means
 * less trust and 10000 is the ceiling. The status methods cache a factor built from satellite
 * geometry, used-satellite count and mean signal, together with its timestamp. addLocation
 * multiplies three parts: a penalty for implausible fields, that cached factor (or 10 when it is
 * stale), and a smoothed factor for the gap since the previous fix. Fixes are expected in time
 * order, because each one is checked against the last fix time kept in the instance.
 */
package com.sankuai.meituan.location.core.algorithm.posquality;

import android.annotation.SuppressLint;
import android.location.GnssStatus;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.os.Build;

import com.sankuai.meituan.location.core.InnerMTLocation;

public class GnssSigQuality {
    /**
     * Ceiling of the status factor, which multiplies exp of a non-positive value.
     */
    private static double MAX_GSV_SCALE_FACTOR = 10;

    private boolean isValid = true;
    private long mLastGnssStatusTime = 0;
    private long mLastGnssLocationTime = 0;

    private double mLastGnssLocationScaleFactor = 1;
    /**
     * These starting values assume the worst before any data arrives: status 10 as if stale,
     * continuity 1000 as after a long gap, and the total at the 10000 cap.
     */
    private double mLastGnssStatusScaleFactor = 10;
    private double mLastGnssContinuityScaleFactor = 1000;
    private double mLastGnssTotalScaleFactor = 10000;

    /**
     * Penalty from gnssBasicEvaluate, ranging from 0 down to -3.
     */
    private double gpsBasicLoss = 0;

    /**
     * Sums non-positive penalties: -1 for a non-positive or backward timestamp, -1 for latitude
     * and longitude both near zero, a further -0.5 when speed is also near zero, and -0.5 for
     * non-positive accuracy. For example, an all-zero fix with a good timestamp scores -2, which
     * addLocation turns into e² ≈ 7.39.
     */
    private double gnssBasicEvaluate(InnerMTLocation gnssLocation) {
        double gpsLoss = 0;
        gpsLoss = gpsLoss + (gnssLocation.getTimestamp() > 0 && (gnssLocation.getTimestamp() >= mLastGnssLocationTime) &&
                (gnssLocation.getTimestamp() >= mLastGnssLocationTime) ? 0 : -1.0);
        isValid = gpsLoss == 0;
        gpsLoss = gpsLoss + (Math.abs(gnssLocation.getLatitude()) < 1e-7 && Math.abs(gnssLocation.getLongitude()) < 1e-7 ? -1 : 0);
        // isValid stays true only while the timestamp and zero-coordinate checks add nothing. The
        // two -0.5 penalties raise the factor but leave isValid unchanged.
        isValid = gpsLoss == 0;
        if (Math.abs(gnssLocation.getLatitude()) < 1e-7 &&
                Math.abs(gnssLocation.getSpeed()) < 1e-7 &&
                Math.abs(gnssLocation.getLongitude()) < 1e-7) {
            gpsLoss = gpsLoss + (-0.5);
        }
        if (gnssLocation.getAccuracy() <= 0.0f) {
            gpsLoss = gpsLoss + (-0.5);
        }
        return gpsLoss;
    }

    /**
     * Each ratio lies in (0, 1). The geometry term falls as the weighted direction length x grows,
     * and the count and signal terms rise with more satellites and stronger signal. Their product
     * divided by 0.43 goes through exp(-·), so the result stays between about 0.98 and 10.
     * Example: x = 0.5, 5 satellites and mean signal 15 give 0.75 · 0.333 · 0.644 ≈ 0.161, hence
     * about 6.88.
     */
    private static double calcGnssStatusScaleFactor(int numSatelliteVisible, int numSatelliteUsed, double aveSnr, double meanSin, double meanCos) {
        double x = Math.sqrt(meanSin * meanSin + meanCos * meanCos);
        double numSatelliteVisibleRatio = 1 - getSigmoidValue(x, 0, 1, 1, 5, 0.5, 0.5);
        double numSatelliteUsedRatio = getSigmoidValue(numSatelliteVisible, 1, 2, 2, 0.25, 5, 1) - 1;
        double gnssSignalRatio = getSigmoidValue(aveSnr, 1, 2, 2, 0.25, 15, 2.5) - 1;
        return Math.exp(-((numSatelliteVisibleRatio * numSatelliteUsedRatio * gnssSignalRatio) / 0.43)) * MAX_GSV_SCALE_FACTOR;
    }

    /**
     * Generalised logistic curve running from startValue far to the left to endValue far to the
     * right. a shifts the curve along x, k1 and k2 set its offset and steepness, and the exponent
     * 1/b skews it.
     */
    private static double getSigmoidValue(double x, double startValue, double endValue, double k1, double k2, double a, double b) {
        double value = (endValue - startValue) / Math.pow((k1 * Math.exp(k2 * a - k2 * x) + 1), 1 / b);
        return value + startValue;
    }

    @SuppressLint({"MissingPermission", "NewApi"})
    public static double gnssStatusEvaluate(GpsStatus status) {
        double meanSin = 0;
        double meanCos = 0;
        int numSatelliteUsed = 0;
        int numSatelliteVisible = status.getMaxSatellites();
        double aveSnr = 0;
        for (GpsSatellite snr : status.getSatellites()) {
            double angle = snr.getElevation();
            double snr0 = snr.getSnr();
            if (snr.usedInFix()) {
                numSatelliteUsed++;

                double azimuth = snr.getAzimuth();
                double elevation = snr.getElevation();
                double usedSnr = snr.getSnr();
                double sin = Math.sin(azimuth * Math.PI / 180);
                double cos = Math.cos(azimuth * Math.PI / 180);
                double mElevationRadian = Math.cos(elevation * Math.PI / 180);
                aveSnr += usedSnr;
                meanSin += sin * (mElevationRadian * usedSnr);
                meanCos += cos * (mElevationRadian * usedSnr);
            }

        }
        // the direction sums are divided by the total SNR before it is averaged
        meanSin = aveSnr == 0 ? 0 : meanSin / aveSnr;
        meanCos = aveSnr == 0 ? 0 : meanCos / aveSnr;
        aveSnr = numSatelliteUsed == 0 ? 0 : aveSnr / numSatelliteUsed;
        // the used-satellite count is passed for both counts
        double mGnssStatusScaleFactor = calcGnssStatusScaleFactor(numSatelliteUsed, numSatelliteUsed, aveSnr, meanSin, meanCos);
        return mGnssStatusScaleFactor;
    }

    @SuppressLint({"MissingPermission", "NewApi"})
    public static double gnssStatusEvaluate(GnssStatus status) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return 10;
        }
        double meanSin = 0;
        double meanCos = 0;
        int numSatelliteUsed = 0;
        int numSatelliteVisible = status.getSatelliteCount();
        double aveSnr = 0;
        for (int i = 0; i < numSatelliteVisible; i++) {
            double angle = status.getElevationDegrees(i);
            double snr0 = status.getCn0DbHz(i);
            if (status.usedInFix(i)) {
                ++numSatelliteUsed;
                double azimuth = status.getAzimuthDegrees(i);
                double elevation = status.getElevationDegrees(i);
                double usedSnr = status.getCn0DbHz(i);
                double sin = Math.sin(azimuth * Math.PI / 180);
                double cos = Math.cos(azimuth * Math.PI / 180);
                double mElevationRadian = Math.cos(elevation * Math.PI / 180);
                aveSnr += usedSnr;
                meanSin += sin * (mElevationRadian * usedSnr);
                meanCos += cos * (mElevationRadian * usedSnr);
            }
        }
        // the direction sums are divided by the total SNR before it is averaged
        meanSin = aveSnr == 0 ? 0 : meanSin / aveSnr;
        meanCos = aveSnr == 0 ? 0 : meanCos / aveSnr;
        aveSnr = numSatelliteUsed == 0 ? 0 : aveSnr / numSatelliteUsed;
        // the used-satellite count is passed for both counts
        double mGnssStatusScaleFactor = calcGnssStatusScaleFactor(numSatelliteUsed, numSatelliteUsed, aveSnr, meanSin, meanCos);
        return mGnssStatusScaleFactor;
    }

    @SuppressLint({"MissingPermission", "NewApi"})
    public void addGnssStatusData(GnssStatus status, long timestamp) {
        mLastGnssStatusScaleFactor = gnssStatusEvaluate(status);
        mLastGnssStatusTime = timestamp;
    }

    @SuppressLint({"MissingPermission", "NewApi"})
    public void addGpsStatusData(GpsStatus status, long timestamp) {
        mLastGnssStatusScaleFactor = gnssStatusEvaluate(status);
        mLastGnssStatusTime = timestamp;
    }

    /**
     * Call order matters: both evaluations compare against mLastGnssLocationTime before it is
     * overwritten with this fix's time. The basic penalty becomes exp(|loss|), which ranges from 1
     * to e³.
     */
    public double addLocation(InnerMTLocation gnssLocation) {
        gpsBasicLoss = gnssBasicEvaluate(gnssLocation);
        double gnssContinuityLoss = gnssContinuityEvaluate(gnssLocation);
        mLastGnssLocationScaleFactor = Math.exp(Math.abs(gpsBasicLoss));
        // A result of 1000 or more resets continuity to 1000. Otherwise the new gap is averaged
        // with the previous value, so after a reset, fixes 1 s apart give 500.5, then 250.75,
        // halving toward 1.
        mLastGnssContinuityScaleFactor = gnssContinuityLoss >= 1000 ? 1000 : (gnssContinuityLoss + mLastGnssContinuityScaleFactor) / 2;
        mLastGnssLocationTime = gnssLocation.getTimestamp();
        // The cached status factor is replaced by 10 when it is 2000 ms or more older than this
        // fix. A status stamped after the fix still counts. Example: factors 1, 6.88 and 1 give
        // 6.88.
        mLastGnssTotalScaleFactor = mLastGnssLocationScaleFactor
                * (gnssLocation.getTimestamp() >= mLastGnssStatusTime && gnssLocation.getTimestamp() - mLastGnssStatusTime >= 2000 ?
                10 : mLastGnssStatusScaleFactor) * mLastGnssContinuityScaleFactor;
        // A product above 10000, or a fix that failed the validity checks, reports the 10000 cap.
        return (mLastGnssTotalScaleFactor > 10000 || !isValid) ? 10000 : mLastGnssTotalScaleFactor;
    }

    /**
     * Returns the gap to the previous fix in seconds, or 1000 when the gap exceeds 5000 ms. This
     * includes a first fix whose timestamp is above 5000, since the last time starts at 0. Equal
     * timestamps return the previous continuity value unchanged.
     */
    public double gnssContinuityEvaluate(InnerMTLocation gnssLocation) {
        double scaleFactor;
        if (gnssLocation.getTimestamp() - mLastGnssLocationTime > 5000) {
            scaleFactor = 1000;
        } else {
            scaleFactor = gnssLocation.getTimestamp() == mLastGnssLocationTime ? mLastGnssContinuityScaleFactor : (gnssLocation.getTimestamp() - mLastGnssLocationTime) / 1000.0;
        }
        return scaleFactor;
    }
}

/*
 * Scores GNSS quality in two ways: a static score from the satellites used in a fix, and a
 * stateful score for each fix from its time, coordinates and accuracy. calcSatelliteQuality
 * reduces a GnssStatus to a satellite count, a mean CN0 and a CN0-weighted azimuth centroid.
 * computeScore passes each of these through sigmoid and combines them into a value between about
 * 0.98 and 10, where lower means more satellites, stronger signals and a more even spread.
 * evaluateLocation carries lastLocationTime and timeWeight from one call to the next, so fixes
 * must reach one instance in time order.
 */
package com.meituan.android.common.locate.posquality;

import android.location.GnssStatus;
import android.os.Build;

import com.meituan.android.common.locate.MtLocation;

public class GnssQualityScorer {

    /**
     * Reset to true at the start of each evaluateLocation call; a bad timestamp or zero
     * coordinates set it false, which makes that call return 10000.
     */
    public boolean valid = true;
    public long lastFixTime = 0;
    public long lastLocationTime = 0;
    /**
     * Holds exp(|accuracyPenalty|) from the last evaluation, so it ranges from 1 with no penalty
     * up to e^3 ≈ 20.1.
     */
    public double speedFactor = 1.0;
    public double defaultWeight = 10;
    /**
     * Running average of time steps between fixes; it starts at 1000 and returns to 1000 after any
     * gap longer than 5 s.
     */
    public double timeWeight = 1000;
    public double accuracyPenalty = 0;

    public GnssQualityScorer() {
    }


    // gnss质量：从卫星个数和质量两个维度计算
    public static double calcSatelliteQuality(GnssStatus gnssStatus) {
        // GnssStatus exists only from API 24, so older devices get the fixed value 10, the top of
        // computeScore's range.
        if (Build.VERSION.SDK_INT >= 24) {
            int count = gnssStatus.getSatelliteCount();
            int satCount = 0;
            double elevationStd = 0;
            double cnrTotal = 0;
            double yCart = 0;
            double xCart = 0;
            //计算卫星个数和x/y坐标
            for (int i = 0; i < count; ++i) {
                elevationStd = gnssStatus.getElevationDegrees(i);
                double cnr = gnssStatus.getCn0DbHz(i);
                if (gnssStatus.usedInFix(i)) {
                    satCount++;
                    double azimuth = gnssStatus.getAzimuthDegrees(i);
                    double elevation = gnssStatus.getElevationDegrees(i);
                    cnr = gnssStatus.getCn0DbHz(i);

                    // Each used satellite adds a vector along its azimuth with length CN0 ×
                    // cos(elevation), so strong satellites near the horizon pull the centroid
                    // hardest.
                    double azimuthRads = Math.PI * azimuth / 180;
                    double elevationRads = Math.cos(Math.PI * elevation / 180);
                    cnrTotal = cnrTotal + cnr;
                    yCart = yCart + Math.sin(azimuthRads) * (cnr * elevationRads);
                    xCart = xCart + Math.cos(azimuthRads) * (cnr * elevationRads);
                }
            }
            //计算平均cnr和稀疏度
            double avgSnr = (satCount == 0 ? 0 : cnrTotal / satCount);
            // Dividing by the CN0 total keeps each component within [-1, 1]. Strong satellites
            // spread evenly around the sky cancel out to near 0, while a one-sided sky gives a
            // magnitude near 1.
            double yStd = (cnrTotal == 0 ? 0 : yCart / cnrTotal);
            double xStd = (cnrTotal == 0 ? 0 : xCart / cnrTotal);
            return computeScore(satCount, avgSnr, yStd, xStd);
        } else {
            return 10;
        }
    }

    public final double evaluateLocation( MtLocation location) {
        //是否为无效值
        valid = true;
        //单点质量初始化为0
        double singleQuality = 0;

        // A timestamp of zero or one older than the previous fix costs one point and marks the
        // point invalid.
        if (location.getTime() <= 0 || location.getTime() < lastLocationTime || location.getTime() < lastLocationTime) {
            singleQuality --;
            valid = false; //时间戳非法置为无效点、时间戳回退
        }
        if (Math.abs(location.getLatitude()) < 0.0000001 && Math.abs(location.getLongitude()) < 0.0000001) {
            singleQuality --;
            valid = false;
        }
        // A fix with zero latitude, longitude and speed loses another half point on top of the
        // zero-coordinate penalty, so the worst total is -3.
        if (Math.abs(location.getLatitude()) < 0.0000001 && Math.abs(location.getSpeed()) < 0.0000001 && Math.abs(location.getLongitude()) < 0.0000001) {
            singleQuality -= 0.5;
        }
        if (location.getAccuracy() <= 0) {
            singleQuality -= 0.5;
        }
        accuracyPenalty = singleQuality;
        double timeStep;
        // Example: with timeWeight at 1000 and fixes 1 s apart, timeStep is 1.0, so timeWeight
        // becomes 500.5 and then 250.75. A gap over 5 s gives timeStep 1000, which resets
        // timeWeight to 1000. A repeated timestamp uses timeStep = timeWeight, which leaves the
        // average unchanged.
        if (location.getTime() - lastLocationTime > 5000) {
            timeStep = 1000;
        } else if (location.getTime() == lastLocationTime) {
            timeStep = timeWeight;
        } else {
            timeStep = (location.getTime() - lastLocationTime) / 1000.0;
        }
        speedFactor = Math.exp(Math.abs(accuracyPenalty));
        timeWeight = timeStep >= 1000 ? 1000 : (timeWeight + timeStep) / 2;
        lastLocationTime = location.getTime();
        // No method here sets lastFixTime, so it stays 0 unless a caller sets it. Both branches
        // give 10 unless defaultWeight is changed. Example: a penalty of -1 and timeWeight 500.5
        // give 2.718 × 10 × 500.5 ≈ 13604, which is then capped.
        double result = speedFactor * (location.getTime() < lastFixTime || location.getTime() - lastFixTime < 2000 ? defaultWeight : 10) * timeWeight;
        return result > 10000 || !valid ? 10000 : result;
    }
    /**
     * Generalized logistic curve, min + (max − min) / (1 + a·e^(−b(x − c)))^(1/d). For b > 0 it
     * rises from min toward max as x grows, with its bend near c.
     */
    public static double sigmoid(double x, double min, double max, double a, double b, double c, double d) {

        return (max - min) / Math.pow(Math.exp(b * c + -b * x) * a + 1, 1 / d) + min;
    }

    public static double computeScore(int avaliableSvCount, double avgSnr, double yStd, double xStd) {
        // Example with no used satellites: cnrSize = 1 − (1 + 1/(2e^1.25 + 1)) ≈ −0.125. cnrSize
        // and cnrHeight each lie in [-1, 0] and cnrSeg lies in [0, 1], so quality falls in [-1, 0]
        // and the result in [10e^(−1/0.43), 10].
        double cnrSeg = 1 - sigmoid(Math.sqrt(yStd * yStd + xStd * xStd), 0, 1, 1, 5, 0.5, 0.5);
        double cnrHeight = 1 - sigmoid(avgSnr, 1, 2, 2, 0.25, 15, 2.5);
        double cnrSize = 1 - sigmoid(avaliableSvCount, 1, 2, 2, 0.25, 5, 1);
        double quality = -(cnrSeg) * cnrSize * cnrHeight;
        return 10 * Math.exp(quality / 0.43D);
    }
}

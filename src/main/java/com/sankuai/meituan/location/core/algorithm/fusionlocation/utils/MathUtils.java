/*
 * Static helpers for the fusion-location code: distance and bearing between coordinates, summary
 * statistics over lists of doubles and angles, conversion between latitude/longitude and a rotated
 * local plane in metres around a base point, and a few curve functions. No method keeps state. The
 * ellipsoid constants are read only by the two plane conversions.
 */
package com.sankuai.meituan.location.core.algorithm.fusionlocation.utils;

import android.util.Pair;

import java.util.List;

public class MathUtils {
    /**
     * Equatorial radius in metres. The plane conversions derive the meridian and prime-vertical
     * radii from it.
     */
    private static final int R = 6378137;
    private static final double FLATTENING = 0.0033528106647474805;
    private static final double ECCENTRICITY_SQUARED = 0.0066943799901413165;

    /**
     * Takes degrees and returns metres: the central angle hc, in radians, is scaled by a 6371 km
     * sphere radius and then by 1000.
     */
    public static double haversine(double lat1, double lon1, double lat2, double lon2) {
        lat1 = Math.toRadians(lat1);
        lon1 = Math.toRadians(lon1);
        lat2 = Math.toRadians(lat2);
        lon2 = Math.toRadians(lon2);

        double haversineAngle = Math.pow(Math.sin((lon2 - lon1) / 2), 2)
                + Math.cos(lon1) * Math.cos(lon2) * Math.pow(Math.sin((lat2 - lat1) / 2), 2);
        double hc = 2 * Math.asin(Math.sqrt(haversineAngle));

        return 6371 * hc * 1000;
    }

    /**
     * The arguments reach Math.sin and Math.cos unconverted, so they are taken as radians. atan2
     * gives (-180, 180] degrees, and negative results are lifted by 360 into [0, 360).
     */
    public static double getAngle(double centerLatitude, double centerLongitude, double peripheralLatitude, double peripheralLongitude) {
        double diff_lon = peripheralLongitude - centerLongitude;
        double a = Math.sin(diff_lon) * Math.cos(peripheralLatitude);
        double b = Math.cos(centerLatitude) * Math.sin(peripheralLatitude) - Math.sin(centerLatitude) * Math.cos(peripheralLatitude) * Math.cos(diff_lon);
        double angle = Math.toDegrees(Math.atan2(a, b));
        if (angle < 0) {
            angle += 360;
        }

        return angle;
    }

    /**
     * Arithmetic mean. A null or empty list gives 0.
     */
    public static double getMean(List<Double> ls) {
        double mean = 0;
        int n = 0;
        if (ls != null && ls.size() != 0) {
            for (double e : ls) {
                mean += e;
                n++;
            }
            mean /= n;
        }
        return mean;
    }

    /**
     * Population variance around the supplied mean, dividing by n rather than n-1. A null or empty
     * list gives -1, which no real variance can equal.
     */
    public static double getVariance(List<Double> ls, double mean) {
        double variance = 0;
        if (ls != null && ls.size() != 0) {
            for (int i = 0; i < ls.size(); i++) {
                variance += (ls.get(i) - mean) * (ls.get(i) - mean);
            }
            variance /= ls.size();
        } else {
            variance = -1;
        }
        return variance;
    }

    /**
     * Plain max minus min with no wrap-around, so [350, 10] gives 340. A null or empty list gives
     * 360, the widest spread.
     */
    public static double getAngleRange(List<Double> ls) {
        double maxAngle = 0;
        double minAngle = 360;
        if (ls == null || ls.size() == 0) {
            return 360;
        }
        for (double e : ls) {
            if (e > maxAngle) {
                maxAngle = e;
            }
            if (e < minAngle) {
                minAngle = e;
            }
        }
        return maxAngle - minAngle;
    }

    /**
     * Largest jump between neighbouring entries, each folded to the shorter way round the circle:
     * 350 then 10 differ by 340, which folds to 20. Fewer than two entries gives 180, the largest
     * possible folded jump.
     */
    public static double getAngleMax(List<Double> ls) {
        if (ls == null || ls.size() < 2) {
            return 180;
        }
        double ans = 0;
        for (int i = 1; i < ls.size(); i++) {
            double diff = Math.abs(ls.get(i) - ls.get(i - 1));
            if (diff > 180) {
                diff = 360 - diff;
            }
            if (diff > ans) {
                ans = diff;
            }
        }
        return ans;
    }


    public static double toRadians(double degrees) {
        return degrees * Math.PI / 180;
    }

    public static double toDegrees(double radians) {
        return radians * 180 / Math.PI;
    }

    /**
     * Turns the degree offsets from the base into metres, then rotates that pair by angle. The
     * angle goes to Math.cos directly, so it is in radians. The first element of the pair starts
     * from the latitude offset.
     */
    public static Pair<Double, Double> llaToFlat(double lat, double lon, double latBase, double lonBase, double angle) {
        double latBaseRadius = toRadians(latBase);
        // e2 is e² sin²φ at the base latitude, so R_PHY is the prime-vertical radius R/√(1−e²
        // sin²φ).
        double e2 = Math.sin(latBaseRadius) * Math.sin(latBaseRadius) * ECCENTRICITY_SQUARED;
        double R_PHY = R / Math.sqrt(1 - e2);
        // 0.9933056200098587 is 1 - e^2
        double R_MER = 0.9933056200098587 * R_PHY / (1 - e2);
        // atan(1/radius) in degrees is the arc spanned by one metre, so dividing a degree offset
        // by it gives metres. Longitude uses the parallel's radius R_PHY·cos φ.
        double deltaLat = (lat - latBase) / toDegrees(Math.atan(1 / R_MER));
        double deltaLon = (lon - lonBase) / toDegrees(Math.atan(1 / R_PHY / Math.cos(latBaseRadius)));

        Double lat00 = deltaLat * Math.cos(angle) + deltaLon * Math.sin(angle);
        Double lon00 = -deltaLat * Math.sin(angle) + deltaLon * Math.cos(angle);
        return new Pair<>(lat00, lon00);
    }

    /**
     * Inverse of llaToFlat for the same base and angle. It rotates the pair back by -angle, then
     * multiplies each axis by its degrees per metre and adds the base.
     */
    public static Pair<Double, Double> flatTolla(double lat, double lon, double latBase, double lonBase, double angle) {
        double latBaseRadius = toRadians(latBase);

        double lat2x = lat * Math.cos(angle) - lon * Math.sin(angle);
        double lon2y = lat * Math.sin(angle) + lon * Math.cos(angle);

        double e2 = Math.sin(latBaseRadius) * Math.sin(latBaseRadius) * ECCENTRICITY_SQUARED;
        double R_PHY = R / Math.sqrt(1 - e2);
        // 0.9933056200098587 is 1 - e^2
        double R_MER = 0.9933056200098587 * R_PHY / (1 - e2);
        Double baseLat = toDegrees(Math.atan(1 / R_MER)) * lat2x + latBase;
        Double baseLon = toDegrees(Math.atan(1 / R_PHY / Math.cos(latBaseRadius))) * lon2y + lonBase;
        return new Pair<>(baseLat, baseLon);
    }

    /**
     * Reduces to x0·e^(−bx) with b = ln(x0/y0)/k, so the curve passes x0 at x = 0 and y0 at x = k.
     * With x0 = 100, y0 = 10 and k = 5 it yields 10 at x = 5. x0 and y0 must be positive and
     * unequal, and k non-zero.
     */
    public static double exponentialDecay(double x, double x0, double k, double y0) {
        double a = - Math.log(x0) / (Math.log(x0 / y0) / k);
        double b = Math.log(x0 / y0) / k;
        return Math.exp(-b * (x + a));
    }

    /**
     * Wraps into (0, 2π]. Java's % keeps the dividend's sign, so −π/2 becomes 3π/2, and 0 or any
     * exact multiple of 2π maps to 2π.
     */
    public static double normalizeAngleRad(double radian) {
        double
                angle = radian % (2 * Math.PI);
        if (angle > 2 * Math.PI) {
            angle = angle - 2 * Math.PI;
        }
        if (angle <= 0) {
            angle += 2 * Math.PI;
        }
        return angle;
    }

    // Logistic function, evaluated so that exp() never overflows for large |x|
    public static double sigmoid(double x) {
        // Both branches give the same value, and x = 0 takes the second one, yielding 0.5.
        return x < 0 ? (Math.exp(x) / (1 + Math.exp(x))) :
                (1 / (1 + Math.exp(-x)));
    }
}

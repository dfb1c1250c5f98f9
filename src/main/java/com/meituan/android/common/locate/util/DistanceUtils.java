/*
 * Computes the geodesic distance in meters between two latitude/longitude pairs given in degrees,
 * and holds a shared number formatter. The distance method converts both latitudes to reduced
 * latitudes, then iterates on the auxiliary longitude until it settles. It finally applies the
 * ellipsoid series terms to the angular distance.
 */
package com.meituan.android.common.locate.util;

import java.math.RoundingMode;
import java.text.NumberFormat;

public final class DistanceUtils {

    private static final double DU_TO_RAD = Math.PI / 180;
    /**
     * Configured once in the static block with at most six fraction digits and half-up rounding,
     * using the default locale's separators and grouping.
     */
    public static final NumberFormat numberFormat;

    static {
        numberFormat = NumberFormat.getNumberInstance();
        numberFormat.setMaximumFractionDigits(6);
        numberFormat.setRoundingMode(RoundingMode.HALF_UP);
    }

    // Iterative Vincenty inverse formula on the ellipsoid (f = 1 / 298.257); result in meters
    public static double vincentyDistance(double lat1, double lng1, double lat2, double lng2) {
        // Longitude difference in radians; it seeds lambda and is added back on every pass.
        double L = DU_TO_RAD * lng2 - lng1 * DU_TO_RAD;
        // reduced latitudes, 0.996647... is 1 - f
        double U1 = Math.atan(Math.tan(lat1 * DU_TO_RAD) * 0.996647189328169);
        double U2 = Math.atan(Math.tan(lat2 * DU_TO_RAD) * 0.996647189328169);

        double cos_U1 = Math.cos(U1);
        double cos_U2 = Math.cos(U2);
        double sin_U1 = Math.sin(U1);
        double sin_U2 = Math.sin(U2);
        double cos_Umul = cos_U1 * cos_U2;
        double sin_Umul = sin_U1 * sin_U2;

        // Caps the passes so that nearly antipodal points, where the series may not settle, still
        // return after 20 passes with the last values.
        final int TIME = 20;
        double SIGMA = 0.0;
        double deltaSigma = 0.0;
        double lambda = L;
        double A = 0.0;
        for (int i = 0; i < TIME; i++) {
            double coslamda = Math.cos(lambda);
            double sinlamda = Math.sin(lambda);
            double power2 = cos_U2 * sinlamda;
            double power1 = cos_U1 * sin_U2 - sin_U1 * cos_U2 * coslamda;
            double sinSigma = Math.sqrt(power1 * power1 + power2 * power2);
            double cosSIGMA = coslamda * cos_Umul + sin_Umul;
            SIGMA = Math.atan2(sinSigma, cosSIGMA);
            double cosTwoSigmaM = 0.0;
            double sinAlfa;
            // Coincident points give sinSigma 0, and forcing sinAlfa to 0 avoids dividing by zero;
            // SIGMA and deltaSigma are then 0, so the result is 0.
            if (sinSigma == 0.0) {
                sinAlfa = 0.0;
            } else {
                sinAlfa = sinlamda * cos_Umul / sinSigma;
            }
            double cosSqAlfa = 1.0 - sinAlfa * sinAlfa;
            // When both points lie on the equator cosSqAlfa is 0, so cosTwoSigmaM is left at 0
            // instead of being divided by zero.
            if (cosSqAlfa != 0.0) {
                cosTwoSigmaM = cosSIGMA - sin_Umul * 2.0 / cosSqAlfa;
            }
            // 0.006739... is the second eccentricity squared (a^2 - b^2) / b^2
            double u = 0.006739496756586903 * cosSqAlfa;
            A = (((320.0 - 175.0 * u) * u + -768.0) * u + 4096.0) * (u / 16384.0) + 1.0;
            double B = (((74.0 - 47.0 * u) * u + -128.0) * u + 256.0) * (u / 1024.0);
            // 0.00335... is f, 0.000209... is f / 16
            double c = ((4.0 - cosSqAlfa * 3.0) * 0.0033528106718309896 + 4.0) * (0.00020955066698943685 * cosSqAlfa);
            double cosTwoSigmaMSq = cosTwoSigmaM * cosTwoSigmaM;
            deltaSigma = (((cosTwoSigmaMSq * 2.0 + -1.0) * cosSIGMA - (cosTwoSigmaMSq * 4.0 + -3.0) * ((sinSigma * 4.0 * sinSigma + -3.0) * (B / 6.0 * cosTwoSigmaM)))
                    * (B / 4.0) + cosTwoSigmaM) * (B * sinSigma);
            double z = (((2.0 * cosTwoSigmaM * cosTwoSigmaM + -1.0) * (c * cosSIGMA) + cosTwoSigmaM) * (sinSigma * c) + SIGMA)
                    * ((1.0 - c) * 0.0033528106718309896 * sinAlfa) + L;
            // Stops once lambda changes by less than one part in 10^12 relative to the new value.
            if (Math.abs((z - lambda) / z) < 1e-12)
                break;
            lambda = z;
        }
        // 6356752.3142 is the semi-minor axis b
        return (SIGMA - deltaSigma) * (A * 6.3567523142E06);
    }
}

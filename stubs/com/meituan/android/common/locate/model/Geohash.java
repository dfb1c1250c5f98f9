// Stands in for the legacy locate SDK's geohash: the standard base-32 geohash of a point, 8 characters.
package com.meituan.android.common.locate.model;

public final class Geohash {
    private static final String BASE32 = "0123456789bcdefghjkmnpqrstuvwxyz";
    private static final int LENGTH = 8;
    private final String hash;

    private Geohash(String hash) {
        this.hash = hash;
    }

    public static Geohash fromCoordinates(double latitude, double longitude) {
        double[] lat = {-90.0, 90.0};
        double[] lng = {-180.0, 180.0};
        StringBuilder out = new StringBuilder(LENGTH);
        boolean evenBit = true;
        int bit = 0;
        int ch = 0;
        while (out.length() < LENGTH) {
            double[] range = evenBit ? lng : lat;
            double value = evenBit ? longitude : latitude;
            double mid = (range[0] + range[1]) / 2;
            if (value >= mid) {
                ch = (ch << 1) | 1;
                range[0] = mid;
            } else {
                ch = ch << 1;
                range[1] = mid;
            }
            evenBit = !evenBit;
            if (++bit == 5) {
                out.append(BASE32.charAt(ch));
                bit = 0;
                ch = 0;
            }
        }
        return new Geohash(out.toString());
    }

    public String toHashString() {
        return hash;
    }
}

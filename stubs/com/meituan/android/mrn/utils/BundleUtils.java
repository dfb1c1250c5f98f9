// Stand-in for MRN's bundle helpers: compares dotted bundle versions number by number ("1.10.0" is newer than "1.9.2").
package com.meituan.android.mrn.utils;

public final class BundleUtils {
    private BundleUtils() {
    }

    public static int compareVersion(String a, String b) {
        if (a == null || b == null) {
            return a == null ? (b == null ? 0 : -1) : 1;
        }
        String[] pa = a.split("\\.");
        String[] pb = b.split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            long na = i < pa.length ? parse(pa[i]) : 0;
            long nb = i < pb.length ? parse(pb[i]) : 0;
            if (na != nb) {
                return na < nb ? -1 : 1;
            }
        }
        return 0;
    }

    private static long parse(String part) {
        try {
            return Long.parseLong(part.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}

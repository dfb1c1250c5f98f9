// Stand-in for MRN's null-safe equality helpers.
package com.meituan.android.mrn.utils;

public final class Objects {
    private Objects() {
    }

    public static boolean equals(Object a, Object b) {
        return a == b || (a != null && a.equals(b));
    }

    public static boolean isEqual(Object a, Object b) {
        return equals(a, b);
    }
}

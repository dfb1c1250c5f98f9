// Stand-in for MRN's bundle-name helpers: "rn_<biz>_<entry>" names.
package com.meituan.android.mrn.engine;

public final class MRNBundleUtils {
    private MRNBundleUtils() {
    }

    /** The biz part of a bundle name, e.g. "lc" for "rn_lc_longcat-common"; null for other names. */
    public static String getBizName(String bundleName) {
        if (bundleName == null || !bundleName.startsWith("rn_")) {
            return null;
        }
        int end = bundleName.indexOf('_', 3);
        return end > 3 ? bundleName.substring(3, end) : null;
    }
}

// Stands in for the pay base's common report params (sent to the maker's analytics server): adds the SDK version and platform.
package com.meituan.android.paybase.common.analyse;

import java.util.Map;

public final class MeituanPayAnalyseUtil {
    /** The current pay transaction's id for reports (null until a transaction starts). */
    public static String transId;
    /** The current pay flow's report tag (null until a flow sets it). */
    public static String analyseTag;

    private MeituanPayAnalyseUtil() {
    }

    public static void appendCommonParams(Map<String, Object> params) {
        if (params != null) {
            params.put("nb_version", "13.1.5");
            params.put("nb_platform", "android");
        }
    }
}

/*
 * Forwards marketing events to CatUtils with an empty third argument, and keeps two process-wide
 * static fields.
 */
package com.meituan.android.paycommon.lib.utils;

import com.meituan.android.paybase.common.analyse.cat.CatUtils;

import java.util.Map;

public class HalfPageMarketingUtils {
    public static long lastReportTime = 0;
    public static String marketingTag;

    public static void trackEvent(String eventId, Map<String, Object> args) {
        CatUtils.reportCustomEvent(eventId, args, "");
    }
}

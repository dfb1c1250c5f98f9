/*
 * Sends analytics events for login pages to the group channel: model clicks, model views and page
 * views. Each method turns the page object into a page-info key and writes one event. Nothing
 * happens while the statistics SDK is not initialized, so calls made before it starts are dropped.
 */
package com.meituan.passport.utils;

import androidx.annotation.RestrictTo;

import com.meituan.android.common.statistics.Statistics;
import com.meituan.android.common.statistics.utils.AppUtil;

import java.util.Map;

@RestrictTo({RestrictTo.Scope.LIBRARY_GROUP})
public class StatisticsUtils {


    // The plain variants pass null as the extra-values map; the WithParams variants pass valLab
    // through unchanged.
    public static void reportModelClick(Object page, String bid, String cid) {
        if (Statistics.isInitialized()) {
            String pageInfoKey = AppUtil.generatePageInfoKey(page);
            Statistics.getChannel("group").writeModelClick(pageInfoKey, bid, null, cid);
        }
    }

    public static void reportModelClickWithParams(Object page, String bid, String cid, Map<String, Object> valLab) {
        if (Statistics.isInitialized()) {
            String pageInfoKey = AppUtil.generatePageInfoKey(page);
            Statistics.getChannel("group").writeModelClick(pageInfoKey, bid, valLab, cid);
        }

    }


    // The page-view event takes no bid, only the cid and the values map.
    public static void reportPageView(Object page, String cid, Map<String, Object> valLab) {
        if (Statistics.isInitialized()) {
            String pageInfoKey = AppUtil.generatePageInfoKey(page);
            Statistics.getChannel("group").writePageView(pageInfoKey, cid, valLab);
        }

    }

    public static void reportModelView(Object page, String bid, String cid) {
        if (Statistics.isInitialized()) {
            String pageInfoKey = AppUtil.generatePageInfoKey(page);
            Statistics.getChannel("group").writeModelView(pageInfoKey, bid, null, cid);
        }
    }

    public static void reportModelViewWithParams(Object page, String bid, String cid, Map<String, Object> valLab) {
        if (Statistics.isInitialized()) {
            String pageInfoKey = AppUtil.generatePageInfoKey(page);
            Statistics.getChannel("group").writeModelView(pageInfoKey, bid, valLab, cid);
        }

    }
}

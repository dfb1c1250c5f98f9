/*
 * Thin reporting helpers that drop calls with an empty key and forward the rest to
 * RaptorMonitorUtil, with either empty JSON extras or a single url property.
 */
package com.meituan.android.risk.mtretrofit.monitor.report;

import android.text.TextUtils;

import com.google.gson.JsonObject;

import java.util.Random;

public class RiskCommonReport {
    /**
     * nextInt(100) gives 0 to 99, so after adding one only a draw of 99 equals 100, a one in a
     * hundred chance of true.
     */
    public static boolean shouldSample() {
        return new Random().nextInt(100) + 1 == 100;
    }

    public static void reportError(String key, int cat, long cost, int sample) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        RaptorMonitorUtil.reportMonitor(key, cat, (int) cost, new JsonObject(), sample);
    }

    public static void reportErrorWithUrl(String key, int cat, String url) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        JsonObject jsonObject = new JsonObject();
        if (!TextUtils.isEmpty(url)) {
            jsonObject.addProperty("url", url);
        }
        RaptorMonitorUtil.reportMonitor(key, cat, 0, jsonObject, 100);
    }
}

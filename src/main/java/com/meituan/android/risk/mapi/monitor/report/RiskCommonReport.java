/*
 * Helpers that turn a risk event into a RaptorMonitorUtil report, ignoring any event with an empty
 * name.
 */
package com.meituan.android.risk.mapi.monitor.report;

import android.text.TextUtils;

import com.google.gson.JsonObject;

import java.util.Random;

public class RiskCommonReport {
    public static boolean shouldSample() {
        // nextInt(100) + 1 ranges over 1 to 100, so just one value in a hundred returns true, a 1%
        // sample.
        int sampleNum = (new Random()).nextInt(100) + 1;
        return sampleNum == 100;
    }

    public static void reportValue(String event, long value, int rate) {
        if (TextUtils.isEmpty(event)) {
            return;
        }
        JsonObject jsonObject = new JsonObject();
        // Always uses code 900 and passes value, truncated to int, as the request count, with an
        // empty JSON body.
        RaptorMonitorUtil.report(event, 900, (int) value, jsonObject, rate);
    }

    public static void reportWithUrl(String event, int error, String path) {
        if (TextUtils.isEmpty(event)) {
            return;
        }
        JsonObject jsonObject = new JsonObject();
        if(!TextUtils.isEmpty(path)) {
            jsonObject.addProperty("url", path);
        }
        // The url is added only when non-empty; the count is 0 and the rate is fixed at 100.
        RaptorMonitorUtil.report(event, error, 0, jsonObject, 100);
    }
}

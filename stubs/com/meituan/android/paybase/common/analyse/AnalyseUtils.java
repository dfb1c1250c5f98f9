// Stand-in for the pay base's analytics helpers (reports to the maker's server); here only the parameter map builder its callers fill.
package com.meituan.android.paybase.common.analyse;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Every log, track and report method here only writes to the device log under the paybase-analyse
 * tag. Click variants log as CLICK and view variants as VIEW, both with index -1. In MapBuilder, a
 * and map are one and the same map, so add and put fill both.
 */
public final class AnalyseUtils {
    private AnalyseUtils() {
    }

    public static class MapBuilder {
        public final HashMap<String, Object> map = new HashMap<>();
        public final HashMap<String, Object> a = map;

        public MapBuilder add(String key, Object value) {
            map.put(key, value);
            return this;
        }

        public MapBuilder put(String key, Object value) {
            map.put(key, value);
            return this;
        }
    }

    public static void logPageAppear(String pageInfoKey, String pagePath, Map<String, Object> params) {
        Log.d("paybase-analyse", "page appear " + pagePath + " " + params);
    }

    public static void logPageDisappear(String pageInfoKey, String pagePath) {
        Log.d("paybase-analyse", "page disappear " + pagePath);
    }

    public static void logCustomEvent(String bid, Map<String, Object> params) {
        Log.d("paybase-analyse", bid + " " + params);
    }

    public static void j(Exception e, String scene) {
        Log.e("paybase-analyse", scene, e);
    }

    public enum EventType {
        CLICK, VIEW
    }

    public static void logEvent(String bid, Map<String, Object> params) {
        Log.d("paybase-analyse", bid + " " + params);
    }

    public static void logEvent(String bid, Map<String, Object> params, EventType type, int index) {
        Log.d("paybase-analyse", type + " " + bid + " " + params);
    }

    public static void logPageEvent(String cid, String bid, Map<String, Object> params, EventType type) {
        Log.d("paybase-analyse", type + " " + cid + " " + bid + " " + params);
    }

    public static void logClick(String bid, Map<String, Object> params) {
        logEvent(bid, params, EventType.CLICK, -1);
    }

    public static void trackClick(String bid, Map<String, Object> params) {
        logEvent(bid, params, EventType.CLICK, -1);
    }

    public static void trackEvent(String bid, Map<String, Object> params) {
        logEvent(bid, params);
    }

    public static void h(String bid, Map<String, Object> params) {
        logEvent(bid, params);
    }

    public static void logModelEvent(String bid, Map<String, Object> params) {
        logEvent(bid, params, EventType.VIEW, -1);
    }

    public static void logModuleView(String bid, Map<String, Object> params) {
        logEvent(bid, params, EventType.VIEW, -1);
    }

    public static void reportModelView(String bid, Map<String, Object> params) {
        logEvent(bid, params, EventType.VIEW, -1);
    }

    public static void logSystemCheck(String bid, Map<String, Object> params) {
        logEvent(bid, params);
    }

    public static void logPageView(String pageInfoKey, String cid, Map<String, Object> params) {
        logPageAppear(pageInfoKey, cid, params);
    }
}

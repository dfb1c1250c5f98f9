// Stand-in for the pay base's analytics helpers (reports to the maker's server); here only the parameter map builder its callers fill.
package com.meituan.android.paybase.common.analyse;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public final class AnalyseUtils {
    private AnalyseUtils() {
    }

    public static class MapBuilder {
        public final HashMap<String, Object> map = new HashMap<>();

        public MapBuilder add(String key, Object value) {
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
}

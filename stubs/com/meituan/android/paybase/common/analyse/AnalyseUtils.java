// Stand-in for the pay base's analytics helpers (reports to the maker's server); here only the parameter map builder its callers fill.
package com.meituan.android.paybase.common.analyse;

import java.util.HashMap;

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
}

/*
 * Extends the reporter with a parameter map per cashier type, held in a CachedParamCenter whose
 * initializer lambda returns a new HashMap for the key it is given.
 */
package com.meituan.android.payrouter.utils.report;

import com.meituan.android.payrouter.utils.CachedParamCenter;

import java.util.HashMap;
import java.util.Map;

public class RouterReporterImpl extends RouterReporter{

    public final CachedParamCenter<String, Map> cache = CachedParamCenter.getInstance(Map.class, key -> new HashMap<>());

    public RouterReporterImpl() {
        super();
    }

    /**
     * Looks up cashierType in cache; the cache is typed with the raw Map, so the result is used as
     * Map<String, Object> without a checked cast.
     */
    public final Map<String, Object> getParams(String cashierType) {
        return cache.get(cashierType);
    }

    static final class NewMapInitialization implements CachedParamCenter.Initialization {
        public static final NewMapInitialization INSTANCE = new NewMapInitialization();

        public NewMapInitialization() {
        }

        @Override
        public Object init(Object obj) {
            String key = (String) obj;
            return new HashMap<>();
        }
    }
}

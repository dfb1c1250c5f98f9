package com.meituan.android.payrouter.utils.report;

import com.meituan.android.payrouter.utils.CachedParamCenter;

import java.util.HashMap;
import java.util.Map;

public class RouterReporterImpl extends RouterReporter{

    /**
     * The initializer ignores the key and makes a new empty HashMap for a key not yet cached.
     */
    public final CachedParamCenter<String, Map> cache = CachedParamCenter.getInstance(Map.class, key -> new HashMap<>());

    public RouterReporterImpl() {
        super();
    }

    /**
     * The raw Map is returned unchecked as Map<String, Object>.
     */
    public final Map<String, Object> getParams(String cashierType) {
        return cache.get(cashierType);
    }
}

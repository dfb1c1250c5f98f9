package com.meituan.android.payrouter.utils.report;

import com.meituan.android.payrouter.utils.CachedParamCenter;

import java.util.HashMap;

/**
 * Initializer that ignores its key and returns a new empty HashMap, like the one passed in
 * RouterReporterImpl.
 */
final class RouterReporterImpl$$Lambda$1 implements CachedParamCenter.Initialization {
    public static final RouterReporterImpl$$Lambda$1 INSTANCE = new RouterReporterImpl$$Lambda$1();

    public RouterReporterImpl$$Lambda$1() {
    }

    @Override
    public Object init(Object obj) {
        // The cast throws ClassCastException for a non-String key. The value is never used.
        String key = (String) obj;
        return new HashMap<>();
    }
}

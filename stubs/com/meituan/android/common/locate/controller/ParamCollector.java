// Stands in for the legacy locate SDK's request parameter collector: the sink contract its writers implement.
package com.meituan.android.common.locate.controller;

public final class ParamCollector {
    private ParamCollector() {
    }

    /** Where collected parameters go, and the current GPS stability they are weighed by. */
    public interface ParamWriter {
        int getGpsStability();

        void put(String name, Object value);
    }
}

// Stand-in for the map engine's id counters (unique ids for callbacks and typefaces).
package com.sankuai.meituan.mapsdk.mt.util;

import java.util.concurrent.atomic.AtomicInteger;

public final class Generator {
    public static final AtomicInteger idCounter = new AtomicInteger(0);
    public static final AtomicInteger counter = new AtomicInteger(0);

    private Generator() {
    }
}

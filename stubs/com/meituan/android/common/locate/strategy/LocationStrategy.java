// Stands in for the legacy locate SDK's locate interval strategy (SDK class not in the first commit).
package com.meituan.android.common.locate.strategy;

public class LocationStrategy {
    public static final class Holder {
        public static final LocationStrategy INSTANCE = new LocationStrategy();
    }

    public volatile long interval = 30000L;

    public long getInterval() {
        return interval;
    }
}

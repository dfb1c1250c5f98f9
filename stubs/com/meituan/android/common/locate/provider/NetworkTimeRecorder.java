// Stands in for the legacy locate SDK's network time recorder (reported to the maker): the last time of each kind.
package com.meituan.android.common.locate.provider;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class NetworkTimeRecorder {
    private static final NetworkTimeRecorder INSTANCE = new NetworkTimeRecorder();
    public final Map<String, Long> lastTimes = new ConcurrentHashMap<>();

    public static NetworkTimeRecorder getInstance() {
        return INSTANCE;
    }

    public void record(String type, long time) {
        lastTimes.put(type, time);
    }
}

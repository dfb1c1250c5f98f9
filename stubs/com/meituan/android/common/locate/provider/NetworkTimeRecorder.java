// Stands in for the legacy locate SDK's network time recorder (reported to the maker): nothing is kept.
package com.meituan.android.common.locate.provider;

public final class NetworkTimeRecorder {
    private static final NetworkTimeRecorder INSTANCE = new NetworkTimeRecorder();

    public static NetworkTimeRecorder getInstance() {
        return INSTANCE;
    }

    public void record(String type, long time) {
    }
}

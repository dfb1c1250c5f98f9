// Stands in for the Metrics SDK's holder of the latest touch record; null until a touch is recorded.
package com.meituan.metrics.view.event;

public class TouchRecordManager {
    private static final TouchRecordManager INSTANCE = new TouchRecordManager();
    public volatile TouchRecord touchRecord;

    public static TouchRecordManager getInstance() {
        return INSTANCE;
    }
}

// Stand-in for yoda's behaviour data keeper: the start time and the recorded action, key, touch and gyroscope entries.
package com.meituan.android.yoda.model.behavior.collection;

import java.util.ArrayList;
import java.util.List;

public class DataKeeper {
    private static final DataKeeper INSTANCE = new DataKeeper();

    /** Paused (false) while a request token is built from the records. */
    public volatile boolean collectEnabled = true;
    public final Recorder actionRecorder = new Recorder();
    public final Recorder keyRecorder = new Recorder();
    public final Recorder touchRecorder = new Recorder();
    public final Recorder gyroscopeRecorder = new Recorder();
    private final long startTime = System.currentTimeMillis();

    public static DataKeeper getInstance() {
        return INSTANCE;
    }

    public long getStartTime() {
        return startTime;
    }

    /** The entries of one kind, oldest first. */
    public static class Recorder {
        private final List<Object> records = new ArrayList<>();

        public synchronized Object[] getRecords() {
            return records.toArray();
        }
    }
}

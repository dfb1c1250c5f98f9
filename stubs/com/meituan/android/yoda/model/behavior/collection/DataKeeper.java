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
    /** Touch trails (read back as touchRecorder) and clicks the window-callback hook records. */
    public final Storage<com.meituan.android.yoda.model.behavior.entry.TouchEntry> touchStorage = new Storage<>();
    public final Recorder touchRecorder = touchStorage;
    public final Storage<com.meituan.android.yoda.model.behavior.entry.ClickEntry> clickStorage = new Storage<>();
    public final Recorder gyroscopeRecorder = new Recorder();
    private final long startTime = System.currentTimeMillis();

    public static DataKeeper getInstance() {
        return INSTANCE;
    }

    public long getStartTime() {
        return startTime;
    }

    /** Milliseconds since collection started. */
    public long getTimestamp() {
        return System.currentTimeMillis() - startTime;
    }

    /** The entries of one kind, oldest first. */
    public static class Recorder {
        protected final List<Object> records = new ArrayList<>();

        public synchronized Object[] getRecords() {
            return records.toArray();
        }
    }
}

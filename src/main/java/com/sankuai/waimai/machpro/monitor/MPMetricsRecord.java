/*
 * Collects named timing marks for one measurement, each stored as milliseconds elapsed since the
 * record was created, with writes guarded by the record's lock.
 */
package com.sankuai.waimai.machpro.monitor;

import android.os.SystemClock;

import java.util.LinkedHashMap;

public class MPMetricsRecord {

    public String name;
    public long startTime;
    public final Object lock = new Object();
    public LinkedHashMap<String, Long> marks = new LinkedHashMap<>();

    public MPMetricsRecord(String name) {
        this.name = name;
        this.startTime = SystemClock.elapsedRealtime();
    }

    public final void mark(String mark) {
        synchronized (lock) {
            // A repeated mark name overwrites the earlier offset but keeps its original insertion
            // position in the map.
            marks.put(mark, SystemClock.elapsedRealtime() - startTime);
        }
    }
}

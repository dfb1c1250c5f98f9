/*
 * Times named render stages as milliseconds elapsed since the record was created.
 */
package com.sankuai.waimai.mach.model.data;

import android.os.SystemClock;

import java.util.LinkedHashMap;

public class MachRenderRecord {

    public final Object lock = new Object();
    public String name;
    public long startTime;
    public LinkedHashMap<String, Long> stageTimings = new LinkedHashMap<>();

    public MachRenderRecord(String name) {
        this.name = name;
        this.startTime = SystemClock.elapsedRealtime();
    }

    public final void markStage(String tag) {
        synchronized (lock) {
            long curTime = SystemClock.elapsedRealtime();
            // The offset is measured from construction, not from the previous stage. Marking the
            // same tag again overwrites its time but keeps its first position in the map.
            long stageTime = curTime - startTime;
            stageTimings.put(tag, stageTime);
        }
    }
}

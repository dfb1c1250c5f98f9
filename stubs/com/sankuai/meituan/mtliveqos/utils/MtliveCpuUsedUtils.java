// Stand-in for the live QoS SDK's CPU-usage helper: the process's CPU use since the last call.
package com.sankuai.meituan.mtliveqos.utils;

import android.os.Process;
import android.os.SystemClock;

public class MtliveCpuUsedUtils {
    public static final MtliveCpuUsedUtils instance = new MtliveCpuUsedUtils();

    private long lastCpuTime = Process.getElapsedCpuTime();
    private long lastRealTime = SystemClock.elapsedRealtime();

    /** Percent of one core the process used since the previous call (or since first use). */
    public synchronized float getProcessCpuUsage() {
        long cpu = Process.getElapsedCpuTime();
        long real = SystemClock.elapsedRealtime();
        long wall = real - lastRealTime;
        float usage = wall <= 0 ? 0f : (cpu - lastCpuTime) * 100f / wall;
        lastCpuTime = cpu;
        lastRealTime = real;
        return usage;
    }
}

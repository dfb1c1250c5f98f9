/*
 * Computes this process's share of total CPU time. It reads the first line of /proc/stat and the
 * /proc/self/stat line, then compares the jiffy counters with those saved by the previous call.
 * The first call only records a baseline and returns 0. Later calls return the whole-number
 * percentage used since the previous call, or -1 when a line is missing or too short or no system
 * time elapsed. Because the baseline lives in instance fields, interleaved callers would skew each
 * other's intervals.
 */
package com.meituan.metrics.sampler.cpu;

import com.sankuai.common.utils.IOUtils;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;

class CpuUsageProviderV25 implements ICpuUsageProvider {
    public long lastTotalCpuTime = 0;
    public long lastProcessCpuTime = 0;

    @Override
    public final double getCpuUsagePercent() throws Throwable {
        InputStreamReader idbisr = null;
        InputStreamReader dbisr = null;
        BufferedReader idbr = null;
        BufferedReader dbr = null;

        double corval = -1;
        try {
            int BUFFER_SIZE = 1000;
            idbisr = new InputStreamReader(new FileInputStream("/proc/stat"));
            idbr = new BufferedReader(idbisr, BUFFER_SIZE);

            String _i = idbr.readLine();
            if (_i == null) {
                return -1;
            }
            // 进程状态文件只在系统状态读取成功后才打开
            dbisr = new InputStreamReader(new FileInputStream("/proc/self/stat"));
            dbr = new BufferedReader(dbisr, BUFFER_SIZE);
            String _d = dbr.readLine();
            corval = calculateCpuUsage(_i, _d);
        } finally {
            IOUtils.closeQuietly(idbr);
            IOUtils.closeQuietly(dbr);
        }
        return corval;
    }

    public final long calculateCpuUsage(String _i, String _d) {
        String[] i = _i.split(" ");
        if (i.length < 9) {
            return -1;
        }
        // The label "cpu" is followed by two spaces, so token 1 is empty and tokens 2 to 8 are the
        // seven time counters, idle included; their sum is all CPU time.
        long currentIdleCPUTime = Long.parseLong(i[2]) + Long.parseLong(i[3]) + Long.parseLong(i[4]) + Long.parseLong(i[5]) + Long.parseLong(i[6]) + Long.parseLong(i[7]) + Long.parseLong(i[8]);
        String[] d = _d.split(" ");
        if (d.length < 17) {
            return -1;
        }
        // Tokens 13 to 16 are the process's user and system time plus those of its waited-for
        // children.
        long currentDCPUTime = Long.parseLong(d[13]) + Long.parseLong(d[14]) + Long.parseLong(d[15]) + Long.parseLong(d[16]);

        long cpuRat = 0;
        if (lastTotalCpuTime != 0) {
            long totalCpuTime = currentIdleCPUTime - lastTotalCpuTime;
            if (totalCpuTime > 0) {
                long pcpu = currentDCPUTime - lastProcessCpuTime;
                // For example, a process delta of 25 over a system delta of 200 gives 100*25/200 =
                // 12; long division truncates any fraction.
                cpuRat = 100 * pcpu / totalCpuTime;
            } else {
                cpuRat = -1;
            }
        }
        lastTotalCpuTime = currentIdleCPUTime;
        lastProcessCpuTime = currentDCPUTime;
        return cpuRat;
    }
}

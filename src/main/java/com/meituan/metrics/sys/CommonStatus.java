/*
 * Keeps device description strings as public fields and reads the CPU feature list from
 * /proc/cpuinfo, falling back to "unknown".
 */
package com.meituan.metrics.sys;

import android.text.TextUtils;

import com.sankuai.common.utils.IOUtils;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;

/**
 * 公共数据获取方法
 */
public class CommonStatus {
    public String model;
    public String kernelVersion;
    public String processor;
    public String abi;
    public String hardware;

    /**
     * 读取 /proc/cpuinfo 中 Features 行的值，读取失败时返回 "unknown"
     */
    public final String readCpuFeatures() {
        // Returned unchanged when the file can't be read, no line contains Features, or that line
        // has no text after a colon.
        String result = "unknown";
        BufferedReader reader = null;
        try {
            String line;
            reader = new BufferedReader(new InputStreamReader(new FileInputStream("/proc/cpuinfo")));
            // Stops at the first line containing Features; at end of file line is left null, which
            // the isEmpty check below rejects.
            do {
                line = reader.readLine();
                if (line == null) {
                    break;
                }
            } while (!line.contains("Features"));
            if (!TextUtils.isEmpty(line)) {
                // For example "Features : fp asimd" splits into "Features " and " fp asimd", so
                // trimming index 1 gives "fp asimd".
                String[] strArr = line.split(":");
                if (strArr.length > 1) {
                    result = strArr[1].trim();
                }
            }
            return result;
        } catch (Throwable th) {
            return result;
        } finally {
            // Runs after both normal return and a caught Throwable, so the reader is released on
            // every path.
            IOUtils.b(reader);
        }
    }
}

// Stand-in for MetricX's heap-dump helper: dumps the heap through android.os.Debug into the temp folder.
package com.meituan.android.common.metricx.koom;

import android.os.Debug;

import java.io.File;

public class Koom {
    private static final Koom INSTANCE = new Koom();
    private volatile String hprofResult = "";

    public static Koom getInstance() {
        return INSTANCE;
    }

    public void dumpHprofData(String tag) {
        File file = new File(System.getProperty("java.io.tmpdir"), tag + "_" + System.currentTimeMillis() + ".hprof");
        try {
            Debug.dumpHprofData(file.getAbsolutePath());
            hprofResult = file.getAbsolutePath();
        } catch (Throwable e) {
            hprofResult = "dump failed: " + e;
        }
    }

    public String getHprofResult() {
        return hprofResult;
    }
}

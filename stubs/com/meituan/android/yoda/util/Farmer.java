// Stand-in for yoda's task farmer: the background executor its verification requests run on.
package com.meituan.android.yoda.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Farmer {
    public final ExecutorService executor = Executors.newCachedThreadPool();

    public boolean isShutdown() {
        return executor.isShutdown();
    }
}

/*
 * Holds one executor with a single thread and an unbounded queue, so its tasks run one at a time
 * in submission order. The holder class is created only on first access.
 */
package com.bumptech.glide.util;

import com.sankuai.android.jarvis.Jarvis;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ReportSingleThread {
    public static class ThreadPoolExecutorHolder {
        public static final ThreadPoolExecutor reportExecutor = Jarvis.newThreadPoolExecutor("picasso_report_memory_thread", 1, 1, 0L, TimeUnit.SECONDS, new LinkedBlockingQueue());
    }
}

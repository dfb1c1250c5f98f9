/*
 * Names each thread it creates after the bundle given at construction and logs each thread's name
 * and id as it is created.
 */
package com.sankuai.waimai.mach.manager_new.download;

import androidx.annotation.NonNull;

import com.sankuai.android.jarvis.Jarvis;
import com.sankuai.waimai.mach.manager_new.common._MFuncLog;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class BundleThreadFactory implements ThreadFactory {
    /**
     * Starts at 1 and is shared by every thread this factory creates, so the first thread for
     * bundle "x" is named "mach-x#1" and the next "mach-x#2".
     */
    public final AtomicInteger threadCounter = new AtomicInteger(1);
    public final String bundleName;

    public BundleThreadFactory(String bundleName) {
        this.bundleName = bundleName;
    }

    @Override
    public final Thread newThread(@NonNull Runnable runnable) {
        String threadName = "mach-" + bundleName + "#" + threadCounter.getAndIncrement();
        // getAndIncrement is atomic, so concurrent calls still get distinct numbers.
        Thread thread = Jarvis.newThread(threadName, runnable);
        _MFuncLog.log("mach-thread " + threadName + " " + thread.getId());
        return thread;
    }

}

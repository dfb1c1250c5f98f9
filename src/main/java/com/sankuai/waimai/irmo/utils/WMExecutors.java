/*
 * Lazily obtains one shared Executor from Jarvis on first use. Double-checked locking on the
 * class, together with the volatile field, ensures concurrent first calls create only one.
 */
package com.sankuai.waimai.irmo.utils;

import com.sankuai.android.jarvis.Jarvis;

import java.util.concurrent.Executor;

public class WMExecutors {
    public static volatile Executor executor;

    public WMExecutors() {
    }

    public static Executor getExecutor() {
        if (executor == null) {
            synchronized (WMExecutors.class) {
                if (executor == null) {
                    executor = Jarvis.obtainExecutor();
                }
            }
        }
        return executor;
    }
}

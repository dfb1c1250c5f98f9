// Stands in for the tunnel kit's named pools of handler threads (one pool per name, created on first init).
package com.dianping.nvtunnelkit.core;

import android.os.Handler;
import android.os.HandlerThread;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class HandlerThreadPool {
    public final String name;
    private final List<Handler> handlers = new ArrayList<>();
    private final AtomicInteger next = new AtomicInteger();

    HandlerThreadPool(String name, int size) {
        this.name = name;
        for (int i = 0; i < Math.max(1, size); i++) {
            HandlerThread thread = new HandlerThread(name + "-" + i);
            thread.start();
            handlers.add(new Handler(thread.getLooper()));
        }
    }

    /** The next thread's handler, round robin. */
    public Handler next() {
        return handlers.get((next.getAndIncrement() & Integer.MAX_VALUE) % handlers.size());
    }

    public static class Factory {
        private static final Map<String, HandlerThreadPool> POOLS = new ConcurrentHashMap<>();

        /** Makes the pool of that name; a later init of the same name keeps the first pool. */
        public static synchronized HandlerThreadPool init(String name, int size, boolean allowUpdate) {
            String key = name == null ? "" : name;
            HandlerThreadPool pool = POOLS.get(key);
            if (pool == null) {
                pool = new HandlerThreadPool(key, size);
                POOLS.put(key, pool);
            }
            return pool;
        }

        public static HandlerThreadPool get(String name) {
            return POOLS.get(name == null ? "" : name);
        }
    }
}

// Stand-in for Titans' thread pool service: a cached pool.
package com.sankuai.titans.adapter.base;

import com.sankuai.titans.protocol.services.IThreadPoolService;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadPoolService implements IThreadPoolService {
    private static final ExecutorService POOL = Executors.newCachedThreadPool();

    @Override
    public void executeOnThreadPool(String name, Runnable runnable) {
        POOL.execute(runnable);
    }
}

/*
 * Wraps one single-thread executor that CacheManager and SkyeyeCenter share, so submitted tasks
 * run one after another in submission order.
 */
package com.sankuai.meituan.skyeye.library.core;

import com.sankuai.android.jarvis.Jarvis;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class CacheWorkHandler {

    public final ExecutorService executor;

    public static class Sub{
        public static CacheWorkHandler instance;
        static
        {
            instance = new CacheWorkHandler();
        }
    }

    public CacheWorkHandler(){
        executor = Jarvis.newSingleThreadExecutor("Skyeye-CacheWorkHandler", threadFactory);
    }

    /**
     * Names threads Skyeye Runnable #1, #2 and so on; this static field is set during class
     * initialization, before the constructor called from Sub reads it.
     */
    public static final ThreadFactory threadFactory = new ThreadFactory() {
        private final AtomicInteger threadCount = new AtomicInteger(1);
        @Override
        public final Thread newThread(Runnable runnable) {
            StringBuilder builder = new StringBuilder("Skyeye Runnable #");
            String s = builder.append(threadCount.getAndIncrement()).toString();
            return new Thread(runnable, s);
        }
    };

    /**
     * The caller gets no signal when submission fails, so the task is simply lost.
     */
    public final void submitTask(Runnable runnable){
        try {
            executor.execute(runnable);
        } catch (Exception ignore) {
            // 提交失败（如线程池已关闭）时忽略
        }
    }

}

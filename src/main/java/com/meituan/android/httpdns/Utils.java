/*
 * Holds small shared helpers: a suffix check on strings, and a single lazily created executor for
 * background work. The executor is chosen once, on the first execute call: a custom provider is
 * used if one was registered, otherwise a cached thread pool. customThread must therefore be set
 * before the first execute call, or it is never consulted.
 */
package com.meituan.android.httpdns;

import java.util.Collection;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class Utils {
    /**
     * Volatile so the double-checked creation in execute publishes the executor safely to other
     * threads.
     */
    public static volatile Executor executor;
    public static volatile ICustomThread customThread;

    public static boolean endsWithAny(String s, Collection<String> suffixes) {
        // Null or empty inputs give false. For example, "a.example.com" matches the suffix ".com".
        if (null != s && null != suffixes && suffixes.size() > 0) {
            for (String ends : suffixes) {
                if (s.endsWith(ends)) {
                    return true;
                }
            }
        }
        return false;
    }


    public static void execute(Runnable runnable){
        if(null == executor) {
            // The second null check inside the lock stops two racing first callers from each
            // creating an executor.
            synchronized (Utils.class) {
                if (null == executor) {
                    if (null != customThread) {
                        executor = customThread.getExecutor();
                        System.out.println("httpdns 使用自定义线程池");
                    }
                    // Also covers a custom provider that returned null, falling back to a cached
                    // pool.
                    if (null == executor) {
                        executor = Executors.newCachedThreadPool();
                        System.out.println("httpdns 使用默认线程池");
                    }
                }
            }
        }
        executor.execute(runnable);
    }

    public interface ICustomThread {
        Executor getExecutor();
    }
}

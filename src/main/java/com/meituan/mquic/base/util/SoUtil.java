package com.meituan.mquic.base.util;

import com.meituan.android.loader.DynLoader;
import com.sankuai.android.jarvis.Jarvis;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class SoUtil {
    /**
     * One thread runs every retry, so delayed loads never run concurrently with each other.
     */
    public static final ScheduledExecutorService retryExecutor = Jarvis.newSingleThreadScheduledExecutor("MquicFailLoadRetry");
    /**
     * Shared by all retry chains in the process and never reset.
     */
    public static final AtomicInteger loadTimes = new AtomicInteger(0);

    public interface CallBack {
        void onFailed(int soRetryTimes);

        void onSuccess(int soRetryTimes);
    }

    /**
     * The attempt is counted before scheduling, and the load runs 5 seconds later. offset is added
     * to the count passed to the callback.
     */
    public static void scheduleLoadRetry(String soName, CallBack callBack, int offset) {
        loadTimes.incrementAndGet();
        retryExecutor.schedule(new SoUtil$1(soName, callBack, offset), 5000L, TimeUnit.MILLISECONDS);
    }

    /**
     * Registers the listener; the actual loading happens in SoUtil$2 once DynLoader reports init
     * finished.
     */
    public static synchronized void loadMquic(CallBack callBack) {
        NetMonitorLog.log("DynLoader", "registerInitListener start");
        DynLoader.registerInitListener("mquic", new SoUtil$2(callBack));
    }
}

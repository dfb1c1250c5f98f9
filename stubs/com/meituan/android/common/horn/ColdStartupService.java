// Stands in for the Horn SDK's older cold-start fetch schedule: three passes a few seconds apart on one scheduler thread.
package com.meituan.android.common.horn;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public class ColdStartupService {
    public static final ConcurrentHashMap<String, Integer> statusMap = new ConcurrentHashMap<>();
    public static final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
    public static int baseDelay = 3;
    public static int firstDelay;
    public static int secondDelay;
    public static int thirdDelay;

    /** Fetches every registered type once for the given pass. */
    static void runPass(int pass) {
        statusMap.put("pass", pass);
        for (String type : HornInfoHub.registeredTypes.keySet()) {
            InnerHorn.fetch(type);
        }
    }
}

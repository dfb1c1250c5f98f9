// Stand-in for the Luban config SDK's refresh bookkeeping: when each module was last updated.
package com.dianping.luban;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class LubanRefresh {
    public static volatile long refreshInterval = 30 * 60 * 1000L;
    public final Map<String, Long> lastUpdateTimes = new ConcurrentHashMap<>();
}

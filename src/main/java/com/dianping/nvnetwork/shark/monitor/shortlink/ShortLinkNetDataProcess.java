/*
 * Holds one process-wide set of raw short-link data: five RawNetDataCache instances plus counters
 * and timestamps, shared through getInstance.
 */
package com.dianping.nvnetwork.shark.monitor.shortlink;

import com.dianping.nvnetwork.shark.monitor.OnInternalNetStatusListener;
import com.dianping.nvnetwork.shark.monitor.RawNetDataCache;

public class ShortLinkNetDataProcess {
    public OnInternalNetStatusListener listener;
    public final RawNetDataCache requestDataCache = new RawNetDataCache();
    public final RawNetDataCache responseDataCache = new RawNetDataCache();
    public final RawNetDataCache failureDataCache = new RawNetDataCache();
    public final RawNetDataCache type2RttCache = new RawNetDataCache();
    public final RawNetDataCache type3RttCache = new RawNetDataCache();
    public long resetTime;
    public int count;
    public long firstTime;
    public long lastTime;


    public static ShortLinkNetDataProcess getInstance() {
        return ShortLinkNetDataProcess.DataProcessHolder.instance;
    }

    /**
     * Holder idiom: the instance is built when this class is first initialised, on the first
     * getInstance call, with no explicit locking.
     */
    public static final class DataProcessHolder {
        public static final ShortLinkNetDataProcess instance = new ShortLinkNetDataProcess();
    }
}
